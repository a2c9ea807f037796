package com.zenbefen.android.statistics.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps one value as text in the preferences file of the given name.
 */
public class SpUtil<T> {

    private static final String KEY = "config_info";

    @SuppressWarnings("unchecked")
    public T getConfigInfo(Context context, String spName) {
        return (T) prefs(context, spName).getString(KEY, "");
    }

    public void saveConfigInfo(Context context, String spName, T value) {
        prefs(context, spName).edit().putString(KEY, String.valueOf(value)).apply();
    }

    private SharedPreferences prefs(Context context, String spName) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }
}
