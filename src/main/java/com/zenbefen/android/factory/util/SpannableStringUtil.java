/*
 * Builds a title text with coloured marks in front of it. setIdentification checks five flags in a
 * fixed order. For each flag that is set, it appends that flag's word in one colour, then a space.
 * It then appends the title and hands the result to the TextView.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Titles with their marks: each flag that is set puts its word, in the theme colour, before the
 * title.
 */
public class SpannableStringUtil {

    public static void setIdentification(Context context, TextView textView, String title, boolean isTop, boolean isVideo,
                                         boolean isAudio, boolean isLive, boolean isTuji) {
        boolean[] flags = {isTop, isVideo, isAudio, isLive, isTuji};
        // Matched to flags by index, so reordering either array changes which word a flag shows.
        String[] marks = {"置顶", "视频", "音频", "直播", "图集"};
        int color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#63a0f3");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < flags.length; i++) {
            if (flags[i]) {
                // The span covers only the word; the space is appended after setSpan and
                // EXCLUSIVE_EXCLUSIVE keeps it out, e.g. isTop and isLive with "News" gives "置顶 直播
                // News" coloured at 0–2 and 3–5.
                int start = builder.length();
                builder.append(marks[i]);
                builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(' ');
            }
        }
        // A null title leaves just the marks, each followed by a space.
        builder.append(title == null ? "" : title);
        textView.setText(builder);
    }
}
