package com.zenbefen.android.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.zenbefen.android.library.getuizjstatistics.GetuiZjStatisticsUtil;
import com.zenbefen.android.library.silistatistics.SiLiStatisticsUtil;
import com.zenbefen.android.library.traffic.HGTrafficStatisticsUtil;
import com.zenbefen.android.library.trsanalytics.TRSAnalyticsUtil;
import com.zenbefen.android.library.wmanalytics.WMAnalyticsUtil;
import com.zenbefen.android.stub.analytics.AnalyticsStandIn;
import com.zenbefen.android.stub.server.CloudSocketServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class StatisticsPlatformsTest {

    /**
     * Third-party parameters for TRS and WM, each with appkey "k" and MPID "m". These are the
     * values expected at the end of each "init <url> k m" call in pageWithEvent.
     */
    private static final String TRS_WM = "{\"CompTRSAnalytics\":{\"android_appkey\":\"k\",\"android_MPID\":\"m\"},"
            + "\"CompWMAnalytics\":{\"android_appkey\":\"k\",\"android_MPID\":\"m\"}}";

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        HGLNewsReport.onAppStart();
        AnalyticsStandIn.clear();
    }

    @After
    public void tearDown() {
        HGLNewsReport.onAppStart();
    }

    /**
     * The statistics setup reads the platform list from "sendDataPlatform" and the per-platform
     * JSON from "thirdpartyParams". GeTui and Jinshan are set up with a null thirdpartyParams.
     */
    private void init(String platforms, String thirdpartyParams) {
        Bundle bundle = new Bundle();
        bundle.putString("sendDataPlatform", platforms);
        bundle.putString("thirdpartyParams", thirdpartyParams);
        HGLNewsReport.initStatistics(context, bundle);
    }

    /**
     * Takes alternating keys and values, so event("op_type", "like") gives {op_type=like}. An odd
     * count throws ArrayIndexOutOfBoundsException on the last key, and a key that is not a String
     * throws ClassCastException.
     */
    private static HashMap<String, Object> event(Object... keysAndValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Each call a platform got, as its method name and String arguments. */
    private static List<String> calls(String platform) {
        // Non-String parts such as JSONObject or Map arguments are dropped, so a call made with a
        // code and a payload reads as "onEvent A0021".
        List<String> out = new ArrayList<>();
        for (List<Object> call : AnalyticsStandIn.sent(platform)) {
            StringBuilder s = new StringBuilder();
            for (Object part : call) {
                if (part instanceof String) {
                    // A space goes before every part after the first, even an empty one, so a call
                    // whose code is "" reads as "onEvent ".
                    s.append(s.length() > 0 ? " " : "").append(part);
                }
            }
            out.add(s.toString());
        }
        return out;
    }

    /**
     * Index 0 of a call is its method name, so index 1 is the first argument; arg(gt, 2, 2) is the
     * second argument of the third call.
     */
    private static Object arg(String platform, int call, int index) {
        return AnalyticsStandIn.sent(platform).get(call).get(index);
    }

    @Test
    public void geTuiReportsStartEventsAndPages() throws Exception {
        init("GTZJStatistics", null);
        HGLNewsReport.sendNewsReportWithDict(event("op_type", "like", "data_content_id", "7"));
        HGLNewsReport.sendNewsReportWithDict(event("op_type", "page_start", "come_from_which_pages", "apps"));
        HGLNewsReport.sendNewsReportWithDict(event("op_type", "page_end", "come_from_which_pages", "apps"));

        String gt = GetuiZjStatisticsUtil.PLATFORM;
        // The expected order puts an onEvent AS0000 between init and the like event's A0021. Each
        // page_start and page_end pair maps to a begin and end of the same code.
        assertEquals(Arrays.asList("init " + context.getPackageName(), "onEvent AS0000", "onEvent A0021",
                "onBeginEvent APS0007", "onEndEvent APS0007"), calls(gt));
        // Call 2 is "onEvent A0021": index 1 holds the String code and index 2 holds the
        // JSONObject payload that calls() left out.
        JSONObject like = (JSONObject) arg(gt, 2, 2);
        assertEquals("A0021", like.get("EventCode"));
        assertEquals("7", like.get("SelfObjectId"));
    }

    @Test
    public void geTuiMapsEachEventToItsCode() {
        init("GTZJStatistics", null);
        // Each row holds the expected calls joined by commas, or "" for none, followed by the
        // event's key/value pairs. The rows share one report state and run in order, so the page
        // rows depend on the pages opened and closed by earlier rows.
        String[][] rows = {
                {"onEvent 10001", "event_type", "menu_click", "data_tab_name", "News"},
                {"onEvent A0013", "op_type", "click", "content_type", "search", "data_title", "q"},
                {"onEvent 20001", "op_type", "click", "content_type", "column"},
                {"", "op_type", "click", "content_type", "column", "is_home_page", "0"},
                {"onEvent 20002", "op_type", "click", "content_type", "content", "data_content_id", "1"},
                {"", "op_type", "click", "content_type", "content"},
                {"", "op_type", "click", "content_type", "live", "data_content_id", "1",
                        "come_from_which_pages", "news_detail_from_push"},
                {"onEvent 20002", "op_type", "click", "content_type", "webpage"},
                {"onEvent 40001", "op_type", "click", "content_type", "push"},
                {"onEvent 30001", "op_type", "click", "content_type", "menu", "come_from_which_pages", "apps"},
                {"onEvent A0023", "op_type", "comment", "data_comment_content", "c",
                        "come_from_which_pages", "news_detail"},
                {"", "op_type", "comment", "data_comment_content", "c"},
                {"onEvent A0024", "op_type", "collect"},
                {"onEvent A0124", "op_type", "collect_cancel"},
                {"onEvent A0022", "op_type", "share", "share_type", "weiXinFriend"},
                {"onEvent A0030", "op_type", "share", "share_type", "copylink"},
                {"", "op_type", "share", "share_type", "fax"},
                {"onBeginEvent APS0021", "op_type", "page_start", "come_from_which_pages", "list_container",
                        "data_column_id", "5"},
                // a new page first ends the open channel page
                {"onEndEvent APS0021,onBeginEvent APS0010", "op_type", "page_start", "data_content_id", "1"},
                {"onEndEvent APS0010", "op_type", "page_end"},
                {"", "op_type", "page_end", "come_from_which_pages", "list_container", "data_column_id", "5"},
                {"", "op_type", "page_start", "come_from_which_pages", "comment_list"},
        };
        for (String[] row : rows) {
            // Only the recorded calls are cleared here; the report's open-page state carries over
            // to the next row.
            AnalyticsStandIn.clear();
            // The cast passes the copied pairs as the varargs array itself, and copyOfRange drops
            // the expected text held in row[0].
            HGLNewsReport.sendNewsReportWithDict(event((Object[]) Arrays.copyOfRange(row, 1, row.length)));
            // The message is the whole row, which shows which case failed.
            assertEquals(Arrays.toString(row), row[0], String.join(",", calls(GetuiZjStatisticsUtil.PLATFORM)));
        }

        // Each row gives the page type and name set as extra data, then the calls expected for a
        // plain "show" event. "onEvent " is an onEvent call with an empty code.
        String[][] comments = {{"评论页", "评论点赞成功", "onEvent A0021"}, {"新闻详情页", "回复评论成功", "onEvent A0023"},
                {"新闻详情页", "其他", "onEvent "}, {"列表页", "评论点赞成功", ""}};
        for (String[] comment : comments) {
            AnalyticsStandIn.clear();
            HGLNewsReport.setExtraDatas(event("se_pageType", comment[0], "se_name", comment[1]));
            HGLNewsReport.sendNewsReportWithDict(event("op_type", "show"));
            assertEquals(comment[2], String.join(",", calls(GetuiZjStatisticsUtil.PLATFORM)));
        }
    }

    @Test
    public void siLiPostsOneRecordPerEvent() throws Exception {
        // The SiLi parameters supply the appKey and upload API that the init call is expected to
        // carry.
        init("SiLiStatistics", "{\"CompSiLiStatistics\":{\"appKey\":\"k\",\"uploadApi\":\"http://up\"}}");
        HGLNewsReport.sendNewsReportWithDict(event("op_type", "like", "data_content_id", "7", "user_id", "u1",
                "device_token", "d1"));

        String sili = SiLiStatisticsUtil.PLATFORM;
        assertEquals(Arrays.asList("init k http://up", "postInfo"), calls(sili));
        // postInfo's first argument is a Map. In it, appkey comes from the setup, deviceId comes
        // from device_token, and content is an array whose first record holds the event name, the
        // user, and a remark JSON string carrying news_id.
        Map<?, ?> info = (Map<?, ?>) arg(sili, 1, 1);
        assertEquals("k", info.get("appkey"));
        assertEquals("d1", info.get("deviceId"));
        JSONObject record = ((JSONArray) info.get("content")).getJSONObject(0);
        assertEquals("news_like_click", record.get("event"));
        assertEquals("u1", record.get("userId"));
        assertEquals("7", new JSONObject(record.getString("remark")).get("news_id"));
    }

    /**
     * Shared by the TRS and WM tests. Both platforms are set up together, and only the named one
     * is checked, against its own init URL.
     */
    private void pageWithEvent(String platform, String url) {
        init("TianMuYun,WM", TRS_WM);
        HGLNewsReport.sendNewsReportWithDict(event("op_type", "page_start", "page_name", "P"));
        HGLNewsReport.sendNewsReportWithDict(event("op_type", "click", "event_code", "E1", "data_title", "T",
                "trs_third_id", "0", "share_url", "u"));
        HGLNewsReport.sendNewsReportWithDict(event("op_type", "page_end", "page_name", "P"));

        assertEquals(Arrays.asList("init " + url + " k m", "onPageStart P", "onEvent E1", "onPageEnd P"), calls(platform));
        // The event's third argument is a Map. Its page type comes from the page_name of the open
        // page, its short name from data_title, and its object id is "" even though trs_third_id
        // is "0".
        Map<?, ?> se = (Map<?, ?>) arg(platform, 2, 2);
        assertEquals("P", se.get("se_pageType"));
        assertEquals("T", se.get("se_objectShortName"));
        assertEquals("", se.get("se_objectID"));
    }

    @Test
    public void trsReportsPagesAndEvents() {
        pageWithEvent(TRSAnalyticsUtil.PLATFORM, "https://ta.analytics.example/c");
        // TRS carries share_url through as se_ilurl.
        assertEquals("u", ((Map<?, ?>) arg(TRSAnalyticsUtil.PLATFORM, 2, 2)).get("se_ilurl"));
    }

    @Test
    public void wmReportsPagesAndEvents() {
        pageWithEvent(WMAnalyticsUtil.PLATFORM, "http://ta.trs.cn/c");
        // WM's map has no se_ilurl key at all, rather than an empty value for it.
        assertFalse(((Map<?, ?>) arg(WMAnalyticsUtil.PLATFORM, 2, 2)).containsKey("se_ilurl"));
    }

    @Test
    public void trafficTracksScreensDetailPagesAndUser() {
        // started twice, the plugin is kept once
        init("Jinshan", null);
        // Each setup still records its own init call, so the expected list starts with the init
        // line twice.
        init("Jinshan", null);
        HGLNewsReport.sendNewsReportWithDict(event("event_type", "menu_click", "content_type", "other",
                "data_tab_name", "News", "data_column_name", "Local", "data_title", "T"));
        HGLNewsReport.sendNewsReportWithDict(event("event_type", "page", "content_type", "content", "op_type", "click",
                "data_tab_name", "News", "data_title", "T", "share_url", "u"));
        HGLNewsReport.sendNewsReportWithDict(event("event_type", "page", "content_type", "webpage",
                "data_tab_name", "News", "data_title", "W", "share_url", "w"));
        HGLNewsReport.sendNewsReportWithDict(event("event_type", "login", "user_id", "u1", "version_name", "1.0"));

        String init = "init https://stats.example/traffic.php YOUR_SITE_ID";
        // Screens are tracked as tab/column/title paths, and detail pages as the share URL
        // followed by tab/title. The login event gives trackUser and then two more screens, one
        // carrying version_name.
        assertEquals(Arrays.asList(init, init, "trackScreen News/Local/T", "trackDetailPage u News/T",
                "trackDetailPage w News/W", "trackUser u1", "trackScreen 版本号/1.0", "trackScreen 启动次数"),
                calls(HGTrafficStatisticsUtil.PLATFORM));
    }

    /**
     * Polls every 20 ms for up to 10 seconds and fails with "timed out" after that. The condition
     * is checked first, so a condition that already holds returns at once.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    @Test
    public void cloudSendsCountedEventsOverTheSocket() throws Exception {
        // Asks for port 0, and the socket URL is built from the port the server reports.
        CloudSocketServer server = new CloudSocketServer(0);
        server.start();
        try {
            Bundle bundle = new Bundle();
            // Only cloudUrl is set; no sendDataPlatform entry is given.
            bundle.putString("cloudUrl", "ws://127.0.0.1:" + server.getPort() + "/");
            // a reset while the socket still opens leaves no connection
            HGLNewsReport.initStatistics(context, bundle);
            HGLNewsReport.onReset();
            // The wait gives the socket time to try its connection, so the empty-connections check
            // is not made before an attempt could land.
            Thread.sleep(500);
            await(() -> server.getConnections().isEmpty());
            HGLNewsReport.onAppStart();
            HGLNewsReport.initStatistics(context, bundle);
            // After onAppStart, a second setup with the same Bundle marks the cloud platform as
            // set up.
            assertTrue(HGLNewsReport.isPlatInit("mxu_cloud_statistics"));
            HGLNewsReport.sendNewsReportWithDict(event("op_type", "show", "content_type", "content"));
            HGLNewsReport.sendNewsReportWithDict(event("op_type", "click", "content_type", "content",
                    "data_title", "T", "user_id", "u1", "event_code", "e"));

            // Both events are sent but only one message is expected, the click. The show event is
            // not forwarded, and user_id and event_code are stripped from the payload.
            await(() -> server.messages().size() == 1);
            JSONObject sent = new JSONObject(server.messages().get(0));
            assertEquals("click", sent.get("op_type"));
            assertEquals("T", sent.get("data_title"));
            assertFalse(sent.has("user_id") || sent.has("event_code"));

            HGLNewsReport.onReset();
            await(() -> server.getConnections().isEmpty());
            // The reset closes the connection without sending anything further.
            assertEquals(1, server.messages().size());
        } finally {
            // The server is stopped even when an assertion fails, so its port and threads do not
            // outlive the test.
            server.stop();
        }
    }
}
