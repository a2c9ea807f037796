/*
 * Tests GuideDialogActivity, an overlay that shows one drawable named in its extras at given
 * margins and closes when tapped. open routes through Go2Util the way the app would, takes the
 * intent Robolectric recorded, starts the activity with it and returns the root layout.
 */
package com.zenbefen.android.factory.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.util.SizeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideDialogActivityTest {

    private RelativeLayout open(Bundle extra) {
        Application app = RuntimeEnvironment.getApplication();
        // No activity starts here; Robolectric only records the intent that the route builds.
        Go2Util.goTo(app, Go2Util.join("shortvideo", "GuideDialog", null), "", "", extra);
        Intent intent = shadowOf(app).getNextStartedActivity();
        GuideDialogActivity activity = Robolectric.buildActivity(GuideDialogActivity.class, intent).setup().get();
        return activity.findViewById(R.id.rootview);
    }

    @Test
    public void showsNamedImageAtItsMarginsAndClosesOnTap() {
        Bundle extra = new Bundle();
        extra.putString("imgName", "image_loading");
        // unitIsPx "false" makes the margins dp, so 10 and 20 become dp2px(10) and dp2px(20).
        extra.putString("unitIsPx", "false");
        extra.putString("positionLeft", "10");
        extra.putString("positionTop", "20");
        RelativeLayout root = open(extra);
        ImageView image = (ImageView) root.getChildAt(0);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) image.getLayoutParams();
        assertEquals(SizeUtils.dp2px(10), lp.leftMargin);
        assertEquals(SizeUtils.dp2px(20), lp.topMargin);
        // With only top and left given, no bottom alignment rule is set; getRule returns 0 for an
        // unset rule.
        assertEquals(0, lp.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(R.drawable.image_loading, shadowOf(image.getDrawable()).getCreatedFromResId());

        root.performClick();
        assertTrue(((android.app.Activity) root.getContext()).isFinishing());
    }

    @Test
    public void bottomMarginAnchorsInPixelsAndNoNameShowsEmptyOverlay() {
        Bundle extra = new Bundle();
        extra.putString("imgName", "image_loading");
        // Without unitIsPx the value is taken as pixels, so 30 stays 30, and a bottom position
        // aligns the image to the parent's bottom.
        extra.putString("positionBottom", "30");
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) open(extra).getChildAt(0).getLayoutParams();
        assertEquals(30, lp.bottomMargin);
        assertTrue(lp.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM) != 0);

        // With no imgName the root has no child at all.
        assertEquals(0, open(new Bundle()).getChildCount());
    }
}
