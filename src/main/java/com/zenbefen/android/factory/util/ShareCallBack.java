package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.util.SizeUtils;

/**
 * Feedback shown after a share or a comment.
 */
public class ShareCallBack {

    /**
     * Shows the credit earned in the middle of the screen: the text, a second line when content
     * isn't empty, and the icon iconRes at its left when it isn't 0; short or long.
     */
    public static void showScoreAnimofCenterText(Context context, String text, String content, int iconRes, boolean isShort) {
        if (context == null) {
            return;
        }
        String message = TextUtils.isEmpty(content) ? text : text + "\n" + content;
        Toast toast = Toast.makeText(context, message, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xCC000000);
        int padding = SizeUtils.dp2px(16);
        view.setPadding(padding, padding, padding, padding);
        if (iconRes != 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
