package com.zenbefen.android.factory;

import com.zenbefen.android.factory.base.ModuleActivity;

/**
 * The web page's own activity: shows X5OutLink with the intent's bundle ("outLink" and the
 * rest). While the page can step back through its history, back goes to it.
 */
public class WebActivity extends ModuleActivity {

    private boolean webBackEnable;

    @Override
    protected String getPageClassName() {
        return "X5OutLink";
    }

    /**
     * Called with whether the page can still step back in its history. onBackToPage returns this
     * value.
     */
    public void setWebBackEnable(boolean enable) {
        webBackEnable = enable;
    }

    @Override
    protected boolean onBackToPage() {
        return webBackEnable;
    }
}
