package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenbefen.android.factory.adapter.ModHarvestStyle5Adapter;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.constants.Lock;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.stub.analytics.AnalyticsStandIn;
import com.zenbefen.android.stub.server.ApiServer;
import com.zenbefen.android.util.SharedPreferenceService;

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
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ModHarvestStyle5AllSubscribedFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<ModuleActivity> controller;

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        Variable.SETTING_USER_TOKEN = "";
        Lock.updateNaviTag.set(false);
        // the statistics as the app starts them, with the server up: the cloud socket and TRS
        Bundle statistics = new Bundle();
        statistics.putString("cloudUrl", ConfigureUtils.config_map.get("statistics/cloudUrl"));
        statistics.putString("sendDataPlatform", "TianMuYun");
        statistics.putString("thirdpartyParams", "{\"CompTRSAnalytics\":{\"android_appkey\":\"k\",\"android_MPID\":\"m\"}}");
        HGLNewsReport.onAppStart();
        HGLNewsReport.initStatistics(app, statistics);
        AnalyticsStandIn.clear();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    static void signIn() {
        List<Context> done = new ArrayList<>();
        LoginUtil.getInstance(RuntimeEnvironment.getApplication()).goLogin("harvest", done::add);
        TestUtil.waitFor(() -> !done.isEmpty());
    }

    private ModuleActivity open(Bundle extra) {
        controller = open("harvest", "ModHarvestStyle5AllSubscribed", extra);
        return controller.get();
    }

    static ActivityController<ModuleActivity> open(String sign, String className, Bundle extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModuleActivity.class).putExtra(Go2Util.KEY_SIGN, sign)
                .putExtra(Go2Util.KEY_CLASS_NAME, className).putExtra(Go2Util.KEY_EXTRA, extra);
        return Robolectric.buildActivity(ModuleActivity.class, intent).setup();
    }

    private SmartRecyclerViewLayout list() {
        return controller.get().findViewById(R.id.smartRecyclerViewLayout);
    }

    private ModHarvestStyle5Adapter feed() {
        return (ModHarvestStyle5Adapter) ((ConcatAdapter) list().getRecyclerView().getAdapter()).getAdapters().get(1);
    }

    private List<Object> titles() {
        return ((List<?>) feed().getItems()).stream().map(i -> ((Harvest5ItemBean) i).getTitle()).collect(Collectors.toList());
    }

    private RecyclerView header() {
        return controller.get().findViewById(R.id.scroll_my_all_subscribed);
    }

    private List<Object> headerNames() {
        List<?> items = ((BaseSimpleRecycleAdapter) header().getAdapter()).getItems();
        return items.stream().map(i -> ((SubscribeBean) i).getName()).collect(Collectors.toList());
    }

    @Test
    public void signedOutShowsLoginAndSignInLoadsTheList() {
        ModuleActivity activity = open(new Bundle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_layout).getVisibility());
        assertEquals(View.GONE, list().getVisibility());

        activity.findViewById(R.id.submit_login_btn).performClick();
        TestUtil.waitFor(() -> feed().getAdapterItemCount() == 20);
        assertEquals(View.GONE, activity.findViewById(R.id.login_layout).getVisibility());
        assertEquals(View.VISIBLE, list().getVisibility());
        List<ApiServer.Request> sent = ApiServer.received("/harvest/getMySubscribeContent");
        assertEquals(Variable.SETTING_USER_TOKEN, sent.get(sent.size() - 1).params.get("access_token"));
    }

    @Test
    public void headerListsSubscriptionsAndFeedFollowsTheSelection() {
        signIn();
        ModuleActivity activity = open(new Bundle());
        ModHarvestStyle5AllSubscribedFragment page = (ModHarvestStyle5AllSubscribedFragment) activity.getFragment();
        TestUtil.waitFor(() -> feed().getAdapterItemCount() == 20 && header().getChildCount() == 4);
        assertEquals(Arrays.asList("全部", "城市频道", "科技前沿", "更多订阅"), headerNames());
        assertTrue(header().getChildAt(0).isSelected());

        // load more appends the next page, and then finds no more
        page.onLoadMore(list(), false);
        TestUtil.waitFor(() -> feed().getAdapterItemCount() == 22);
        assertEquals("科技前沿视频2", titles().get(21));
        page.onLoadMore(list(), false);
        TestUtil.waitFor(() -> app.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(22, feed().getAdapterItemCount());

        // "more" opens the module's subscription list
        header().getChildAt(3).performClick();
        Intent more = shadowOf(app).getNextStartedActivity();
        assertEquals("ModHarvestStyle5SubscribeList", more.getStringExtra(Go2Util.KEY_CLASS_NAME));
        assertEquals("harvest", more.getStringExtra(Go2Util.KEY_SIGN));

        // a site replaces the feed with its own contents, and is remembered
        header().getChildAt(2).performClick();
        TestUtil.waitFor(() -> feed().getAdapterItemCount() == 2);
        assertEquals(Arrays.asList("科技前沿视频1", "科技前沿视频2"), titles());
        assertTrue(header().getChildAt(2).isSelected());
        assertEquals("2", SharedPreferenceService.getInstance(app).get("selected_site_id", ""));
        List<ApiServer.Request> sent = ApiServer.received("/harvest/getContents");
        assertEquals("2", sent.get(sent.size() - 1).params.get("site_id"));
    }

    private View media(int item) {
        return list().getRecyclerView().findViewHolderForAdapterPosition(item + 1).itemView.findViewById(R.id.harvest5_item_media);
    }

    @Test
    public void videoRowPlaysInPlaceAndSendsItsDurationWhenDestroyed() {
        signIn();
        SharedPreferenceService.getInstance(app).put("selected_site_id", "2");
        ModuleActivity activity = open(new Bundle());
        TestUtil.waitFor(() -> feed().getAdapterItemCount() == 2 && list().getRecyclerView().getChildCount() == 3);

        media(0).performClick();
        assertEquals(app.getString(R.string.no_video), ShadowToast.getTextOfLatestToast());
        ViewGroup container = activity.findViewById(R.id.video_container);
        assertEquals(0, container.getChildCount());

        // the last row (a tap half a second later): its duration is sent too
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        media(1).performClick();
        assertEquals(View.VISIBLE, container.getVisibility());
        ViewGroup player = (ViewGroup) container.getChildAt(0);
        VideoView video = (VideoView) player.getChildAt(0);
        assertEquals(((Harvest5ItemBean) feed().getItems().get(1)).getVideo_url(), shadowOf(video).getVideoURIString());
        int width = player.getLayoutParams().width;
        assertTrue(width > 0 && width % 16 == 0 && width <= media(1).getWidth() + 8);
        assertEquals(width / 16 * 9, player.getLayoutParams().height);

        controller.pause().stop().destroy();
        controller = null;
        assertEquals(0, container.getChildCount());
        TestUtil.waitFor(() -> ApiServer.cloud().messages().stream().anyMatch(m -> m.contains("\"duration\"") && m.contains("\"2002\"")));
    }

    @Test
    public void tappingAnotherVideoRowKeepsThePlayingVideosDuration() {
        signIn();
        SharedPreferenceService.getInstance(app).put("selected_site_id", "2");
        open(new Bundle());
        TestUtil.waitFor(() -> feed().getAdapterItemCount() == 2 && list().getRecyclerView().getChildCount() == 3);
        media(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 视频1 has no video: the toast shows and 视频2 plays on, until the page closes
        media(0).performClick();
        int sent = ApiServer.cloud().messages().size();
        controller.pause().stop().destroy();
        controller = null;
        TestUtil.waitFor(() -> ApiServer.cloud().messages().size() > sent);
        String duration = ApiServer.cloud().messages().get(sent);
        assertTrue(duration, duration.contains("\"duration\"") && duration.contains("\"2002\""));
    }

    @Test
    public void pageOpenedAgainShowsHeaderAndFeed() {
        signIn();
        open(new Bundle());
        TestUtil.waitFor(() -> header().getChildCount() == 4);
        controller.pause().stop().destroy();
        open(new Bundle());
        TestUtil.waitFor(() -> header().getChildCount() == 4 && feed().getAdapterItemCount() == 20);
    }

    @Test
    public void signOutAndSubscribeEventsRefreshHeaderAndFeed() {
        signIn();
        ModuleActivity activity = open(new Bundle());
        TestUtil.waitFor(() -> header().getChildCount() == 4);

        SubscribeActionUtil.subscribe(app, "harvest", "3", true);
        TestUtil.waitFor(() -> header().getChildCount() == 5 && !((SwipeRefreshLayout) list().getChildAt(0)).isRefreshing());
        assertEquals("文旅之声", headerNames().get(3));
        header().getChildAt(3).performClick();
        TestUtil.waitFor(() -> titles().equals(Arrays.asList("文旅之声新闻1", "文旅之声新闻2")));

        // leaving the selected site falls back to all subscriptions
        SubscribeActionUtil.subscribe(app, "harvest", "3", false);
        TestUtil.waitFor(() -> header().getChildCount() == 4 && feed().getAdapterItemCount() == 20);
        assertEquals("", SharedPreferenceService.getInstance(app).get("selected_site_id", "x"));
        assertTrue(header().getChildAt(0).isSelected());

        Variable.SETTING_USER_TOKEN = "";
        EventUtil.getInstance().post("login", "AUTHORITY_PRMS_FAIL", null);
        TestUtil.waitFor(() -> activity.findViewById(R.id.login_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list().getVisibility());
    }

    @Test
    public void slowHeaderLeavesThePageFreeAndComesInLater() {
        signIn();
        open(new Bundle()); // the page's first start, which takes longest
        controller.pause().stop().destroy();
        CountDownLatch reply = new CountDownLatch(1);
        ApiServer.handle("/harvest/slowHeader", request -> {
            try {
                reply.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return "[{\"site_id\":\"1\",\"name\":\"城市频道\"}]";
        });
        Map<String, String> module = ConfigureUtils.getModuleData("harvest");
        String header = module.put("api/getHarMySubscribe", module.get("api/getHarMySubscribe").replace("getHarMySubscribe", "slowHeader"));
        try {
            // the page comes up while its header is still on its way, and shows it when it comes
            open(new Bundle());
            reply.countDown();
            TestUtil.waitFor(() -> header().getChildCount() == 3);
            assertEquals(Arrays.asList("全部", "城市频道", "更多订阅"), headerNames());
        } finally {
            module.put("api/getHarMySubscribe", header);
        }
    }

    @Test
    public void failedLoadWithNothingListedShowsTheFailureView() {
        signIn();
        Map<String, String> module = ConfigureUtils.getModuleData("harvest");
        module.put("api/getMySubscribeContent", module.get("api/getMySubscribeContent").replace("getMySubscribeContent", "gone"));
        ModuleActivity activity = open(new Bundle());
        TestUtil.waitFor(() -> activity.findViewById(R.id.loading_failure_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, feed().getAdapterItemCount());
        assertFalse(ApiServer.received("/harvest/gone").isEmpty());
    }

    @Test
    public void bothPagesReportTheirStartAndEnd() {
        Bundle extra = new Bundle();
        extra.putString("statistics_tag_id", "9");
        extra.putString("Statistics_Column_Name", "订阅");
        for (String[] page : new String[][]{{"harvest", "ModHarvestStyle5AllSubscribed"}, {"harvestlist", "ModHarvestStyle5SubscribeList"}}) {
            AnalyticsStandIn.clear();
            controller = open(page[0], page[1], extra);
            controller.pause();
            List<List<Object>> calls = AnalyticsStandIn.sent("TRS");
            assertEquals(Arrays.asList("onPageStart", "新闻列表页"), calls.get(0));
            assertEquals("onPageEnd", calls.get(1).get(0));
            assertEquals("9", ((Map<?, ?>) calls.get(1).get(2)).get("se_classID"));
            assertEquals(2, calls.size());
            controller.stop().destroy();
            controller = null;
        }
    }
}
