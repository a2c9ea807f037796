/*
 * Holds at most one full-screen view at a time in the given container, sized to fill it. It keeps
 * the callback that came with that view so that hiding the view can report back through it.
 */
package com.zenbefen.android.factory.views.comp.web;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

/**
 * Shows a web page's full-screen view (a video) over the web component, and hides it again.
 */
public class X5WebViewUtil {

    private final ViewGroup container;
    private View customView;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;

    public X5WebViewUtil(ViewGroup container) {
        this.container = container;
    }

    public void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // While a view is already shown, a second request is refused at once: its callback hears
        // that the view is hidden, and the new view is never added.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isCustomViewShown() {
        return customView != null;
    }

    public void hideCustomView() {
        if (customView == null) {
            return;
        }
        container.removeView(customView);
        // Cleared before the callback runs, so isCustomViewShown already answers false if the
        // callback asks.
        customView = null;
        customViewCallback.onCustomViewHidden();
    }
}
