/*
 * Builds its own vertical layout in the constructor: a centred title on top and, below it, a
 * horizontal row where addButton appends text buttons. Buttons appear in the order they are added.
 * Each one dismisses the dialog before it runs its listener, so the listener runs with the dialog
 * already closing.
 */
package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

/**
 * A dialog with a title and a row of buttons. A tap on a button closes the dialog and runs the
 * button's listener, if it has one.
 */
public class CustomDialog extends Dialog {

    private final TextView titleView;
    private final LinearLayout buttonLayout;

    public CustomDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(16);
        titleView.setPadding(0, Util.dip2px(20), 0, Util.dip2px(20));
        layout.addView(titleView);
        buttonLayout = new LinearLayout(context);
        layout.addView(buttonLayout);
        setContentView(layout);
    }

    /**
     * This takes a String and writes into titleView. A call with another CharSequence type
     * resolves to Dialog's own setTitle instead.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void addButton(String text, final View.OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(15);
        button.setTextColor(Variable.MAIN_COLOR);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, Util.dip2px(12), 0, Util.dip2px(12));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes even when listener is null.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // Width 0 with weight 1 splits the row equally among buttons; for example, two buttons
        // each take half.
        buttonLayout.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }
}
