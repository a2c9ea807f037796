package com.zenbefen.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Holds the application context, set once by the application at start.
 */
public class AppUtils {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getAppName() {
        if (sContext == null) {
            return "";
        }
        ApplicationInfo info = sContext.getApplicationInfo();
        return String.valueOf(info.loadLabel(sContext.getPackageManager()));
    }

    public static String getAppPackageName() {
        return sContext == null ? "" : sContext.getPackageName();
    }
}
