package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.util.SizeUtils;

public class ThemeUtil {

    public static void setImageResource(ImageView imageView, int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
            // drops the load ImageLoaderUtil has pending for the view, so it can't replace this
            imageView.setTag(R.id.image_url, null);
        }
    }

    /**
     * The context is not read; this does the same as the two-argument form.
     */
    public static void setImageResource(Context context, ImageView imageView, int resId) {
        setImageResource(imageView, resId);
    }

    public static Drawable getDrawable(int resId) {
        // The drawable is loaded through the application's context, and so with its theme.
        return BaseApplication.getInstance().getDrawable(resId);
    }

    /**
     * A 1dp outline of that colour with corners of that radius (px) as the view's background.
     */
    public static void setStrokeBg(View view, int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        // The 1dp width is turned into px on each call. No fill colour is set, so the inside stays
        // transparent.
        drawable.setStroke(SizeUtils.dp2px(1), color);
        view.setBackground(drawable);
    }

    /**
     * The app's drawable of that name, or null for an empty or unknown name.
     */
    public static Drawable getDrawable(String name) {
        Context context = BaseApplication.getInstance();
        // 0 means no resource, both from getIdentifier and for an empty name, so the single check
        // below covers both cases.
        int id = TextUtils.isEmpty(name) ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : getDrawable(id);
    }
}
