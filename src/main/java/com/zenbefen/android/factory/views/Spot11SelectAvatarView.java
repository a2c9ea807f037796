/*
 * Builds a chooser panel with gallery, camera and cancel actions under a caller-supplied title,
 * and reports the choice through an OnAvatarSelectListener. The constructor inflates the layout,
 * sets the title, wires the three click handlers and adds the inflated tree as a child of this
 * LinearLayout. Gallery sends 0 and camera sends 1 to onAvatarSelect, each followed by goFinish,
 * while cancel calls only goFinish. Without a listener, clicks are still reported to the tracker
 * but do nothing else.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.modspotstyle11.R;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

/**
 * 类描述：选择头像的视图（相册、拍照、取消）
 */
public class Spot11SelectAvatarView extends LinearLayout {
    private LinearLayout select_gallery_layout;
    private LinearLayout select_camera_layout;
    private TextView cancle;
    private TextView dialog_title;
    private View rootView;

    public Spot11SelectAvatarView(Context context, String title) {
        super(context);
        initView(context, title);

    }

    private void initView(Context context, String title) {
        // Inflating with a null root drops the layout root's own layout attributes; addView then
        // gives it this LinearLayout's default params.
        rootView = LayoutInflater.from(context).inflate(R.layout.spot11_select_avatar_layout, null);

        select_gallery_layout = rootView.findViewById(R.id.select_gallery_layout);
        select_camera_layout = rootView.findViewById(R.id.select_camera_layout);
        cancle = rootView.findViewById(R.id.dialog_cancel_btn);
        dialog_title = rootView.findViewById(R.id.dialog_title);

        dialog_title.setText(title);

        setListens();

        addView(rootView);
    }

    private void setListens() {
        select_gallery_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (avatarSelectListener != null) {
                    avatarSelectListener.onAvatarSelect(0);
                    // goFinish comes after onAvatarSelect, so the choice is delivered before the
                    // host is told to close.
                    avatarSelectListener.goFinish();
                }
            }
        });
        select_camera_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (avatarSelectListener != null) {
                    avatarSelectListener.onAvatarSelect(1);
                    avatarSelectListener.goFinish();
                }
            }
        });
        cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (avatarSelectListener != null) {
                    avatarSelectListener.goFinish();
                }
            }
        });
    }

    /**
     * Holds one listener; the setter replaces any earlier one, and null turns the callbacks off.
     */
    private OnAvatarSelectListener avatarSelectListener;

    public void setOnAvatarSelectListener(OnAvatarSelectListener avatarSelectListener) {
        this.avatarSelectListener = avatarSelectListener;
    }

    public interface OnAvatarSelectListener {
        /**
         * @param type 0：相册，1：拍照
         */
        void onAvatarSelect(int type);

        void goFinish();
    }
}
