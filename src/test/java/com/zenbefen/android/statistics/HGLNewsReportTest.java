/*
 * Tests HGLNewsReport, which hands each statistics event to plugins registered by platform name.
 * setUp starts a JDK HttpServer on a free loopback port whose handler answers "{}" and queues one
 * Hit per request. Tests point plugins at it through eventBundle, then poll hits with a timeout,
 * where null means nothing was sent. onAppStart clears the plugins' initialised state, so tearDown
 * calls it along with stopping the server and clearing proxy properties, and each test initialises
 * its own plugins.
 */
package com.zenbefen.android.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;
import com.zenbefen.android.factory.TestUtil;
import com.zenbefen.android.statistics.util.NewsReportUtil;
import com.zenbefen.android.stub.server.ApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HGLNewsReportTest {

    /** One request that reached the listener: method, uri, headers we check, body. */
    static class Hit {
        /**
         * Only the two signing headers are kept; body is decoded as UTF-8.
         */
        String method, uri, timestamp, signature, body;
    }

    private HttpServer server;
    /**
     * Filled by the server thread and read by the test thread, hence a thread-safe queue whose
     * poll can wait.
     */
    private final BlockingQueue<Hit> hits = new LinkedBlockingQueue<>();
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, which local reads back; a backlog of 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Hit hit = new Hit();
            hit.method = exchange.getRequestMethod();
            hit.uri = exchange.getRequestURI().toString();
            hit.timestamp = exchange.getRequestHeaders().getFirst("X-API-TIMESTAMP");
            hit.signature = exchange.getRequestHeaders().getFirst("X-API-SIGNATURE");
            try (InputStream in = exchange.getRequestBody()) {
                hit.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // Content length 2 matches the two bytes of "{}"; the Hit is queued only after the
            // exchange closes, so a polled hit means its response was already sent.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
            hits.add(hit);
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // The YiChun test routes HTTP through the local server with these properties; clearing
        // them sends later tests' requests directly again.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        HGLNewsReport.onAppStart();
    }

    private String local() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/log/";
    }

    private Bundle eventBundle() {
        Bundle bundle = new Bundle();
        // The event plugin posts to this URL, app id and key feed the signature header, and
        // sendDataPlatform names YiChun as the extra platform to set up.
        bundle.putString("statcollectDomain", local());
        bundle.putString("statcollectId", "app1");
        bundle.putString("statcollectKey", "key1");
        bundle.putString("sendDataPlatform", "Yichun");
        return bundle;
    }

    private static HashMap<String, Object> event(String opType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("op_type", opType);
        map.put("data_content_id", "42");
        map.put("data_title", "Title");
        return map;
    }

    @Test
    public void initKeepsOnlyPluginsThatInitialise() {
        HGLNewsReport.onAppStart();
        HGLNewsReport.initStatistics(context, eventBundle());
        assertTrue(HGLNewsReport.isPlatInit("Event_statistics"));
        // no cloudUrl for the cloud, and GeTui is not in sendDataPlatform: they decline
        assertFalse(HGLNewsReport.isPlatInit("mxu_cloud_statistics"));
        assertFalse(HGLNewsReport.isPlatInit("GTZJStatistics"));
        // YiChun has no stored key on the first start: it stores one and declines
        assertFalse(HGLNewsReport.isPlatInit("Yichun"));
        // An empty name matches no plugin.
        assertFalse(HGLNewsReport.isPlatInit(""));

        HGLNewsReport.onAppStart();
        assertFalse(HGLNewsReport.isPlatInit("Event_statistics"));
    }

    @Test
    public void theAppsStartKeepsTheEventPluginThatPostsToTheApiServer() throws Exception {
        ApiServer.start();
        List<ApiServer.Request> posts = ApiServer.received("/statcollect/");
        // Cleared first, so only this send's posts count; data_content_id arrives as
        // content_fromid.
        posts.clear();
        HGLNewsReport.sendNewsReportWithDict(event("like"));
        TestUtil.waitFor(() -> !posts.isEmpty());
        assertEquals("42", posts.get(0).params.get("content_fromid"));
    }

    @Test
    public void eventPluginPostsSignedForm() throws Exception {
        HGLNewsReport.initStatistics(context, eventBundle());
        HashMap<String, Object> map = event("collect_cancel");
        // source_id "0" must be left out of the form.
        map.put("source_id", "0");
        HGLNewsReport.sendNewsReportWithDict(map);

        Hit hit = hits.poll(10, TimeUnit.SECONDS);
        assertEquals("POST", hit.method);
        assertEquals("/log/", hit.uri);
        assertTrue(hit.body, hit.body.contains("content_fromid=42"));
        // Matches content_type=collect as a whole parameter, followed by & or at the end, so a
        // longer value such as collect_cancel fails.
        assertTrue(hit.body.contains("content_type=collect&") || hit.body.endsWith("content_type=collect"));
        // The cancel variant sends operating_state=-1.
        assertTrue(hit.body.contains("operating_state=-1"));
        assertFalse(hit.body.contains("source_id"));
        assertEquals(6, hit.timestamp.length());
        // The expected signature is recomputed from app id, key, the timestamp header actually
        // sent and "1.0".
        assertEquals(NewsReportUtil.signature("app1", "key1", hit.timestamp, "1.0"), hit.signature);
    }

    @Test
    public void eventPluginSkipsUncountedAndUntargetedEvents() throws Exception {
        HGLNewsReport.initStatistics(context, eventBundle());
        HGLNewsReport.sendNewsReportWithDict(event("duration"));
        HGLNewsReport.sendNewsReportWithDict(event("share")); // a share without share_type
        // "TianMuYun" names another plugin, so the event plugin ignores this send; the one-second
        // poll must stay empty for all three sends.
        HGLNewsReport.sendNewsReportByPlat("TianMuYun", event("click"));
        assertNull(hits.poll(1, TimeUnit.SECONDS));

        // The overload with the platform last reaches the event plugin when it is named.
        HGLNewsReport.sendNewsReportByPlat(event("click"), "Event_statistics");
        assertTrue(hits.poll(10, TimeUnit.SECONDS).body.contains("content_type=click"));
    }

    @Test
    public void yiChunSendsExtraDataOnceThroughItsEndpoint() throws Exception {
        // With the proxy set to the local server, YiChun's request to its own host arrives here in
        // proxy form, with the full URL as the request URI.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        HGLNewsReport.initStatistics(context, eventBundle()); // stores the key
        // The first init stored a key and declined; after onAppStart, the second init succeeds.
        HGLNewsReport.onAppStart();
        HGLNewsReport.initStatistics(context, eventBundle());
        assertTrue(HGLNewsReport.isPlatInit("Yichun"));

        HashMap<String, Object> extra = new HashMap<>();
        extra.put("paramsType", "yichun_news_action");
        HGLNewsReport.setExtraDatas(extra);
        HashMap<String, Object> map = new HashMap<>();
        map.put("data_content_id", "7");
        map.put("share_url", "http://news.example/n?id=7&p=2");
        HGLNewsReport.sendNewsReportByPlat("Yichun", map);

        Hit hit = hits.poll(10, TimeUnit.SECONDS);
        assertEquals("GET", hit.method);
        assertTrue(hit.uri, hit.uri.startsWith("http://news.example/v4/index.php?c=App_Xinhuazhiyun&m=index&"));
        assertTrue(hit.uri.contains("newsId=7"));
        // The share URL, with its own ? and &, survives as one encoded newsUrl parameter.
        assertEquals("http://news.example/n?id=7&p=2", Uri.parse(hit.uri).getQueryParameter("newsUrl"));
        // paramsType selects this request but is not sent with it.
        assertFalse(hit.uri.contains("paramsType"));

        // the extra data was for that send only
        HGLNewsReport.sendNewsReportByPlat("Yichun", map);
        assertNull(hits.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void yiChunRenewsKeyOlderThanADay() throws Exception {
        SharedPreferences sp = context.getSharedPreferences("yichun_config_info", Context.MODE_PRIVATE);
        HGLNewsReport.initStatistics(context, eventBundle());
        JSONObject first = new JSONObject(sp.getString("config_info", ""));
        String key = first.getString("key");
        assertTrue(key.startsWith("YOUR_APP_ID_"));
        // The stored sign is 32 characters long.
        assertEquals(32, first.getString("sign").length());

        // A second start within a day keeps the stored key.
        HGLNewsReport.onAppStart();
        HGLNewsReport.initStatistics(context, eventBundle());
        assertEquals(key, new JSONObject(sp.getString("config_info", "")).getString("key"));

        // 86401 seconds is one day plus one second back; setting the key to "old" makes a renewal
        // visible.
        first.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000 - 86401));
        first.put("key", "old");
        sp.edit().putString("config_info", first.toString()).commit();
        HGLNewsReport.onAppStart();
        HGLNewsReport.initStatistics(context, eventBundle());
        assertNotEquals("old", new JSONObject(sp.getString("config_info", "")).getString("key"));
    }
}
