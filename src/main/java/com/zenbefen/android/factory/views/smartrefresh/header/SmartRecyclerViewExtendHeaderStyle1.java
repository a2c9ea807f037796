/*
 * Builds a centred row holding an arrow image and the state text, filling the header. The base
 * class sets the text first on each state change. This class then turns the arrow for pulling and
 * releasing, or swaps in the loading image while refreshing.
 */
package com.zenbefen.android.factory.views.smartrefresh.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;

/**
 * Header style 1: an arrow beside the state text; the arrow turns up when a release refreshes and
 * gives way to the loading image while refreshing.
 */
public class SmartRecyclerViewExtendHeaderStyle1 extends SmartRecyclerViewExtendBaseHeader {

    private final ImageView arrow;

    public SmartRecyclerViewExtendHeaderStyle1(Context context, int height) {
        super(context, height);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        arrow = new ImageView(context);
        arrow.setImageResource(R.drawable.refresh_header_arrow);
        // the image points left: turned a quarter it points down
        arrow.setRotation(-90);
        // Assigned before any state change, so the base class finds the text view to update.
        stateText = new TextView(context);
        stateText.setText(R.string.refresh_pull_down);
        // The 10 dp left padding keeps the text apart from the arrow.
        stateText.setPadding(Util.dip2px(10), 0, 0, 0);
        row.addView(arrow);
        row.addView(stateText);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Called first, so the text changes together with the image.
        super.onStateChanged(refreshLayout, oldState, newState);
        if (newState == RefreshState.Refreshing) {
            // The rotation is reset so that the loading image, which replaces the arrow, stands
            // upright.
            arrow.setRotation(0);
            arrow.setImageDrawable(Util.getRequestLoading(getContext()));
        } else if (newState == RefreshState.PullDownToRefresh || newState == RefreshState.ReleaseToRefresh) {
            // The arrow image is set again, since a refresh swapped it for the loading image.
            arrow.setImageResource(R.drawable.refresh_header_arrow);
            // 90 turns the left-pointing image clockwise to point up for release; -90 points it
            // down while pulling.
            arrow.setRotation(newState == RefreshState.ReleaseToRefresh ? 90 : -90);
        }
    }
}
