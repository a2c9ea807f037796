package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbefen.android.factory.base.BaseApplication;

public class ThemeUtil {

    public static void setImageResource(ImageView imageView, int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    public static void setImageResource(Context context, ImageView imageView, int resId) {
        setImageResource(imageView, resId);
    }

    public static Drawable getDrawable(int resId) {
        return BaseApplication.getInstance().getDrawable(resId);
    }

    /**
     * The app's drawable of that name, or null for an empty or unknown name.
     */
    public static Drawable getDrawable(String name) {
        Context context = BaseApplication.getInstance();
        int id = TextUtils.isEmpty(name) ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : getDrawable(id);
    }
}
