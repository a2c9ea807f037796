package com.zenbefen.android.factory.smartrefresh.api;

/**
 * The app's name for the refresh layout library's RefreshLayout, as its listeners see it.
 */
public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
