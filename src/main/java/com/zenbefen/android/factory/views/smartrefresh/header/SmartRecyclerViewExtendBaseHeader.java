/*
 * Sets up a refresh header with a fixed height and updates its state text as the refresh layout
 * changes state. Subclasses build the views, and each one that has text assigns it to stateText
 * before any state change arrives.
 */
package com.zenbefen.android.factory.views.smartrefresh.header;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.zenbefen.android.factory.compbase.R;

/**
 * A pull-to-refresh header of the given height that moves down with the content; its state text,
 * where a style has one, follows the pull: pull down, release, refreshing.
 */
public class SmartRecyclerViewExtendBaseHeader extends SimpleComponent implements RefreshHeader {

    protected TextView stateText;

    public SmartRecyclerViewExtendBaseHeader(Context context, int height) {
        super(context, null, 0);
        // Translate makes the header slide down together with the content instead of staying fixed
        // behind it.
        mSpinnerStyle = SpinnerStyle.Translate;
        // The height passed in becomes the header's height within the SmartRefreshLayout.
        setLayoutParams(new SmartRefreshLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Styles with no text, such as style 2, leave stateText null and skip the text updates.
        if (stateText == null) {
            return;
        }
        switch (newState) {
            case PullDownToRefresh:
                stateText.setText(R.string.refresh_pull_down);
                break;
            case ReleaseToRefresh:
                stateText.setText(R.string.refresh_release);
                break;
            case Refreshing:
                stateText.setText(R.string.refresh_refreshing);
                break;
            // Other states, such as the finish of a refresh, keep whatever text was last set.
            default:
                break;
        }
    }
}
