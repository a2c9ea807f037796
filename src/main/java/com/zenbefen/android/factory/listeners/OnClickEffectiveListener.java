package com.zenbefen.android.factory.listeners;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops taps coming within half a second of the last one it took.
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {

    private static final long INTERVAL = 500;
    private long lastClick;

    public abstract void onClickEffective(View view);

    @Override
    public void onClick(View view) {
        long now = SystemClock.uptimeMillis();
        // The first tap always passes; dropped taps don't move lastClick. Taps at 1000, 1300 and
        // 1500 ms: 1300 is dropped, 1500 is taken.
        if (lastClick == 0 || now - lastClick >= INTERVAL) {
            lastClick = now;
            onClickEffective(view);
        }
    }
}
