package com.zenbefen.android.factory.views.smartrefresh.listener;

/**
 * A pull-to-refresh view as its loader sees it.
 */
public interface SmartRecyclerListener {
}
