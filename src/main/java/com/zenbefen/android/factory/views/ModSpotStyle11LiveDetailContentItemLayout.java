/*
 * A LinearLayout that can be switched to take every touch gesture from its children. While
 * setNeedIntercept(true) is in effect, onInterceptTouchEvent returns true, so the children stop
 * receiving events and this layout's own touch handling gets them.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class ModSpotStyle11LiveDetailContentItemLayout extends LinearLayout {
    public ModSpotStyle11LiveDetailContentItemLayout(Context context) {
        super(context);
    }

    public ModSpotStyle11LiveDetailContentItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ModSpotStyle11LiveDetailContentItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * False by default, which keeps the normal LinearLayout intercept behaviour.
     */
    private boolean needIntercept = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (needIntercept) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    public void setNeedIntercept(boolean needIntercept) {
        this.needIntercept = needIntercept;
    }
}
