package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class AppLanguageUtils {

    /**
     * The context in the app's language, Chinese, whatever the device's is.
     */
    public static Context attachBaseContext(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.SIMPLIFIED_CHINESE);
        return context.createConfigurationContext(configuration);
    }
}
