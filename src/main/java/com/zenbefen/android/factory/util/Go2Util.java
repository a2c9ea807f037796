package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.WebActivity;
import com.zenbefen.android.factory.base.ModuleActivity;

import java.util.Map;

/**
 * Navigation. A route "sign/ClassName?query" names a module and a page class: the page opens in
 * its own activity where the class is an activity of this app, else in ModuleActivity. An
 * outlink opens the web page. The page's bundle goes as the extra "extra".
 */
public class Go2Util {

    public static final String KEY_SIGN = "sign";
    public static final String KEY_CLASS_NAME = "className";
    public static final String KEY_EXTRA = "extra";
    public static final String KEY_OUTLINK = "outLink";

    private static final String[] PACKAGES = {"com.zenbefen.android.factory.", "com.zenbefen.android.factory.fragment.",
            "com.zenbefen.android.factory.widget."};

    public static String join(String sign, String className, Map<String, String> params) {
        StringBuilder sb = new StringBuilder().append(sign).append('/').append(className);
        if (params != null && !params.isEmpty()) {
            Uri.Builder builder = new Uri.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            sb.append('?').append(builder.build().getEncodedQuery());
        }
        return sb.toString();
    }

    public static Map<String, String> parseParams(String params) {
        return ConfigureUtils.toMap(params);
    }

    public static void goTo(Context context, String route, String outlink, String from, Bundle bundle) {
        Bundle extra = bundle == null ? new Bundle() : bundle;
        if (!TextUtils.isEmpty(outlink)) {
            extra.putString(KEY_OUTLINK, outlink);
            String sign = TextUtils.isEmpty(route) ? "" : route.split("[/?]")[0];
            start(context, new Intent(context, WebActivity.class).putExtra(KEY_SIGN, sign), extra);
            return;
        }
        if (TextUtils.isEmpty(route) || !route.contains("/")) {
            return;
        }
        int query = route.indexOf('?');
        String path = query >= 0 ? route.substring(0, query) : route;
        if (query >= 0) {
            for (Map.Entry<String, String> entry : parseParams(route.substring(query + 1)).entrySet()) {
                extra.putString(entry.getKey(), entry.getValue());
            }
        }
        String sign = path.substring(0, path.indexOf('/'));
        String className = path.substring(path.indexOf('/') + 1);
        Class<?> activity = findClass(className, "Activity", Activity.class);
        Intent intent = activity != null ? new Intent(context, activity)
                : new Intent(context, ModuleActivity.class).putExtra(KEY_CLASS_NAME, className);
        start(context, intent.putExtra(KEY_SIGN, sign), extra);
    }

    public static void startDetailActivity(Context context, String sign, String className, Map<String, String> params, Bundle bundle) {
        goTo(context, join(sign, className, params), "", "", bundle);
    }

    /**
     * Opens the share page of the module with the content's bundle.
     */
    public static void goShareActivity(Context context, String sign, Bundle bundle, Map<String, String> params) {
        startDetailActivity(context, sign, "Share", params, bundle);
    }

    /**
     * A new instance of the page's fragment, or null where this app has no such page.
     */
    public static Fragment newFragment(String className) {
        Class<?> clazz = findClass(className, "Fragment", Fragment.class);
        try {
            return clazz == null ? null : (Fragment) clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static Class<?> findClass(String className, String suffix, Class<?> type) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        String[] names = className.contains(".") ? new String[]{className} : PACKAGES;
        for (String name : names) {
            for (String candidate : className.contains(".") ? new String[]{name} : new String[]{name + className + suffix, name + className}) {
                try {
                    Class<?> clazz = Class.forName(candidate);
                    if (type.isAssignableFrom(clazz)) {
                        return clazz;
                    }
                } catch (ClassNotFoundException ignored) {
                }
            }
        }
        return null;
    }

    private static void start(Context context, Intent intent, Bundle extra) {
        if (!extra.containsKey(KEY_SIGN)) {
            extra.putString(KEY_SIGN, intent.getStringExtra(KEY_SIGN));
        }
        intent.putExtra(KEY_EXTRA, extra);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
