/*
 * Covers SmartScrollView, a pull-to-refresh container that switches between four panes: content,
 * loading, empty and failure. inflate builds it the way a layout would, inside a started Activity,
 * with a listener that appends each isRefresh flag to loads. Tests drive it with the show methods,
 * a simulated finger drag or the retry button, advancing the paused main looper with idle. The
 * last test checks that the header class and height follow the static Variable.HGRefreshStyle,
 * which resetStyle puts back to "1" after each test so it does not leak into the next.
 */
package com.zenbefen.android.factory.views.smartrefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.header.SmartRecyclerViewExtendHeaderStyle1;
import com.zenbefen.android.factory.views.smartrefresh.header.SmartRecyclerViewExtendHeaderStyle2;
import com.zenbefen.android.factory.views.smartrefresh.header.SmartRecyclerViewExtendHeaderStyle3;
import com.zenbefen.android.util.SizeUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmartScrollViewTest {

    /**
     * Records each load callback's isRefresh value in call order; JUnit makes a new instance per
     * test, so each test starts with an empty list.
     */
    private final List<Boolean> loads = new ArrayList<>();

    @After
    public void resetStyle() {
        Variable.HGRefreshStyle = "1";
    }

    /** Built as a layout inflates it, on a shown page, with a load listener that records refreshes. */
    private SmartScrollView inflate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmartScrollView view = new SmartScrollView(activity, Robolectric.buildAttributeSet().build());
        view.setSmartRecycleDataLoadListener((listener, isRefresh) -> loads.add(isRefresh));
        activity.setContentView(view);
        idle(0);
        return view;
    }

    private static void idle(long ms) {
        // Advances Robolectric's main looper clock by ms, running every task due by then; idle(0)
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Which of content, loading, empty, failure are shown, as "1" or "0" each. */
    private static String shown(SmartScrollView v) {
        StringBuilder sb = new StringBuilder();
        for (View part : new View[]{v.smartRefreshLayout, v.request_layout, v.empty_layout, v.failure_layout}) {
            sb.append(part.getVisibility() == View.VISIBLE ? '1' : '0');
        }
        return sb.toString();
    }

    private static void drag(View target, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = target.getWidth() / 2f;
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 20; i++) {
            idle(16);
            // Linear steps: for a drag from 50 to 50+d, move i lands at 50+d*i/20, with 16 ms of
            // looper time between moves.
            float y = fromY + (toY - fromY) * i / 20;
            target.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        target.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, toY, 0));
    }

    @Test
    public void startsLoadingShowsOneStateAndRefreshesOnPull() {
        SmartScrollView view = inflate();
        // A freshly attached view starts in the loading pane.
        assertEquals("0100", shown(view));
        view.showEmpty();
        assertEquals("0010", shown(view));
        view.showFailure();
        assertEquals("0001", shown(view));
        view.showSuccess();
        assertEquals("1000", shown(view));
        idle(100);

        // Switching panes must not trigger a load by itself; only the pull below does.
        assertTrue(loads.isEmpty());
        // The 300dp drag is long enough to release into a refresh; the 2 s idle lets the header
        // run until the listener fires.
        drag(view.smartRefreshLayout, 50, 50 + SizeUtils.dp2px(300));
        idle(2000);
        assertEquals(List.of(true), loads);
    }

    @Test
    public void retryShowsLoadingThenRefreshes() {
        SmartScrollView view = inflate();
        view.showFailure();
        view.failure_retry_text.performClick();
        assertEquals("0100", shown(view));
        // Retry does not load at once: no load after 400 ms, one refresh load by 2400 ms, and the
        // loading pane stays up since nothing calls showSuccess.
        idle(400);
        assertTrue(loads.isEmpty());
        idle(2000);
        assertEquals(List.of(true), loads);
        assertEquals("0100", shown(view));
    }

    @Test
    public void headerFollowsRefreshStyle() {
        // Style "0" gives the Style1 header, "2" Style2 and "3" Style3; expected heights are in dp
        // and compared after dp2px.
        String[] styles = {"0", "2", "3"};
        Class<?>[] headers = {SmartRecyclerViewExtendHeaderStyle1.class, SmartRecyclerViewExtendHeaderStyle2.class,
                SmartRecyclerViewExtendHeaderStyle3.class};
        int[] heights = {80, 80, 55};
        for (int i = 0; i < styles.length; i++) {
            Variable.HGRefreshStyle = styles[i];
            View header = inflate().smartRefreshLayout.getRefreshHeader().getView();
            assertEquals(headers[i], header.getClass());
            assertEquals(SizeUtils.dp2px(heights[i]), header.getLayoutParams().height);
        }
    }
}
