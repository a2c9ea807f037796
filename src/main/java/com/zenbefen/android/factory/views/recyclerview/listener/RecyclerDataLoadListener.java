package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * Loads a list's data: the first page on refresh, the next one otherwise.
 */
public interface RecyclerDataLoadListener {
    /**
     * recyclerListener is the list asking; isRefresh is true for the first page and false for the
     * next one.
     */
    void onLoadMore(RecyclerListener recyclerListener, boolean isRefresh);
}
