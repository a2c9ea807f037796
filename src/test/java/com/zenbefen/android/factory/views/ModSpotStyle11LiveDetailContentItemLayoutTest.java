/*
 * Checks that setNeedIntercept(true) stops the layout from passing touches to its child. A child
 * filling the 100×100 layout counts the ACTION_DOWN events it receives, so a touch at (50, 50)
 * lands on it.
 */
package com.zenbefen.android.factory.views;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModSpotStyle11LiveDetailContentItemLayoutTest {

    @Test
    public void needInterceptKeepsTouchesFromChildren() {
        ModSpotStyle11LiveDetailContentItemLayout layout = new ModSpotStyle11LiveDetailContentItemLayout(RuntimeEnvironment.getApplication());
        View child = new View(layout.getContext());
        int[] touches = {0};
        // The lambda returns true for every event, because after the increment the count is always
        // above 0. The child therefore consumes every touch and counts only downs.
        child.setOnTouchListener((v, event) -> event.getAction() != MotionEvent.ACTION_DOWN || ++touches[0] > 0);
        layout.addView(child, 100, 100);
        // The layout is measured and laid out at exactly 100×100, so the child has bounds for hit
        // testing.
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 100, 100);

        // Before the flag is set, the down reaches the child, so the count becomes 1.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        assertEquals(1, touches[0]);
        layout.setNeedIntercept(true);
        // Once the flag is set, the same down is kept from the child, so the count stays at 1.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        assertEquals(1, touches[0]);
    }
}
