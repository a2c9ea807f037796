package com.zenbefen.android.util;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {

    /**
     * The third argument is the toast's kind in the callers (100 and the like); every kind shows
     * as a short toast.
     */
    public static void showToast(Context context, String text, int type) {
        if (context != null && text != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int resId, int type) {
        if (context != null) {
            showToast(context, context.getString(resId), type);
        }
    }
}
