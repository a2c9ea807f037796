/*
 * Lays out a horizontal bar in code: a hint text that takes the free width, followed by three icon
 * views. The bar sets no click handling of its own; the owning screen gets each view through its
 * getter and attaches listeners or changes the icons.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Util;

/**
 * The detail screens' bottom bar: the comment entry, then the like, favourite and share icons.
 */
public class NewsDetailBottomView extends LinearLayout {

    private final TextView comment;
    private final ImageView like;
    private final ImageView favor;
    private final ImageView share;

    public NewsDetailBottomView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        comment = new TextView(context);
        comment.setText(R.string.photos_detail_comment_hint);
        comment.setTextColor(Color.GRAY);
        comment.setGravity(Gravity.CENTER_VERTICAL);
        comment.setPadding(Util.toDip(15), 0, 0, 0);
        // Width 0 with weight 1 lets the hint take all the width the fixed-size icons leave.
        addView(comment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        like = icon(R.drawable.photos_detail_like);
        favor = icon(R.drawable.photos_detail_favor);
        share = icon(R.drawable.photos_detail_share);
    }

    /**
     * Adds the icon to the bar as it builds it, so the order of calls in the constructor is the
     * left-to-right order on screen.
     */
    private ImageView icon(int resId) {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(resId);
        int padding = Util.toDip(10);
        icon.setPadding(padding, padding, padding, padding);
        // Each icon is Util.toDip(44) wide and the full bar high, with Util.toDip(10) padding on
        // every side around the image.
        addView(icon, new LayoutParams(Util.toDip(44), LayoutParams.MATCH_PARENT));
        return icon;
    }

    public TextView getComment() {
        return comment;
    }

    public ImageView getLike() {
        return like;
    }

    public ImageView getFavor() {
        return favor;
    }

    public ImageView getShare() {
        return share;
    }
}
