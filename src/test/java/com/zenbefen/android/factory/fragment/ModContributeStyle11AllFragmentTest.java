/*
 * Drives the contribute module's style-11 page inside a Robolectric ModuleActivity against the
 * local stub ApiServer. The tests cover column tabs, slides, paged list loading, sharing, refresh
 * events, the offline cache, the fallback column and failure handling. Each test opens pages
 * through start(), which keeps every controller so tearDown can wind the pages down and drain the
 * main looper. Results are read mainly from the server's record of list requests, which shown()
 * turns into "offset/sort_id" strings, and from adapter counts found by walking the view tree with
 * find(). Tests that alter module entries do so before start().
 */
package com.zenbefen.android.factory.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.TestUtil;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.Contribute11DataPagerView;
import com.zenbefen.android.factory.views.Contribute11TabsView;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.stub.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ModContributeStyle11AllFragmentTest {

    /**
     * Path of the list requests; shown() reads only requests received on it.
     */
    private static final String SHOW = "/contribute/contribute_show";
    /**
     * Config of the contribute module. Its "ui" entry names the class that start() opens, and
     * tests put or remove entries here to change how the page is set up.
     */
    private final Map<String, String> module = ConfigureUtils.getModuleData("contribute");

    /**
     * Every page started in the current test, in start order, so tearDown can take each through
     * the end of its lifecycle.
     */
    private final List<ActivityController<ModuleActivity>> started = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        // pages of a finished test leave the event bus, and their last requests land before the next test
        for (ActivityController<ModuleActivity> controller : started) {
            // Runs the lifecycle steps in Android order, pause before stop before destroy, for
            // each started page.
            controller.pause().stop().destroy();
        }
        // Each round sleeps in real time so work off the main thread can finish, then idles the
        // looper so that work's posted results run. Five rounds give up to 300 ms real and 500 ms
        // looper time.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(60);
            idle(100);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Clears both request records, so shown() and the slide-request index checks see only this
        // test's requests.
        ApiServer.start();
        ApiServer.received(SHOW).clear();
        ApiServer.received("/contribute/contribute_silde").clear();
    }

    private ModuleActivity start() {
        return start(new Bundle());
    }

    /**
     * The intent carries what ModuleActivity reads: sign "contribute", the class name from
     * module's "ui", and caller extras nested under KEY_EXTRA. setup() runs create through resume,
     * then 300 ms of looper time lets the first posted work run before the newest activity is
     * returned.
     */
    private ModuleActivity start(Bundle extra) {
        Intent intent = new Intent().putExtra(Go2Util.KEY_SIGN, "contribute")
                .putExtra(Go2Util.KEY_CLASS_NAME, module.get("ui")).putExtra(Go2Util.KEY_EXTRA, extra);
        started.add(Robolectric.buildActivity(ModuleActivity.class, intent).setup());
        idle(300);
        return started.get(started.size() - 1).get();
    }

    /**
     * Advances the paused main looper by fake time and runs tasks that fall due. No real time
     * passes, so tests that wait on other threads also call Thread.sleep.
     */
    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Depth-first, pre-order search that includes the root itself. It returns the first view of
     * the given type, or null when none matches.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof test in the loop condition guards the casts, so a leaf view ends the loop
        // at once and yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Waits until the side-tab view holds a list whose adapter has rows, then returns that current
     * list, for example the first column's 20-row first page.
     */
    private static RecyclerViewLayout tabsList(ModuleActivity activity) {
        Contribute11TabsView tabs = find(activity.findViewById(R.id.module_container), Contribute11TabsView.class);
        TestUtil.waitFor(() -> find(tabs, RecyclerViewLayout.class) != null && tabs.getCurrentList().getAdapter().getItemCount() > 0);
        return tabs.getCurrentList();
    }

    /** The list requests' "offset/sort_id" values, in order. */
    private static List<String> shown() {
        List<String> list = new ArrayList<>();
        // Iterates over a copy, so requests that arrive during the loop don't disturb it.
        for (ApiServer.Request request : new ArrayList<>(ApiServer.received(SHOW))) {
            // Every list request must ask for 20 rows. A page at offset 20 of sort_id 1 reads
            // "20/1", and a missing sort_id reads "null", as in "0/null".
            assertEquals("20", request.params.get("count"));
            list.add(request.params.get("offset") + "/" + request.params.get("sort_id"));
        }
        return list;
    }

    /**
     * Scrolls to the last row, then gives the looper 100 ms so the list can react and ask for the
     * next page.
     */
    private static void scrollToEnd(RecyclerViewLayout list) {
        list.getRecyclerview().scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle(100);
    }

    @Test
    public void startShowsColumnsAsSideTabsWithSlidesAndPagedList() throws Exception {
        ModuleActivity activity = start();
        RecyclerViewLayout list = tabsList(activity);
        assertEquals(20, list.getAdapter().getItemCount());
        RecyclerView tabs = activity.findViewById(R.id.tabs_recycler);
        assertEquals(2, tabs.getAdapter().getItemCount());
        // The column list is expected to be stored in the local database under the column API URL.
        assertNotNull(Util.find(BaseApplication.getInstance().getFinalDb(), DBListBean.class, module.get("api/contribute_column")));

        // a full page leaves loading more on; the next page has 1 row, which turns it off
        scrollToEnd(list);
        TestUtil.waitFor(() -> list.getAdapter().getItemCount() == 21);
        scrollToEnd(list);
        // The real sleep plus idle lets a third request, if any, land before shown() is read;
        // exactly two are expected.
        Thread.sleep(300);
        idle(100);
        assertEquals(List.of("0/1", "20/1"), shown());

        // slides of the first column, each its own page; a tap opens the slide's item
        SliderImageViewBase slider = find(activity.findViewById(R.id.slider_layout), SliderImageViewBase.class);
        assertEquals(2, find(slider, ViewPager.class).getAdapter().getCount());
        find(slider, SliderImageViewItem.class).getImageView().performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("contribute", next.getStringExtra(Go2Util.KEY_SIGN));
        // The started page carries the slide's id, "301", in its extras.
        assertEquals("301", next.getBundleExtra(Go2Util.KEY_EXTRA).getString("id"));
    }

    @Test
    public void tappingSideTabSelectsItAndLoadsItOnlyWhenEmpty() {
        ModuleActivity activity = start();
        tabsList(activity);
        RecyclerView tabs = activity.findViewById(R.id.tabs_recycler);
        // Child 1 of the tab list is the second column's tab.
        tabs.getChildAt(1).performClick();
        RecyclerViewLayout second = find(activity.findViewById(R.id.module_container), Contribute11TabsView.class).getCurrentList();
        TestUtil.waitFor(() -> second.getAdapter().getItemCount() == 2);
        idle(100);
        TextView title = tabs.getChildAt(1).findViewById(R.id.item_title);
        // A selected tab's title is expected in #EA2C26.
        assertEquals(Color.parseColor("#EA2C26"), title.getCurrentTextColor());

        tabs.getChildAt(0).performClick();
        idle(100);
        // 2 rows: no load more for the second column; the first column was not reloaded
        assertEquals(List.of("0/1", "0/2"), shown());
    }

    @Test
    public void givenColumnIndexStartsOnThatSideTab() {
        Bundle extra = new Bundle();
        extra.putString("columnIndex", "1");
        Contribute11TabsView tabs = find(start(extra).findViewById(R.id.module_container), Contribute11TabsView.class);
        TestUtil.waitFor(() -> find(tabs, RecyclerViewLayout.class) != null && tabs.getCurrentList().getAdapter().getItemCount() == 2);
        assertEquals("民生", tabs.getCurrentTag().getName());
        assertEquals(List.of("0/2"), shown());
    }

    @Test
    public void columnBarStyleOtherThanOneShowsPagerLoadingEachColumnWithItsSlides() {
        module.put("attrs/columnBarStyle", "0");
        ModuleActivity activity = start();
        Contribute11DataPagerView pager = find(activity.findViewById(R.id.module_container), Contribute11DataPagerView.class);
        assertNull(find(activity.findViewById(R.id.module_container), Contribute11TabsView.class));
        TestUtil.waitFor(() -> find(pager, RecyclerViewLayout.class) != null && pager.getCurrentList().getAdapter().getItemCount() == 20);

        find(pager, ViewPager.class).setCurrentItem(1);
        TestUtil.waitFor(() -> pager.getCurrentList().getAdapter().getItemCount() == 2);
        assertEquals("民生", pager.getCurrentTag().getName());
        assertEquals(List.of("0/1", "0/2"), shown());
        // Index 1 is the second slide request, the one made for the second column, so it carries
        // sort_id "2".
        assertEquals("2", ApiServer.received("/contribute/contribute_silde").get(1).params.get("sort_id"));
    }

    @Test
    public void pagerLoadsMoreOnceWithItsSlidesStored() throws Exception {
        module.put("attrs/columnBarStyle", "0");
        Contribute11DataPagerView pager = find(start().findViewById(R.id.module_container), Contribute11DataPagerView.class);
        TestUtil.waitFor(() -> find(pager, RecyclerViewLayout.class) != null && pager.getCurrentList().getAdapter().getItemCount() == 20);
        scrollToEnd(pager.getCurrentList());
        TestUtil.waitFor(() -> pager.getCurrentList().getAdapter().getItemCount() == 21);
        // Lets a duplicate load-more request show up before the count is checked; the 1-row second
        // page ends paging at 21 rows.
        Thread.sleep(300);
        idle(100);
        assertEquals(List.of("0/1", "20/1"), shown());
        assertEquals(21, pager.getCurrentList().getAdapter().getItemCount());
    }

    @Test
    public void shareOpensSharePageWithConfiguredContent() {
        ModuleActivity activity = start();
        // The share menu item is the view tagged 3.
        activity.getWindow().getDecorView().findViewWithTag(3).performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("Share", share.getStringExtra(Go2Util.KEY_CLASS_NAME));
        Bundle extra = share.getBundleExtra(Go2Util.KEY_EXTRA);
        assertEquals("我来供稿", extra.getString("title"));
        assertEquals("身边事，随手拍", extra.getString("content"));
        assertTrue(extra.getString("pic_url").endsWith("/contribute/share_icon.png"));
        assertTrue(extra.getString("content_url").endsWith("/contribute/share.html"));
        assertEquals("contribute", extra.getString("module"));
    }

    @Test
    public void withoutShareSettingThereIsNoShareMenuAndShareToastsNothingToShare() {
        module.remove("attrs/Contribute_RightBtn_Share");
        ModuleActivity activity = start();
        assertNull(activity.getWindow().getDecorView().findViewWithTag(3));
        ((ModContributeStyle11AllFragment) activity.getFragment()).onMenuClick(3, null);
        assertEquals("暂无可分享内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshEventReloadsCurrentList() throws Exception {
        RecyclerViewLayout list = tabsList(start());
        // A "failed" result followed by a "success" result is expected to produce one reload in
        // total, so two first-page requests for column 1.
        EventUtil.getInstance().post("contribute", "refrshList", "failed");
        idle(100);
        EventUtil.getInstance().post("contribute", "refrshList", "success");
        TestUtil.waitFor(() -> shown().size() == 2);
        assertEquals(List.of("0/1", "0/1"), shown());
        Thread.sleep(200);
        idle(100);
        // the first page replaces the rows
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void cachedFirstPageShowsWhileOffline() throws Exception {
        tabsList(start());
        ApiServer.stop();
        try {
            ModuleActivity offline = start();
            RecyclerViewLayout list = tabsList(offline);
            assertEquals(20, list.getAdapter().getItemCount());
            assertEquals("社会", find(offline.findViewById(R.id.module_container), Contribute11TabsView.class).getCurrentTag().getName());
            TestUtil.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(View.GONE, list.findViewById(R.id.loading_failure_layout).getVisibility());
        } finally {
            // Restarts the server even when an assertion fails.
            ApiServer.start();
        }
    }

    @Test
    public void localAllColumnStandsInWithoutColumnUrlOrWithEmptyReply() {
        ApiServer.handle("/contribute/no_columns", request -> "[]");
        module.remove("api/contribute_column");
        assertLocalColumn(start());
        // Builds a column URL by renaming the last path segment of the show URL, so it hits the
        // "/contribute/no_columns" handler set above.
        module.put("api/contribute_column", module.get("api/contribute_show").replace("contribute_show", "no_columns"));
        assertLocalColumn(start());
        // The local column has no sort_id, so both pages ask for "0/null".
        assertEquals(List.of("0/null", "0/null"), shown());
    }

    /**
     * Expects exactly one side tab, titled "全部".
     */
    private static void assertLocalColumn(ModuleActivity activity) {
        tabsList(activity);
        RecyclerView tabs = activity.findViewById(R.id.tabs_recycler);
        assertEquals(1, tabs.getAdapter().getItemCount());
        assertEquals("全部", ((TextView) tabs.getChildAt(0).findViewById(R.id.item_title)).getText().toString());
    }

    @Test
    public void listFailureShowsFailureViewWhoseTapReloads() {
        // Points list requests at "/contribute/gone". The test expects the first load to leave the
        // failure view visible, and a tap on it to send a second request there.
        module.put("api/contribute_show", module.get("api/contribute_show").replace("contribute_show", "gone"));
        ModuleActivity activity = start();
        Contribute11TabsView tabs = find(activity.findViewById(R.id.module_container), Contribute11TabsView.class);
        TestUtil.waitFor(() -> find(tabs, RecyclerViewLayout.class) != null
                && tabs.getCurrentList().findViewById(R.id.loading_failure_layout).getVisibility() == View.VISIBLE);
        tabs.getCurrentList().findViewById(R.id.loading_failure_layout).performClick();
        TestUtil.waitFor(() -> ApiServer.received("/contribute/gone").size() == 2);
    }

    @Test
    public void invalidLoadMoreReplyToastsNoMoreData() {
        // List requests hit a handler that replies with ApiServer.error. After the first load
        // settles, calling onLoadMore directly must toast no_more_data and leave the list empty.
        ApiServer.handle("/contribute/broken", request -> ApiServer.error("broken"));
        module.put("api/contribute_show", module.get("api/contribute_show").replace("contribute_show", "broken"));
        ModuleActivity activity = start();
        ModContributeStyle11AllFragment page = (ModContributeStyle11AllFragment) activity.getFragment();
        TestUtil.waitFor(() -> page.dataIsInView);
        Contribute11TabsView tabs = find(activity.findViewById(R.id.module_container), Contribute11TabsView.class);
        page.onLoadMore(tabs.getCurrentList(), false);
        TestUtil.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
        assertFalse(tabs.getCurrentList().getAdapter().getItemCount() > 0);
    }
}
