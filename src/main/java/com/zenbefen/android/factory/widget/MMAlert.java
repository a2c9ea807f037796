package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialogs built around a view.
 */
public class MMAlert {

    /**
     * Shows the view in a dialog without a title, width x height (px or a LayoutParams constant);
     * cancelable: back and a touch outside close it.
     */
    public static Dialog showAlert(Context context, View view, boolean cancelable, int width, int height) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, as requesting a feature after content is added throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Replaces the window size given by the theme; pixels, or MATCH_PARENT or WRAP_CONTENT.
        params.width = width;
        params.height = height;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }
}
