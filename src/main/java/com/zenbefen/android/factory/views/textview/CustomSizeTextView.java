package com.zenbefen.android.factory.views.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose size its owner sets in code (setTextSize).
 */
public class CustomSizeTextView extends TextView {

    public CustomSizeTextView(Context context) {
        super(context);
    }

    /**
     * Used when inflated from layout XML; attrs give the starting size.
     */
    public CustomSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
