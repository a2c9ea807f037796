package com.zenbefen.android.factory.views.tab;

/**
 * The host of a column manager panel.
 */
public class TabSortStyle3LayoutPop {

    /** Told by the panel when it is done and should close. */
    public interface IDismissCallBack {
        void dismissPop();
    }
}
