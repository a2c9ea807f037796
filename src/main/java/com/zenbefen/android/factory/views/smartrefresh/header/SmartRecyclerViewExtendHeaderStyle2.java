/*
 * Shows the loading image, centred, and leaves stateText null, so state changes alter nothing and
 * the same image shows in every state.
 */
package com.zenbefen.android.factory.views.smartrefresh.header;

import android.content.Context;
import android.widget.ImageView;

import com.zenbefen.android.factory.util.Util;

/**
 * Header style 2: the turning loading image alone, centred.
 */
public class SmartRecyclerViewExtendHeaderStyle2 extends SmartRecyclerViewExtendBaseHeader {

    public SmartRecyclerViewExtendHeaderStyle2(Context context, int height) {
        super(context, height);
        ImageView loading = new ImageView(context);
        loading.setImageDrawable(Util.getRequestLoading(context));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The header is a RelativeLayout, so CENTER_IN_PARENT centres the image both ways.
        lp.addRule(CENTER_IN_PARENT);
        addView(loading, lp);
    }
}
