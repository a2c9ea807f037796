package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.util.HGLNet;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * The screens' data requests, over HGLNet: replies reach the listeners on the main thread.
 */
public class DataRequestUtil {

    private static DataRequestUtil instance;
    private static final ExecutorService SYNC = Executors.newCachedThreadPool();

    public static synchronized DataRequestUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DataRequestUtil();
        }
        return instance;
    }

    private boolean destroyed;

    /**
     * Ends a page's own requests (its mDataRequestUtil, a new DataRequestUtil()): their replies
     * reach no listener after this.
     */
    public void destroy() {
        destroyed = true;
    }

    public void request(String url, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error) {
        HGLNet.get(url, null, live(success), live(error));
    }

    private HGLNet.SuccessResponseListener live(HGLNet.SuccessResponseListener success) {
        return response -> {
            if (!destroyed && success != null) {
                success.successResponse(response);
            }
        };
    }

    private HGLNet.ErrorResponseListener live(HGLNet.ErrorResponseListener error) {
        return message -> {
            if (!destroyed && error != null) {
                error.errorResponse(message);
            }
        };
    }

    /**
     * A form post, or multipart where a value is a File.
     */
    public void post(String url, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error,
                     Map<String, Object> params) {
        HGLNet.post(url, null, params, live(success), live(error));
    }

    /**
     * Gets the url on the calling thread, waiting at most timeout ms; null when it fails. The
     * listeners, where given, hear the outcome too.
     */
    public String getResponse(Context context, String url, int timeout, HGLNet.SuccessResponseListener success,
                              HGLNet.ErrorResponseListener error) {
        Future<String> future = SYNC.submit(() -> HGLNet.execute("GET", url, null, null));
        try {
            String response = future.get(timeout, TimeUnit.MILLISECONDS);
            if (success != null) {
                success.successResponse(response);
            }
            return response;
        } catch (Exception e) {
            future.cancel(true);
            if (error != null) {
                error.errorResponse(String.valueOf(e.getMessage()));
            }
            return null;
        }
    }
}
