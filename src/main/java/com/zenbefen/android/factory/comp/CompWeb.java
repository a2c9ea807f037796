package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.zenbefen.android.factory.views.comp.web.CompWebBase;
import com.zenbefen.android.factory.views.comp.web.X5WebViewUtil;

/**
 * The web page's X5 web component. With enableWebCache the web view may answer from its cache;
 * without it every page comes from the network. A page's full-screen view is shown over it.
 */
public class CompWeb extends CompWebBase {

    public X5WebViewUtil mX5WebViewUtil;
    /**
     * Fixed at construction and read once in init().
     */
    private final boolean enableWebCache;

    public CompWeb(Context context, boolean enableWebCache) {
        super(context);
        this.enableWebCache = enableWebCache;
    }

    @Override
    public void init() {
        super.init();
        // LOAD_DEFAULT lets the cache answer a page; LOAD_NO_CACHE fetches every page from the
        // network.
        webView.getSettings().setCacheMode(enableWebCache ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        // Created before the chrome client below, whose callbacks use it.
        mX5WebViewUtil = new X5WebViewUtil(this);
        // Extends the base's ChromeClient so only the full-screen callbacks change.
        webView.setWebChromeClient(new ChromeClient() {
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                mX5WebViewUtil.showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                mX5WebViewUtil.hideCustomView();
            }
        });
    }

    /**
     * Back as the web page takes it: it leaves a full-screen view, else steps back through the
     * web history. False when there is neither, so the page closes.
     */
    public boolean dispatchGoBack() {
        // The full-screen view is checked first, so back leaves it before the web history moves.
        if (mX5WebViewUtil.isCustomViewShown()) {
            mX5WebViewUtil.hideCustomView();
            return true;
        }
        if (webCanGoBack()) {
            webGoBack();
            return true;
        }
        return false;
    }
}
