package com.zenbefen.android.util;

import android.content.Context;

public class ResourceUtils {

    public static String getString(int resId) {
        return getString(AppUtils.getContext(), resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
