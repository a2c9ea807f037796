package com.zenbefen.android.factory.views.comp.web;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.actionbar.HGLActionBar;

/**
 * The web component of a web page: an X5 web view that loads the page's "outLink", shows the
 * load on the page's progress bar (unless "mxu_params" has showProgress=0) and tells the page of
 * each load through ICompWebCallBack. Made in this order: setAttr, setData, setCallBack, init,
 * setAFragment, setLoadingProgressBar, showData.
 */
public class CompWebBase extends FrameLayout {

    protected Context mContext;
    protected String sign;
    protected Bundle bundle = new Bundle();
    protected String url;
    protected ICompWebCallBack callBack;
    protected Fragment fragment;
    protected ProgressBar progressBar;
    protected boolean hideProgress;
    protected WebView webView;
    private boolean loadFailed;

    public CompWebBase(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * The page's context and module; the action bar stays the page's own.
     */
    public void setAttr(Context context, String sign, HGLActionBar actionBar) {
        this.mContext = context;
        this.sign = sign;
    }

    public void setData(Bundle bundle) {
        // A null bundle becomes empty, so later reads of title and is_sign_up never meet null.
        this.bundle = bundle == null ? new Bundle() : bundle;
        url = this.bundle.getString(Go2Util.KEY_OUTLINK);
        String params = this.bundle.getString("mxu_params");
        // This is a substring test: "showProgress=0" anywhere in the string hides the bar.
        hideProgress = params != null && params.contains("showProgress=0");
    }

    public void setCallBack(ICompWebCallBack callBack) {
        this.callBack = callBack;
    }

    public void setAFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setLoadingProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void init() {
        // callBack and progressBar are used from the first load on, so set both before showData.
        webView = new WebView(mContext);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new load clears the failure flag, so a retry that succeeds shows the data.
                loadFailed = false;
                showProgress(0);
                callBack.onPageStarted(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This only marks the failure. If onPageFinished follows, it then skips showData.
                loadFailed = true;
                callBack.showFailure();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                callBack.onPageFinished(url);
                // The back state and buttons are refreshed after every load, failed or not.
                callBack.enableGoBack(webCanGoBack());
                callBack.updateButton();
                if (!loadFailed) {
                    callBack.showData();
                }
            }
        });
        webView.setWebChromeClient(new ChromeClient());
        // View.OnScrollChangeListener needs API level 23.
        webView.getView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int l, int t, int oldL, int oldT) {
                // only a sign-up page fades its bar
                if (bundle.getBoolean("is_sign_up", false)) {
                    callBack.onScrollChanged(l, t);
                }
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Loads the page's link; without one the page shows its failure view.
     */
    public void showData() {
        // An empty or missing link never reaches loadUrl.
        if (TextUtils.isEmpty(url)) {
            callBack.showFailure();
            return;
        }
        webView.loadUrl(url);
    }

    /**
     * New arguments for the page already shown: their link is loaded.
     */
    public void setDynamicBundle(Bundle bundle) {
        // setData runs first, so showData uses the new bundle's link and progress setting.
        setData(bundle);
        showData();
    }

    public void fragmentVisible(boolean visible) {
        if (visible) {
            webView.onResume();
        } else {
            webView.onPause();
        }
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * The page's title comes from the web page unless the opener gave the page a title.
     */
    public boolean showWebTitle() {
        // This reads the bundle from the last setData, so setDynamicBundle can change the answer.
        return TextUtils.isEmpty(bundle.getString("title"));
    }

    public boolean webCanGoBack() {
        return webView.canGoBack();
    }

    public void webGoBack() {
        webView.goBack();
    }

    public void reload() {
        webView.reload();
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Opens the module's share page with the page shown now.
     */
    public void goShareInvoke() {
        Bundle share = new Bundle();
        // The title and url are taken from the page shown now, which after navigation may differ
        // from the link first loaded.
        share.putString("title", webView.getTitle());
        share.putString("content_url", webView.getUrl());
        share.putString("module", sign);
        Go2Util.goShareActivity(mContext, sign, share, null);
    }

    // The page forwards its lifecycle; the web view only pauses, resumes and is destroyed with it.
    public void onStart() {
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onStop() {
    }

    public void onDestroy() {
        // The web view must not be used after this.
        webView.destroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    private void showProgress(int progress) {
        progressBar.setProgress(progress);
        // The bar hides at 100, or always when showProgress=0 was passed; the progress value is
        // still set.
        progressBar.setVisibility(!hideProgress && progress < 100 ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the load's progress.
     */
    protected class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // This runs through each load up to 100, which hides the bar.
            showProgress(newProgress);
        }
    }
}
