package com.zenbefen.android.statistics.util;

import com.zenbefen.android.util.LogUtil;

public class StatsReflectUtil {

    private static final String TAG = "StatsReflectUtil";

    /**
     * The class of that name, or null when it doesn't resolve.
     */
    public static Class<?> getClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Calls a static method by name; any failure is logged and gives null.
     */
    public static Object invokeByStaticMethod(String className, String methodName, Class<?>[] paramTypes, Object[] args) {
        try {
            return Class.forName(className).getMethod(methodName, paramTypes).invoke(null, args);
        } catch (Exception e) {
            LogUtil.e(TAG, className + "." + methodName + ": " + e);
            return null;
        }
    }
}
