package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
}
