/*
 * Robolectric tests of the statistics that the spot, list-container, mixed-list and mixed-media
 * base fragments send. Each base class gets a subclass whose content view is a bare View, and that
 * subclass is hosted through PageReports.host. setUp starts the stub API server and resets the
 * statistics. Each test then drives the page's visibility or lifecycle and compares the TRS and
 * GeTui strings that PageReports builds.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.PageReports.fromContainer;
import static com.zenbefen.android.factory.PageReports.geTui;
import static com.zenbefen.android.factory.PageReports.host;
import static com.zenbefen.android.factory.PageReports.trs;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.stub.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PageStatisticsBasesTest {

    /**
     * The subclasses return a bare View, so only the base classes' statistics logic runs. mContext
     * comes from the base fragment.
     */
    public static class SpotPage extends ModSpotBaseFragment {
        protected View getContentView(LayoutInflater inflater) { return new View(mContext); }
    }

    public static class ListContainerPage extends ModListContainerBaseFragment {
        protected View getContentView(LayoutInflater inflater) { return new View(mContext); }
    }

    /** A local column page that knows its city. */
    public static class CityPage extends ModListContainerBaseFragment {
        /**
         * city_name is set while the view is being built, so it is in place before the page pauses
         * and reports its end.
         */
        protected View getContentView(LayoutInflater inflater) { city_name = "杭州"; return new View(mContext); }
    }

    public static class MixListPage extends ModMixListBaseFragment {
        protected View getContentView(LayoutInflater inflater) { return new View(mContext); }
    }

    public static class MixMediaPage extends ModMixMediaBaseFragment {
        protected View getContentView(LayoutInflater inflater) { return new View(mContext); }
    }

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        PageReports.start();
    }

    @After
    public void tearDown() {
        // onAppStart runs again after each test, so one test's statistics state does not carry
        // into the next.
        HGLNewsReport.onAppStart();
    }

    @Test
    public void oneStartAndOneEndPerVisiblePeriod() {
        ActivityController<ModuleActivity> controller = host(SpotPage.class, "news", fromContainer());
        Fragment page = controller.get().getFragment();
        FragmentManager fm = controller.get().getSupportFragmentManager();
        // Trace of the visits: setup reports a start, hide reports an end, and pause/resume while
        // hidden adds nothing. show reports a second start, and dropping the visible hint reports
        // the second end. The final pause adds nothing because the page has already ended, which
        // gives exactly four TRS entries.
        page.setUserVisibleHint(true);
        fm.beginTransaction().hide(page).commitNow();
        controller.pause().resume();
        fm.beginTransaction().show(page).commitNow();
        page.setUserVisibleHint(false);
        controller.pause();

        // The page name comes from the base class. "5" and "要闻" come from fromContainer.
        String start = "onPageStart 新闻列表页", end = "onPageEnd 新闻列表页 5 要闻";
        assertEquals(Arrays.asList(start, end, start, end), trs());
        // a channel page of the container, on the container's current tab
        assertEquals(Arrays.asList("onBeginEvent APS0021 要闻 推荐", "onEndEvent APS0021 要闻 推荐"), geTui().subList(0, 2));
    }

    @Test
    public void listContainerBaseReportsOnlyFromAContainerWithASelectedTab() {
        Bundle notFrom = fromContainer();
        // An isFromListContainer value of 0 marks the page as not opened from a container.
        notFrom.putInt("isFromListContainer", 0);
        host(ListContainerPage.class, "news", notFrom).pause();
        Bundle noTab = fromContainer();
        // A container sign whose tab is not the selected one is the second case that must not
        // report.
        noTab.putString("sign_of_listcontainer", "nocontainer");
        host(ListContainerPage.class, "news", noTab).pause();
        // No list-container page reported anything, so the TRS list is still empty at this point.
        assertEquals(Collections.emptyList(), trs());

        // the mixed list reports whatever its source; outside a container it is no channel
        host(MixListPage.class, "news", notFrom).pause();
        assertEquals(Arrays.asList("onPageStart 新闻列表页", "onPageEnd 新闻列表页 5 要闻"), trs());
        // Opened outside a container, the page reports the plain APS0010 duration and not the
        // channel's APS0021.
        assertEquals(Arrays.asList("onBeginEvent APS0010", "onEndEvent APS0010"), geTui());
    }

    @Test
    public void localColumnReportsTheCityName() {
        Bundle local = fromContainer();
        // localColumn=1 marks a local column. ListContainerPage never sets a city, so it stays
        // silent.
        local.putString("mxu_params", "localColumn=1");
        host(ListContainerPage.class, "news", local).pause();
        assertEquals(Collections.emptyList(), trs());

        host(CityPage.class, "news", local).pause();
        // The city name replaces the column name "要闻" as the last word of onPageEnd.
        assertEquals(Arrays.asList("onPageStart 新闻列表页", "onPageEnd 新闻列表页 5 杭州"), trs());
    }

    @Test
    public void mixMediaReportsItsOwnPage() {
        host(MixMediaPage.class, "news", fromContainer()).pause();
        // The mixed-media base reports under its own page name, 视听列表页, in place of 新闻列表页.
        assertEquals(Arrays.asList("onPageStart 视听列表页", "onPageEnd 视听列表页 5 要闻"), trs());
    }

    @Test
    public void mixListReadsItsColumnForItsSubclass() {
        Bundle extra = fromContainer();
        extra.putString("column_id", "5");
        // sub_column=1 is expected to set haveSecondColumn to true. MENU_HEIGHT 88 is expected to
        // become menuHeight.
        extra.putString("mxu_params", "sub_column=1");
        extra.putString("keywords", "k");
        extra.putInt(Constants.MENU_HEIGHT, 88);
        // The page is read straight after setup, so these fields are checked once the fragment has
        // been created.
        MixListPage page = (MixListPage) host(MixListPage.class, "news", extra).get().getFragment();

        // no column name or searchSign argument: the statistics name, the module's searchSign
        assertEquals("要闻 5 k true 88 search news", page.column_name + " " + page.column_id + " " + page.keywords + " "
                + page.haveSecondColumn + " " + page.menuHeight + " " + page.searchSign + " " + page.containerSign);
    }
}
