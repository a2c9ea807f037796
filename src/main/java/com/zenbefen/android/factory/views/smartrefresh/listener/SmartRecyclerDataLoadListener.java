package com.zenbefen.android.factory.views.smartrefresh.listener;

/**
 * Loads a pull-to-refresh view's data: the first page on refresh, the next one otherwise.
 */
public interface SmartRecyclerDataLoadListener {
    void onLoadMore(SmartRecyclerListener listener, boolean isRefresh);
}
