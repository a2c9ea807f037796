package com.zenbefen.android.factory.views.recyclerview.listener;

import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

/**
 * A refreshable list as its loader sees it.
 */
public interface RecyclerListener {
    BaseSimpleRecycleAdapter getAdapter();

    void showData(boolean animate);

    void setPullLoadEnable(boolean enable);

    /**
     * In RecyclerViewLayout this also lets the next page be asked for.
     */
    void stopRefresh();

    void showFailure();
}
