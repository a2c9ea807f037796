package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.util.CustomToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks a server reply. The server's error shape is an object {"ErrorCode": not "0",
 * "ErrorText": …}.
 */
public class ValidateHelper {

    /**
     * This form always toasts the server's error.
     */
    public static boolean isHogeValidData(Context context, String json) {
        return isHogeValidData(context, json, true);
    }

    public static boolean isHogeValidData(Context context, String json, boolean showToast) {
        return isValidData(context, json, showToast);
    }

    /**
     * True for a JSON array, or an object that isn't the error shape; the error's text is toasted
     * when showToast is set.
     */
    public static boolean isValidData(Context context, String json, boolean showToast) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        String trimmed = json.trim();
        try {
            if (trimmed.startsWith("[")) {
                // The array is parsed only to check that it is well formed. An empty array counts
                // as valid.
                new JSONArray(trimmed);
                return true;
            }
            JSONObject obj = new JSONObject(trimmed);
            // A missing ErrorCode, or "0", means success. A numeric 0 also reads as "0" through
            // optString.
            if (obj.has("ErrorCode") && !TextUtils.equals("0", obj.optString("ErrorCode"))) {
                if (showToast) {
                    // When there is no ErrorText, the code itself is toasted.
                    CustomToast.showToast(context, obj.optString("ErrorText", obj.optString("ErrorCode")), 0);
                }
                return false;
            }
            return true;
        } catch (JSONException e) {
            // Plain text that isn't JSON, such as "ok", is treated as invalid.
            return false;
        }
    }

    /**
     * Tells the user a request failed: no connection, or the error's text.
     */
    public static void showFailureError(Context context, String errorMessage) {
        // Without a context, no message is shown.
        if (context == null) {
            return;
        }
        if (!Util.isConnected()) {
            CustomToast.showToast(context, R.string.no_connection, 0);
        } else {
            CustomToast.showToast(context, R.string.error_connection, 0);
        }
    }
}
