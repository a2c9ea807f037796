/*
 * Thin wrappers over HGLNet for statistics requests: one GET and two POSTs, one without headers
 * and one with them. The success and error listeners pass straight through, so responses arrive
 * however HGLNet delivers them.
 */
package com.zenbefen.android.statistics.util;

import android.content.Context;

import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.Map;

public class RequestUtil {

    public static void request(Context context, String url, HGLNet.SuccessResponseListener success,
                               HGLNet.ErrorResponseListener error) {
        // No headers are sent, because null is passed in their place.
        HGLNet.get(url, null, success, error);
    }

    public static void post(Context context, String url, HGLNet.SuccessResponseListener success,
                            HGLNet.ErrorResponseListener error, HashMap<String, Object> params) {
        HGLNet.post(url, null, params, success, error);
    }

    public static void postRequestWithParams(Context context, String url, Map<String, String> headers,
                                             HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error,
                                             HashMap<String, Object> params) {
        // The only wrapper here that sends the caller's headers.
        HGLNet.post(url, headers, params, success, error);
    }
}
