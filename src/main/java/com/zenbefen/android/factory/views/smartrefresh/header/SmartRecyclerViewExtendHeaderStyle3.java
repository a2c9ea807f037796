/*
 * Creates a centred state text. The base class then updates it as the pull, release and refreshing
 * states come in.
 */
package com.zenbefen.android.factory.views.smartrefresh.header;

import android.content.Context;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;

/**
 * Header style 3: the state text alone, for the low header.
 */
public class SmartRecyclerViewExtendHeaderStyle3 extends SmartRecyclerViewExtendBaseHeader {

    public SmartRecyclerViewExtendHeaderStyle3(Context context, int height) {
        super(context, height);
        // Setting stateText is what makes the base class's state handling update this view.
        stateText = new TextView(context);
        stateText.setText(R.string.refresh_pull_down);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(stateText, lp);
    }
}
