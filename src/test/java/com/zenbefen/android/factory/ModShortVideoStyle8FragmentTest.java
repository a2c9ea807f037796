/*
 * Checks the short-video style 8 channel, which pages one list fragment per column under a tab
 * bar, and the list page opened on its own. Both are started in ModuleActivity from an intent
 * carrying sign, class name and extras, and the controller is kept in page so tests can pause or
 * destroy it and reach its fragment. setUp cuts Variable.DEFAULT_COUNT to 2 so short server lists
 * already span several pages, and tearDown puts back 20 and the module's one-column attribute
 * because both are static and seen by later tests. The helpers turn adapter items into
 * space-joined ids and recorded list requests into their offsets, which tests compare with the
 * expected paging.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.TestUtil.waitForAdvancing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.bean.ShortVideo8Bean;
import com.zenbefen.android.factory.modshortvideostyle8.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.actionbar.HGLActionBar;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.tab.FragmentStatePagerViewOfTabLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.wmanalytics.WMAnalyticsUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.stub.analytics.AnalyticsStandIn;
import com.zenbefen.android.stub.server.ApiServer;
import com.zenbefen.android.stub.server.ShortVideoEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The channel (ModShortVideoStyle8Fragment, a ModShortVideoBaseFragment) and its list pages. */
@RunWith(RobolectricTestRunner.class)
public class ModShortVideoStyle8FragmentTest {

    private static final String LIST = "/shortvideo/video_publish_list";
    private Application app;
    /**
     * The module configuration map as the page reads it: putting an attribute here changes how the
     * next page lays out, so tearDown puts the attribute back.
     */
    private Map<String, String> module;
    private ActivityController<ModuleActivity> page;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        module = ConfigureUtils.getModuleData("shortvideo");
        ApiServer.start();
        ApiServer.received("/shortvideo/column_list").clear();
        ApiServer.received(LIST).clear();
        Variable.SETTING_USER_TOKEN = "";
        // Two rows per page: column 11's three videos then need a second request at offset 2.
        Variable.DEFAULT_COUNT = 2;
    }

    @After
    public void tearDown() {
        Variable.DEFAULT_COUNT = 20;
        module.put("attrs/listIsOneColumnStyle", "0");
        HGLNewsReport.onAppStart();
    }

    /** The page in ModuleActivity, as Go2Util opens it. */
    private ModuleActivity start(String className, Bundle extra) {
        Intent intent = new Intent().putExtra(Go2Util.KEY_SIGN, "shortvideo")
                .putExtra(Go2Util.KEY_CLASS_NAME, className).putExtra(Go2Util.KEY_EXTRA, extra);
        // setup runs the activity through create, start and resume, so the fragment's view exists
        // when this returns.
        page = Robolectric.buildActivity(ModuleActivity.class, intent).setup();
        return page.get();
    }

    /** The channel, whose tabs load 500 ms after its view. */
    private FragmentStatePagerViewOfTabLayout channel(Bundle extra) {
        ViewGroup content = start("ModShortVideoStyle8", extra).findViewById(R.id.short_video8_content_layout);
        // The pager is the first child the fragment adds into its content layout.
        FragmentStatePagerViewOfTabLayout pager = (FragmentStatePagerViewOfTabLayout) content.getChildAt(0);
        // The pager adapter appears only once the tabs have loaded, so the clock is advanced until
        // it is set.
        waitForAdvancing(() -> pager.getViewPager().getAdapter() != null);
        return pager;
    }

    private RecyclerViewLayout list(String columnId) {
        Bundle extra = new Bundle();
        extra.putString("column_id", columnId);
        return start("ModShortVideoStyle8List", extra).findViewById(R.id.short_recycler_view_layout);
    }

    private static String pageArg(ViewPager pager, int page, String key) {
        // Appending "" turns any argument into text, so the boolean hidden_column compares as
        // "true" and a missing one as "null".
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(page).getArguments().get(key) + "";
    }

    private static String ids(RecyclerViewLayout list) {
        // Ids joined by spaces, for example "101 102 103" after two pages; an empty list gives "".
        return ((List<?>) list.getAdapter().getItems()).stream().map(item -> ((ShortVideo8Bean) item).getId()).collect(Collectors.joining(" "));
    }

    private static List<String> offsets() {
        // Streams a copy of the recorded requests; the order is the order of the recorded list, so
        // ["0", "2"] means page 1 then page 2.
        return new ArrayList<>(ApiServer.received(LIST)).stream().map(request -> request.params.get("offset")).collect(Collectors.toList());
    }

    private static View row(RecyclerViewLayout list, int position) {
        return list.getRecyclerview().findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void channelShowsOneListPagePerColumnUnderItsTabBar() {
        FragmentStatePagerViewOfTabLayout view = channel(new Bundle());
        ViewPager pager = view.getViewPager();
        // column_list returns two columns, giving one list page each with column ids 11 and 12.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("11 12", pageArg(pager, 0, "column_id") + " " + pageArg(pager, 1, "column_id"));
        ViewGroup bar = view.getCompColumnBarBase();
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The pager is padded by exactly the tab bar's measured height, so its first rows start
        // below the bar.
        assertTrue(pager.getPaddingTop() > 0);
        assertEquals(bar.getMeasuredHeight(), pager.getPaddingTop());
        ViewGroup tabs = (ViewGroup) bar.getChildAt(0);
        assertEquals("本地", ((TextView) tabs.getChildAt(1)).getText().toString());
        // Tapping the second tab moves the pager to page 1 and marks that tab selected.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
    }

    @Test
    public void hiddenColumnShowsTheGivenColumnAloneWithItsTitle() {
        Bundle extra = new Bundle();
        // hidden_column with a column_id shows that column alone: no column_list request, no tab
        // bar and no top padding.
        extra.putBoolean("hidden_column", true);
        extra.putString("column_id", "12");
        extra.putString("title", "本地栏目");
        FragmentStatePagerViewOfTabLayout pager = channel(extra);
        assertEquals(1, pager.getViewPager().getAdapter().getCount());
        assertEquals("12 true", pageArg(pager.getViewPager(), 0, "column_id") + " " + pageArg(pager.getViewPager(), 0, "hidden_column"));
        assertEquals(View.GONE, pager.getCompColumnBarBase().getVisibility());
        assertEquals(0, pager.getViewPager().getPaddingTop());
        assertEquals(0, ApiServer.received("/shortvideo/column_list").size());
        // The action bar is the first child of the fragment's root view and shows the title extra.
        HGLActionBar actionBar = (HGLActionBar) ((ViewGroup) page.get().getFragment().getView()).getChildAt(0);
        assertEquals("本地栏目", actionBar.getTitleView().getText().toString());
    }

    @Test
    public void pageStatisticsPairAStartWithAnEndUnlessOpenedFromASubColumn() {
        HGLNewsReport.onAppStart();
        Bundle statistics = new Bundle();
        statistics.putString("sendDataPlatform", "WM");
        statistics.putString("thirdpartyParams", "{\"CompWMAnalytics\":{\"android_appkey\":\"k\",\"android_MPID\":\"m\"}}");
        // With these keys, page reports go to the WMAnalyticsUtil platform, whose calls are read
        // back with sent.
        HGLNewsReport.initStatistics(app, statistics);
        AnalyticsStandIn.clear();
        Bundle extra = new Bundle();
        extra.putString("statistics_tag_id", "9");
        extra.putString("Statistics_Column_Name", "短视频频道");
        start("ModShortVideoStyle8", extra);
        // Pausing is what produces the onPageEnd that pairs with the onPageStart sent on resume.
        page.pause();
        List<List<Object>> calls = AnalyticsStandIn.sent(WMAnalyticsUtil.PLATFORM);
        // The first call is onPageStart with the page name built from Statistics_Column_Name; the
        // second starts with onPageEnd, and its third argument carries the column name as
        // se_classShortName.
        assertEquals("[onPageStart, 短视频频道页] onPageEnd", calls.get(0) + " " + calls.get(1).get(0));
        assertEquals("短视频频道", ((Map<?, ?>) calls.get(1).get(2)).get("se_classShortName"));

        AnalyticsStandIn.clear();
        // The same extras plus is_from_sub_list_container 1 send no page calls at all.
        extra.putString("is_from_sub_list_container", "1");
        start("ModShortVideoStyle8", extra);
        page.pause();
        assertTrue(AnalyticsStandIn.sent(WMAnalyticsUtil.PLATFORM).isEmpty());
    }

    @Test
    public void listPagesThroughTheColumnOnceAScrollEndsAndRefreshReplacesTheRows() throws Exception {
        RecyclerViewLayout list = list("11");
        waitForAdvancing(() -> ids(list).startsWith("101 102"));
        // The sleep and a final advance give a stray load-more request time to be recorded before
        // the offsets are checked.
        Thread.sleep(300);
        waitForAdvancing(() -> true);
        // page 1 shows its last row, but only a scroll that ends there asks for page 2, once
        assertEquals(List.of("0"), offsets());
        // A fling ends its scroll at the bottom and asks for page 2 at offset 2, which adds video
        // 103.
        list.getRecyclerview().fling(0, 3000);
        waitForAdvancing(() -> ids(list).equals("101 102 103"));
        assertEquals(List.of("0", "2"), offsets());
        // The first request carries column 11 and count 2, the value set in setUp.
        assertEquals("11 2", ApiServer.received(LIST).get(0).params.get("column_id") + " " + ApiServer.received(LIST).get(0).params.get("count"));
        // With listIsOneColumnStyle at its default 0 the grid has two spans.
        assertEquals(2, ((GridLayoutManager) list.getRecyclerview().getLayoutManager()).getSpanCount());

        list.startRefresh();
        // Refresh asks for the first page again and replaces the three rows with the two it
        // returns, making three requests in all.
        waitForAdvancing(() -> offsets().size() == 3 && ids(list).equals("101 102"));
    }

    @Test
    public void aNextPageIsAskedForOnceUntilItComes() throws Exception {
        RecyclerViewLayout list = list("11");
        waitForAdvancing(() -> ids(list).equals("101 102"));
        ModShortVideoStyle8ListFragment fragment = (ModShortVideoStyle8ListFragment) page.get().getFragment();
        // Two calls before the reply: the second is ignored while the first is pending, so only
        // offsets 0 and 2 go out and 103 is added once.
        fragment.onLoadMore(list, false);
        fragment.onLoadMore(list, false);
        waitForAdvancing(() -> ids(list).equals("101 102 103"));
        Thread.sleep(300);
        waitForAdvancing(() -> true);
        assertEquals(List.of("0", "2"), offsets());
        assertEquals("101 102 103", ids(list));
    }

    @Test
    public void emptyViewLeavesWhenTheFirstPageArrives() {
        RecyclerViewLayout list = list("11");
        waitForAdvancing(() -> ids(list).equals("101 102"));
        // The empty view comes from the base library's R, not the module's.
        assertEquals(View.GONE, list.findViewById(com.zenbefen.android.factory.R.id.empty_layout).getVisibility());
    }

    @Test
    public void leavingTheChannelBeforeItsColumnsCameIsQuiet() throws Exception {
        // left before its tabs load, with or without a column list: the load is gone with it
        Bundle hidden = new Bundle();
        hidden.putBoolean("hidden_column", true);
        // Runs once with hidden_column and once without; both pages are destroyed before their
        // tabs load.
        for (Bundle extra : new Bundle[]{hidden, new Bundle()}) {
            start("ModShortVideoStyle8", extra);
            page.pause().stop().destroy();
            // Advances a second past the destroy; no column_list request may follow.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(0, ApiServer.received("/shortvideo/column_list").size());

        // left after the columns were asked for: their reply reaches the page no more
        start("ModShortVideoStyle8", new Bundle());
        // Advancing 500 ms lets the tabs load and ask for the columns; the loop then waits on the
        // real clock until that request is recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        while (ApiServer.received("/shortvideo/column_list").isEmpty()) {
            Thread.sleep(20);
        }
        // Gives the reply time to return before the destroy; the final advance delivers it to the
        // destroyed page, and the test passes if nothing throws.
        Thread.sleep(300);
        page.pause().stop().destroy();
        waitForAdvancing(() -> true);
    }

    @Test
    public void invalidFirstPageEmptiesTheListAndOneColumnStyleUsesOneColumn() {
        // A value of 3 for listIsOneColumnStyle switches the grid to one span.
        module.put("attrs/listIsOneColumnStyle", "3");
        RecyclerViewLayout list = list("13");
        // Column 13's first page is invalid, so the list is emptied and its empty view shown.
        waitForAdvancing(() -> list.findViewById(com.zenbefen.android.factory.R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals("", ids(list));
        assertEquals(1, ((GridLayoutManager) list.getRecyclerview().getLayoutManager()).getSpanCount());
    }

    @Test
    public void tappingAVideoCountsTheClickAndOpensTheDetailWithTheList() {
        RecyclerViewLayout list = list("12");
        waitForAdvancing(() -> ids(list).equals("201"));
        // Read before the tap so the wait below checks for exactly one added click.
        int clicks = ShortVideoEndpoints.clicks("201");
        row(list, 0).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals("ModShortVideoStyle8Detail", detail.getStringExtra(Go2Util.KEY_CLASS_NAME));
        Bundle extra = detail.getBundleExtra(Go2Util.KEY_EXTRA);
        // The detail gets the video id 201, its column 12 and a VIDEO_LIST holding the list's one
        // video.
        assertEquals("201 12 1", extra.getString("id") + " " + extra.getString("column_id") + " " + ((List<?>) extra.getSerializable("VIDEO_LIST")).size());
        waitForAdvancing(() -> ShortVideoEndpoints.clicks("201") == clicks + 1);
    }

    @Test
    public void publishingSignsInFirstThenOpensTheCamera() {
        list("12");
        View publish = page.get().findViewById(R.id.short_video8_release_iv);
        // Login requests so far; tapping publish while signed out must add exactly one before the
        // camera opens.
        int logins = ApiServer.received("/member/login").size();
        publish.performClick();
        waitForAdvancing(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent camera = shadowOf(app).getNextStartedActivity();
        // The camera page is handed the list's column id, 12.
        assertEquals("ModShortVideoStyle8Camera 12", camera.getStringExtra(Go2Util.KEY_CLASS_NAME) + " " + camera.getBundleExtra(Go2Util.KEY_EXTRA).getString("column_id"));
        assertEquals(logins + 1, ApiServer.received("/member/login").size());
    }

    @Test
    public void praiseEventUpdatesTheRowOfTheOpenedList() {
        RecyclerViewLayout list = list("11");
        waitForAdvancing(() -> ids(list).startsWith("101 102"));
        // Tapping row 1 makes this list the opened one, which the praise event below is applied
        // to.
        row(list, 1).performClick();
        ShortVideo8Bean praised = new ShortVideo8Bean();
        praised.setId("102");
        praised.setPraise_num("9");
        praised.setIs_praise("1");
        // The event names video 102 with praise count 9 and is_praise 1; the matching row should
        // show 9 and turn selected.
        EventUtil.getInstance().post("ShortVideoStyle8praise", "praiseAction", praised);
        waitForAdvancing(() -> ((TextView) row(list, 1).findViewById(R.id.short_video8_item_praise)).getText().toString().equals("9"));
        assertTrue(row(list, 1).findViewById(R.id.short_video8_item_praise).isSelected());
    }
}
