package com.zenbefen.android.factory.smartrefresh;

import android.content.Context;

import com.zenbefen.android.factory.smartrefresh.api.RefreshLayout;
import com.zenbefen.android.factory.smartrefresh.listener.SimpleMultiPurposeListener;

/**
 * The refresh layout library's SmartRefreshLayout, which does the pulling, the header and the
 * refresh states; this adds the app's listener type.
 */
public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        // Returns this so calls can chain.
        setOnMultiListener(listener);
        return this;
    }
}
