package com.zenbefen.android.factory.smartrefresh.listener;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.zenbefen.android.factory.smartrefresh.api.RefreshLayout;

/**
 * The library's multi-purpose listener, with onRefresh given the app's SmartRefreshLayout as a
 * RefreshLayout of the app.
 */
public class SimpleMultiPurposeListener extends SimpleMultiListener {

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onRefresh((RefreshLayout) refreshLayout);
    }

    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }
}
