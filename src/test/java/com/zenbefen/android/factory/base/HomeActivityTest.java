/*
 * Checks that the package's launch intent resolves to HomeActivity and that its tab bar lists five
 * module tabs in order. The first tab's page is shown with its sign and the user-visible hint.
 * Tapping the second tab shows its page, hides the first, moves the hint across and colours the
 * chosen tab.
 */
package com.zenbefen.android.factory.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenbefen.android.factory.ModShortVideoStyle8Fragment;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.fragment.ModContributeStyle11AllFragment;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.stub.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void tabsShowTheirModulePagesAndATapSwitches() throws Exception {
        ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Taken from the package manager, so the test checks the app's declared launcher entry
        // rather than an intent built by hand.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), launcher.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
        ViewGroup bar = home.findViewById(R.id.home_tabs);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            tabs.add(((TextView) bar.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("短视频", "我来供稿", "网页", "我的订阅", "订阅号"), tabs);

        FragmentManager pages = home.getSupportFragmentManager();
        // Tab pages are looked up by their module sign used as the fragment tag.
        Fragment shortVideo = pages.findFragmentByTag("shortvideo");
        assertTrue(shortVideo instanceof ModShortVideoStyle8Fragment);
        assertEquals("shortvideo", shortVideo.getArguments().getString(Go2Util.KEY_SIGN));
        assertTrue(shortVideo.getUserVisibleHint());

        // After the tap the contribute page is shown and hinted, while the short-video page is
        // hidden and loses its hint.
        bar.getChildAt(1).performClick();
        Fragment contribute = pages.findFragmentByTag("contribute");
        assertTrue(contribute instanceof ModContributeStyle11AllFragment);
        assertFalse(contribute.isHidden());
        assertTrue(contribute.getUserVisibleHint());
        assertTrue(shortVideo.isHidden());
        assertFalse(shortVideo.getUserVisibleHint());
        assertEquals(home.getResources().getColor(R.color.home_tab_selected), ((TextView) bar.getChildAt(1)).getCurrentTextColor());
    }
}
