/*
 * Hosts HogeFlutterBaseFragment with an initial route and a menu height, then checks the fields it
 * parses from the route query and the page reports that PageReports captures. setUp starts the
 * stub server and report capture; tearDown calls HGLNewsReport.onAppStart.
 */
package com.zenbefen.android.factory.util.flutter;

import static com.zenbefen.android.factory.PageReports.geTui;
import static com.zenbefen.android.factory.PageReports.host;
import static com.zenbefen.android.factory.PageReports.trs;
import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.os.Bundle;

import com.zenbefen.android.factory.PageReports;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.stub.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HogeFlutterBaseFragmentTest {

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        PageReports.start();
    }

    @After
    public void tearDown() {
        HGLNewsReport.onAppStart();
    }

    @Test
    public void readsTheRouteQueryAndReportsItsPage() {
        Bundle extra = new Bundle();
        // The route query carries the column id, an encoded column name, the container sign and
        // encoded mxu_params, which the fragment is expected to decode, as in "sub_column=1".
        extra.putString("initial_route", "column/list?column_id=3&statistics_tag_id=3&Statistics_Column_Name="
                + Uri.encode("本地") + "&sign_of_listcontainer=news&isFromListContainer=1&mxu_params=" + Uri.encode("sub_column=1"));
        extra.putInt(Constants.MENU_HEIGHT, 60);
        // The page is paused before the reports are read; trs() then holds both its start and end
        // entries.
        HogeFlutterBaseFragment page = (HogeFlutterBaseFragment) host(HogeFlutterBaseFragment.class, "news", extra)
                .pause().get().getFragment();

        // The page is expected to read haveSecondColumn as true and menuHeight as 60, alongside
        // the decoded column fields.
        assertEquals("3 本地 sub_column=1 true news 1 60", page.column_id + " " + page.column_name + " " + page.mxu_params + " "
                + page.haveSecondColumn + " " + page.containerSign + " " + page.isFromListContainer + " " + page.menuHeight);
        assertEquals(Arrays.asList("onPageStart 新闻列表页", "onPageEnd 新闻列表页 3 本地"), trs());
        // a channel page; it adds no tab name
        assertEquals(Arrays.asList("onBeginEvent APS0021 本地 首页", "onEndEvent APS0021 本地 首页"), geTui());
    }
}
