/*
 * Drives X5OutLinkFragment as a WebActivity page, as a module page and as the home's web tab,
 * against a local HTTP server whose page titles come from the first letter of the requested path.
 * PageShadow replaces Robolectric's web view so a load posts onPageStarted at once, fetches the
 * page on its own thread, then posts progress 100 and onPageFinished with the page's title. Its
 * pending count rises on each load and falls when the load finishes; the helpers open, go and
 * webTab wait for it to reach zero. gate lets a test hold server replies to observe the loading
 * state. The tests cover title and progress, back handling, URL flags, edge flings, screenshot
 * detection and paired analytics events.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.sun.net.httpserver.HttpServer;
import com.zenbefen.android.factory.base.HomeActivity;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.actionbar.HGLActionBar;
import com.zenbefen.android.library.getuizjstatistics.GetuiZjStatisticsUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.stub.analytics.AnalyticsStandIn;
import com.zenbefen.android.stub.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Installs PageShadow for every WebView created in these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = X5OutLinkFragmentTest.PageShadow.class)
public class X5OutLinkFragmentTest {

    /** Robolectric's web view, fetching http pages: a load starts at once, ends with the page's title. */
    @Implements(WebView.class)
    public static class PageShadow extends ShadowWebView {
        /**
         * Static and keyed by URL, so a title stored by one load is found by getTitle through
         * whatever URL the view currently shows.
         */
        static final Map<String, String> titles = new ConcurrentHashMap<>();
        @RealObject
        WebView real;
        /**
         * Scripts passed as "javascript:" URLs are recorded here instead of loaded, so tests can
         * check which page function was called.
         */
        String lastScript;
        /**
         * Loads started but not yet finished; raised in loadUrl and lowered in the posted finish,
         * which runs on the main looper.
         */
        int pending;

        @Implementation
        protected void loadUrl(String url, Map<String, String> headers) {
            if (url.startsWith("javascript:")) {
                lastScript = url;
                return;
            }
            // Keeping Robolectric's own load and history entry lets getUrl, goBack and
            // getLastLoadedUrl follow these loads.
            super.loadUrl(url, headers);
            pushEntryToHistory(url);
            pending++;
            Handler main = new Handler(Looper.getMainLooper());
            main.post(() -> getWebViewClient().onPageStarted(real, url, null));
            // The fetch runs off the main thread because the server may be blocked on gate, and
            // the test must be able to keep running the looper while it waits.
            new Thread(() -> {
                String html;
                try (InputStream in = new URL(url).openStream()) {
                    html = new String(in.readAllBytes());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                main.post(() -> {
                    // The title is the text between the tags, 7 being the length of "<title>"; for
                    // "/a.html" this stores "Page A".
                    titles.put(url, html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>")));
                    getWebChromeClient().onProgressChanged(real, 100);
                    getWebViewClient().onPageFinished(real, url);
                    pending--;
                });
            }).start();
        }

        @Implementation
        protected String getTitle() {
            return titles.get(getUrl());
        }
    }

    /** The device's image store, holding one image. */
    public static class Images extends ContentProvider {
        /**
         * Set by screenshot() before it announces a change, so the next query returns this path.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Fills the requested columns in their order: the first gets the path, the second the
            // current time in seconds.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path, System.currentTimeMillis() / 1000});
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * Starts open with count 0; a test replaces it with a count of 1 to hold replies until it
     * counts down. Volatile because server threads read it.
     */
    private volatile CountDownLatch gate = new CountDownLatch(0);

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        // Port 0 lets the system choose a free port; page() reads the port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                gate.await();
            } catch (InterruptedException ignored) {
            }
            // The page name is the first character after the slash, upper-cased: "/a.html" gives
            // "A" and the title "Page A".
            String name = exchange.getRequestURI().getPath().substring(1, 2).toUpperCase();
            byte[] page = ("<html><head><title>Page " + name + "</title></head></html>").getBytes();
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        // Releases any reply still held on the gate before the server stops.
        gate.countDown();
        server.stop(0);
        HGLNewsReport.onAppStart();
    }

    private String page(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name + ".html";
    }

    /**
     * Goes through Go2Util.goTo so the intent is the one the app itself starts for the outlink;
     * the returned controller has not yet been set up.
     */
    private ActivityController<WebActivity> start(String outlink, Bundle bundle) {
        Go2Util.goTo(app, "", outlink, "", bundle);
        return Robolectric.buildActivity(WebActivity.class, shadowOf(app).getNextStartedActivity());
    }

    /** The home as the launcher starts it (with the bundle, if any), on its web tab at page a. */
    private X5OutLinkFragment webTab(Bundle bundle) {
        // The web module's outlink is set before the home is built, so the tab's first load is
        // page a.
        ConfigureUtils.getModuleData("web").put(Go2Util.KEY_OUTLINK, page("a"));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).putExtra(Go2Util.KEY_EXTRA, bundle);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
        ((ViewGroup) home.findViewById(R.id.home_tabs)).getChildAt(2).performClick(); // 网页
        X5OutLinkFragment page = (X5OutLinkFragment) home.getSupportFragmentManager().findFragmentByTag("web");
        TestUtil.waitFor(() -> web(page).pending == 0);
        return page;
    }

    /**
     * Reads the bar's background as a ColorDrawable; 0 means fully transparent.
     */
    private static int barColour(X5OutLinkFragment page) {
        return ((ColorDrawable) bar(page).getBackground()).getColor();
    }

    private static X5OutLinkFragment page(FragmentActivity activity) {
        return (X5OutLinkFragment) activity.getSupportFragmentManager().findFragmentById(R.id.module_container);
    }

    private static X5OutLinkFragment open(ActivityController<? extends FragmentActivity> controller) {
        X5OutLinkFragment page = page(controller.setup().get());
        TestUtil.waitFor(() -> web(page).pending == 0);
        return page;
    }

    private void go(X5OutLinkFragment page, String... names) {
        for (String name : names) {
            page.webBase.getWebView().loadUrl(page(name));
            TestUtil.waitFor(() -> web(page).pending == 0);
        }
    }

    private static PageShadow web(X5OutLinkFragment page) {
        return Shadow.extract(page.webBase.getWebView().getView());
    }

    private static String url(X5OutLinkFragment page) {
        return page.webBase.getWebView().getUrl();
    }

    private static HGLActionBar bar(X5OutLinkFragment page) {
        ViewGroup root = (ViewGroup) page.getView();
        // The bar is the fragment root's first child on some pages and its second on others.
        return (HGLActionBar) root.getChildAt(root.getChildAt(0) instanceof HGLActionBar ? 0 : 1);
    }

    private static String title(X5OutLinkFragment page) {
        return bar(page).getTitleView().getText().toString();
    }

    /**
     * Sends down, move and up at x 5, 65 and 125, 10 ms apart, at y 300, to the given edge strip,
     * then idles the looper so posted work runs.
     */
    private static void fling(X5OutLinkFragment page, int strip) {
        View view = page.getView().findViewById(strip);
        for (int i = 0; i < 3; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 1 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action, 5 + i * 60, 300, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsTheLinkAndShowsItsTitle() {
        // With the gate closed the page stays loading: the title is the loading text and the
        // progress bar shows; after the release the title becomes "Page A" and the progress bar
        // goes.
        gate = new CountDownLatch(1);
        X5OutLinkFragment page = page(start(page("a"), null).setup().get());
        // The sign is empty because start passes "" as the sign to goTo.
        assertEquals("", page.getArguments().getString(Go2Util.KEY_SIGN));
        assertEquals(page("a"), web(page).getLastLoadedUrl());
        assertEquals(app.getString(R.string.web_loading), title(page));
        View progress = page.getView().findViewById(R.id.progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        gate.countDown();
        TestUtil.waitFor(() -> "Page A".equals(title(page)));
        assertEquals(View.GONE, progress.getVisibility());

        // as the module page "web", with the progress bar turned off
        gate = new CountDownLatch(1);
        Bundle extra = new Bundle();
        extra.putString(Go2Util.KEY_OUTLINK, page("b"));
        // mxu_params "showProgress=0" keeps the progress bar hidden even while the reply is held.
        extra.putString("mxu_params", "showProgress=0");
        Intent module = new Intent(app, ModuleActivity.class).putExtra(Go2Util.KEY_SIGN, "web").putExtra(Go2Util.KEY_EXTRA, extra);
        X5OutLinkFragment modulePage = page(Robolectric.buildActivity(ModuleActivity.class, module).setup().get());
        assertEquals(page("b"), web(modulePage).getLastLoadedUrl());
        assertEquals(View.GONE, modulePage.getView().findViewById(R.id.progress).getVisibility());
        gate.countDown();
        TestUtil.waitFor(() -> "Page B".equals(title(modulePage)));
    }

    @Test
    public void backStepsThroughHistoryThenClosesTheSubPage() {
        X5OutLinkFragment page = open(start(page("a"), null));
        go(page, "b");
        // With history, the back menu and the system back both step back to page a; with none
        // left, the back menu finishes the activity.
        page.onMenuClick(HGLActionBar.BACK_MENU, null);
        assertEquals(page("a"), url(page));
        go(page, "b");
        page.getActivity().onBackPressed();
        assertEquals(page("a"), url(page));
        assertFalse(page.getActivity().isFinishing());
        page.onMenuClick(HGLActionBar.BACK_MENU, null);
        assertTrue(page.getActivity().isFinishing());

        // webSpecialBack=1: back reloads the page instead
        X5OutLinkFragment special = open(start(page("a") + "?webSpecialBack=1", null));
        go(special, "b");
        special.onMenuClick(HGLActionBar.BACK_MENU, null);
        assertEquals(page("b"), url(special));
        assertEquals(1, web(special).getReloadInvocations());
    }

    @Test
    public void backOnATabPageReturnsToTheWebHome() {
        // On the tab, back steps from c to b. The clear menu returns to a and reloads; the history
        // is cleared only after the looper's clock moves, and the clear menu then disappears.
        X5OutLinkFragment page = webTab(null);
        go(page, "b", "c");
        page.onMenuClick(HGLActionBar.BACK_MENU, null);
        assertEquals(page("b"), url(page));

        bar(page).getMenu(17).performClick(); // the clear menu
        assertEquals(page("a"), url(page));
        assertEquals(1, web(page).getReloadInvocations());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(web(page).wasClearHistoryCalled());
        assertNull(bar(page).getMenu(17));

        // On the tab's home page back reloads again instead of finishing the activity.
        page.onMenuClick(HGLActionBar.BACK_MENU, null);
        assertEquals(2, web(page).getReloadInvocations());
        assertFalse(page.getActivity().isFinishing());
    }

    @Test
    public void urlFlagsAndSignUpMode() {
        // The flag adds menu 19, whose click starts the share page with the full URL, flag
        // included, as content_url.
        X5OutLinkFragment page = open(start(page("a") + "?showOutlinkMenu=1", null));
        bar(page).getMenu(19).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals("Share", share.getStringExtra(Go2Util.KEY_CLASS_NAME));
        assertEquals(page("a") + "?showOutlinkMenu=1", share.getBundleExtra(Go2Util.KEY_EXTRA).getString("content_url"));

        Bundle signUp = new Bundle();
        signUp.putBoolean("is_sign_up", true);
        // In sign-up mode the bar starts transparent with its title hidden, and menu 16 runs the
        // page's shareData script.
        X5OutLinkFragment signUpPage = webTab(signUp);
        assertEquals(0, barColour(signUpPage));
        assertEquals(View.GONE, bar(signUpPage).getTitleView().getVisibility());
        bar(signUpPage).getMenu(16).performClick();
        assertEquals("javascript:shareData()", web(signUpPage).lastScript);
        // scrolling down fades its bar in
        signUpPage.webBase.getWebView().getView().scrollTo(0, 2000);
        assertEquals(Color.WHITE, barColour(signUpPage));

        // attrs/is_show_share turns the share menu off
        ConfigureUtils.getModuleData("web").put("attrs/is_show_share", "0");
        assertNull(bar(webTab(signUp)).getMenu(16));
    }

    @Test
    public void scrollLeavesAnOrdinaryPagesBar() {
        X5OutLinkFragment page = webTab(null);
        // On a page not in sign-up mode scrolling leaves the bar colour unchanged.
        int colour = barColour(page);
        page.webBase.getWebView().getView().scrollTo(0, 600);
        assertEquals(colour, barColour(page));
    }

    @Test
    public void edgeFlingsGoBackAndToTheNextTab() {
        // A right-edge fling does nothing on a stand-alone page; a left-edge fling goes back to a
        // unless forbiddenLeftSlid=1 keeps it on b. On the tab, a right-edge fling hides it and
        // shows the "harvest" tab.
        for (String flag : new String[]{"", "?forbiddenLeftSlid=1"}) {
            X5OutLinkFragment page = open(start(page("a") + flag, null));
            go(page, "b");
            fling(page, R.id.webview_gesture_right); // a page of its own has no next tab
            fling(page, R.id.webview_gesture_left);
            assertEquals(flag.isEmpty() ? page("a") : page("b"), url(page));
        }
        X5OutLinkFragment tab = webTab(null);
        go(tab, "b");
        fling(tab, R.id.webview_gesture_right);
        assertTrue(tab.isHidden());
        assertFalse(tab.getParentFragmentManager().findFragmentByTag("harvest").isHidden());
    }

    /**
     * Announces a new image at the given path and idles the looper so the page's observer runs.
     */
    private void screenshot(String path) {
        Images.path = path;
        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenshotWhileShownCallsThePage() {
        // Registers Images under the media authority, so the page's queries on the image store
        // reach it.
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        ActivityController<? extends FragmentActivity> controller = start(page("a"), null);
        X5OutLinkFragment page = open(controller);
        // A path outside Screenshots calls nothing; a path under Screenshots runs onScreenShot;
        // after the pause a new screenshot calls nothing.
        screenshot("/sdcard/Pictures/photo_1.png");
        assertNull(web(page).lastScript);
        screenshot("/sdcard/Pictures/Screenshots/Screenshot_1.png");
        assertEquals("javascript:onScreenShot()", web(page).lastScript);

        web(page).lastScript = null;
        controller.pause();
        screenshot("/sdcard/Pictures/Screenshots/Screenshot_2.png");
        assertNull(web(page).lastScript);
    }

    /**
     * Keeps only begin and end events sent to the Getui platform, each as the call name and its
     * event id.
     */
    private static List<String> pageEvents() {
        List<String> out = new ArrayList<>();
        for (List<Object> call : AnalyticsStandIn.sent(GetuiZjStatisticsUtil.PLATFORM)) {
            if (String.valueOf(call.get(0)).matches("on(Begin|End)Event")) {
                out.add(call.get(0) + " " + call.get(1));
            }
        }
        return out;
    }

    @Test
    public void pageStartAndEndArePaired() {
        Bundle platforms = new Bundle();
        platforms.putString("sendDataPlatform", "GTZJStatistics");
        // Turns on the GTZJStatistics platform, then clears what was recorded so far.
        HGLNewsReport.initStatistics(app, platforms);
        AnalyticsStandIn.clear();

        // Only created, so isServicePage can be set before the page starts; despite the hide
        // toggles and the pause, exactly one APS0007 begin and one end are sent.
        ActivityController<? extends FragmentActivity> service = start(page("a"), null).create();
        X5OutLinkFragment servicePage = page(service.get());
        servicePage.isServicePage = true;
        service.start().resume();
        servicePage.onHiddenChanged(false);
        servicePage.onHiddenChanged(true);
        service.pause();
        assertEquals(Arrays.asList("onBeginEvent APS0007", "onEndEvent APS0007"), pageEvents());

        AnalyticsStandIn.clear();
        // A page opened from a list container reports APS0021, again as one begin and one end.
        Bundle column = new Bundle();
        column.putString("h5_from_page_flag", "list_container");
        column.putString("statistics_tag_id", "5");
        column.putString("Statistics_Column_Name", "Local");
        column.putString("sign_of_listcontainer", "news");
        ActivityController<? extends FragmentActivity> list = start(page("a"), column).setup();
        page(list.get()).sendListContainerNewsReport(false);
        page(list.get()).onHiddenChanged(true);
        list.pause();
        assertEquals(Arrays.asList("onBeginEvent APS0021", "onEndEvent APS0021"), pageEvents());
    }

    @Test
    public void helpersForOtherPages() {
        X5OutLinkFragment page = open(start(page("a"), null));
        go(page, "b", "c");
        // webGoBack is true while history remains; clearAllWeb returns to page a and leaves no
        // history.
        assertTrue(page.webGoBack());
        page.clearAllWeb();
        assertEquals(page("a"), url(page));
        assertFalse(page.webGoBack());

        // The header keeps 12 characters and adds "...": "A title long" is 12 characters.
        page.setHeaderText("A title longer than twelve");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("A title long...", title(page));
        assertEquals(0xff123456, page.getLeftClearView(0xff123456, "x").getCurrentTextColor());
        assertEquals(Util.dip2px(9), page.getNavBarImageView(R.drawable.web_close, true).getPaddingLeft());
    }
}
