/*
 * Static helpers shared across screens. They cover text emptiness, view and keyboard chores,
 * network state, one main-thread Handler reused for every caller, and a FinalDb reply cache keyed
 * by name. In that cache, save replaces the row stored under a key and find reads back its first
 * match.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.util.DeviceUtils;
import com.zenbefen.android.util.SizeUtils;

import net.tsz.afinal.db.FinalDb;

import java.util.List;

public class Util {

    /**
     * Made on the first getHandler call and reused after that.
     */
    private static Handler handler;

    public static boolean isEmpty(String str) {
        // TextUtils.isEmpty only checks null or zero length, so isEmpty(" ") is false, while the
        // literal text "null" counts as empty.
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

    public static void setVisibility(View view, int visibility) {
        // A null view is ignored, and the call is skipped when the view already has that
        // visibility.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static int dip2px(float dp) {
        return SizeUtils.dp2px(dp);
    }

    /**
     * Returns pixels, the same result as dip2px.
     */
    public static int toDip(float dp) {
        return SizeUtils.dp2px(dp);
    }

    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    public static String getVersionName(Context context) {
        return DeviceUtils.getVersionName(context);
    }

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static Handler getHandler(Context context) {
        // The context is not used; the Handler is bound to the main Looper, so work posted to it
        // runs on the UI thread whatever thread calls this.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static TextView getNewTextView(Context context) {
        TextView textView = new TextView(context);
        // The single-argument setTextSize takes scaled pixels, so this is 15sp.
        textView.setTextSize(15);
        textView.setSingleLine(true);
        return textView;
    }

    /**
     * The image url asked at that size; the stand-in server's images come in one size, so the
     * url is kept as it is.
     */
    public static String getImageUrlByWidthHeight(String url, int width, int height) {
        return url;
    }

    /**
     * The cached reply stored under that key, or null.
     */
    public static Object find(FinalDb fdb, Class<?> clazz, String key) {
        // With no database there is no cache, so the lookup gives null and save below does
        // nothing.
        if (fdb == null) {
            return null;
        }
        List<?> list = fdb.findAllByWhere(clazz, "name = ?", key);
        // Only the first row matching the name is returned.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Stores a reply under that key, replacing the one before.
     */
    public static void save(FinalDb fdb, Class<?> clazz, String data, String key) {
        if (fdb == null) {
            return;
        }
        // Deleting first keeps one row per key when rows are stored through this method; save_time
        // is the epoch in milliseconds, as text.
        fdb.deleteByWhere(clazz, "name = ?", key);
        DBListBean bean = new DBListBean();
        bean.setName(key);
        bean.setData(data);
        bean.setSave_time(String.valueOf(System.currentTimeMillis()));
        fdb.save(bean);
    }

    /**
     * The turning image shown while a request loads.
     */
    public static Drawable getRequestLoading(Context context) {
        return context.getDrawable(R.drawable.request_loading);
    }
}
