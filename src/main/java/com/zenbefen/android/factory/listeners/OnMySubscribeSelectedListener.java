package com.zenbefen.android.factory.listeners;

/**
 * An entry of the "my subscriptions" header was tapped: "" stands for all subscriptions.
 */
public interface OnMySubscribeSelectedListener {
    /**
     * Check siteId for "" before using it as a site's id.
     */
    void onMySubscribeSelected(String siteId, String name);
}
