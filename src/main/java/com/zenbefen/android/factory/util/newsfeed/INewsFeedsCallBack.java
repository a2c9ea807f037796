package com.zenbefen.android.factory.util.newsfeed;

/**
 * The outcome of a request to the news-feed partner.
 */
public interface INewsFeedsCallBack {
    /**
     * response is the reply's text as the partner sent it, unparsed.
     */
    void onResponseSuccess(String response);

    void onResponseError(String error);
}
