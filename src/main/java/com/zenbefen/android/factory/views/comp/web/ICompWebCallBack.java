package com.zenbefen.android.factory.views.comp.web;

/**
 * What the web component tells the page that hosts it.
 */
public interface ICompWebCallBack {

    /**
     * Whether the web view can now step back through its history.
     */
    void enableGoBack(boolean enable);

    /**
     * A page within the web view started loading; onPageFinished reports the end of the same load.
     */
    void onPageStarted(String url);

    void onPageFinished(String url);

    void onScrollChanged(int l, int t);

    /**
     * The history changed: the page's bar buttons are to be rebuilt.
     */
    void updateButton();

    /**
     * These three tell the hosting page to show the content, the loading view or the failure view.
     */
    void showData();

    void showLoading();

    void showFailure();
}
