/*
 * Robolectric tests of the photo-set detail activity, run against the stub ApiServer. They cover
 * paging and captions, the share menus, the opinion tip, like and favour with the TRS report,
 * related items, and partner ("youliao") sets loaded through the news feed with browse-time
 * tracking. open builds the same Go2Util route a list would use, takes the started intent, sets up
 * the activity and waits until its data has loaded. lastParams waits for a request on a path and
 * returns the newest one's parameters. setUp clears the recorded requests for every path in PATHS,
 * so those reads cannot see requests from earlier tests.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.compnewsdetailstyle13.R;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.actionbar.HGLActionBar;
import com.zenbefen.android.library.trsanalytics.TRSAnalyticsUtil;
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

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PhotosDetailStyle13ActivityTest {

    /**
     * These are the endpoints whose requests the tests read. Requests on a path left out of this
     * list would survive from earlier tests, and lastParams could return them.
     */
    private static final String[] PATHS = {"/photos/detail", "/photos/relate", "/photos/praise", "/photos/favor",
            "/credit/operation", "/newsfeed/detail", "/newsfeed/track", "/publish/youliao_relate", "/publish/behavior_create"};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The controller holds the activity most recently opened. Tests call controller.pause() after
     * finish() so the activity sends its tracking on exit. Each open replaces it.
     */
    private ActivityController<PhotosDetailStyle13Activity> controller;

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        for (String path : PATHS) {
            ApiServer.received(path).clear();
        }
    }

    @After
    public void tearDown() {
        // The token is reset here because a login in one test would otherwise make later tests run
        // as a logged-in user.
        Variable.SETTING_USER_TOKEN = "";
        HGLNewsReport.onAppStart();
    }

    /** Opens the set as a list does: through Go2Util with the item's values; waits for the set. */
    private PhotosDetailStyle13Activity open(String... keysAndValues) {
        Map<String, String> params = new LinkedHashMap<>();
        // Arguments are read as key/value pairs, so an odd count makes keysAndValues[i + 1] throw.
        // A repeated key keeps its last value, and LinkedHashMap keeps the given order in the
        // route.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // Under Robolectric a started activity is not launched; the shadow application only
        // records its intent, which next() then takes.
        Go2Util.goTo(app, Go2Util.join("photos", "PhotosDetailStyle13", params), "", "", null);
        Intent intent = next();
        assertEquals(PhotosDetailStyle13Activity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(PhotosDetailStyle13Activity.class, intent).setup();
        PhotosDetailStyle13Activity activity = controller.get();
        // The set's data arrives asynchronously from the stub server, so the test waits until bean
        // is set before any view is checked.
        TestUtil.waitFor(() -> activity.bean != null);
        return activity;
    }

    private Intent next() {
        // The shadow returns the oldest recorded start and removes it, so each call reads the next
        // intent in order.
        return shadowOf(app).getNextStartedActivity();
    }

    private static int drawableOf(ImageView view) {
        // The result is the resource id the drawable was created from, which lets a test tell
        // still frames, animations and icons apart.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static Map<String, String> lastParams(String path) {
        // This waits for at least one request and then takes the last. Because setUp cleared the
        // list, that request belongs to the current test.
        TestUtil.waitFor(() -> !ApiServer.received(path).isEmpty());
        List<ApiServer.Request> requests = ApiServer.received(path);
        return requests.get(requests.size() - 1).params;
    }

    @Test
    public void showsTheSetPageByPageWithCaptionAndShareMenus() {
        // With a token set, opening the set also sends a watch_news credit operation.
        Variable.SETTING_USER_TOKEN = "tok";
        PhotosDetailStyle13Activity a = open("id", "301");
        assertEquals("301", lastParams("/photos/detail").get("id"));
        assertEquals(3, a.mViewPager.getAdapter().getCount());
        assertEquals("春天的湖边", a.mTitle.getText().toString());
        // The index counter starts at "1" for the first page, and the total is written as "/ 3".
        assertEquals("1", a.mIndex.getText().toString());
        assertEquals("/ 3", a.mIndexTotal.getText().toString());
        assertTrue(a.mBrief.getText().toString().startsWith("清晨的湖面上"));
        assertEquals("watch_news", lastParams("/credit/operation").get("operation"));

        // the long caption shows four lines until a tap shows it all
        TestUtil.waitFor(() -> a.mBrief.getLineCount() > 4);
        // The collapsed caption height is four text lines plus two fixed dimensions of 50 and 48,
        // each converted by Util.toDip.
        assertEquals(a.mBrief.getLineHeight() * 4 + Util.toDip(50) + Util.toDip(48), a.getBriefDefaultHeight());
        assertEquals(a.getBriefDefaultHeight(), a.mBriefLayout.getLayoutParams().height);
        // A tap on the caption switches the layout height to the full caption height.
        a.mBrief.performClick();
        assertEquals(a.getBriefHeight(), a.mBriefLayout.getLayoutParams().height);

        a.mViewPager.setCurrentItem(1);
        assertEquals("2", a.mIndex.getText().toString());
        assertEquals("午后的游船。", a.mBrief.getText().toString());
        a.mViewPager.setCurrentItem(2);
        assertEquals("湖边的春天。", a.mBrief.getText().toString());

        // The action bar is the first child of photo_actionbar_layout. Its title is blank, and
        // menu 11 is the right-hand "more" image.
        HGLActionBar bar = (HGLActionBar) ((ViewGroup) a.findViewById(R.id.photo_actionbar_layout)).getChildAt(0);
        assertEquals("", bar.getTitleView().getText().toString());
        assertEquals(a.mRightMenuImg, bar.getMenu(11));
        assertEquals(R.drawable.newsdetail13_tuji_more, drawableOf(a.mRightMenuImg));

        a.mRightMenuImg.performClick();
        Intent share = next();
        assertEquals(ModuleActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("Share", share.getStringExtra(Go2Util.KEY_CLASS_NAME));
        Bundle extra = share.getBundleExtra(Go2Util.KEY_EXTRA);
        // The top-right menu opens Share with copy link, collection and the function menu all
        // enabled.
        assertTrue(extra.getBoolean("showCopyLink") && extra.getBoolean("showCollection") && extra.getBoolean("showFuncMenu"));
        assertEquals(ConfigureUtils.config_map.get("attrs/newReportLink"), extra.getString("newReportLink"));
        // The content id "9301" differs from the set id "301"; it is the value the stub server
        // returns for this set.
        assertEquals("9301", extra.getString("content_id"));
        assertEquals("春天的湖边", extra.getString("title"));
        // This check runs after the pager has moved to its third page.
        assertTrue(extra.getString("pic_url").endsWith("301_3.jpg"));

        a.detailBottomView.getShare().performClick();
        Bundle bottom = next().getBundleExtra(Go2Util.KEY_EXTRA);
        assertTrue(bottom.getBoolean("showCopyLink"));
        // The bottom share keeps copy link but never adds the collection key.
        assertFalse(bottom.containsKey("showCollection"));
        assertEquals("春天的湖边", bottom.getString("title"));
    }

    @Test
    public void opinionTipShowsOnlyForASetWithASubscribeId() {
        TextView tip = open("id", "301").findViewById(R.id.photo_pager_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(ConfigureUtils.config_map.get("attrs/tujiOpinionTip"), tip.getText().toString());

        // Set 302 comes with no subscribe id, so its tip stays hidden.
        assertEquals(View.GONE, open("id", "302").findViewById(R.id.photo_pager_tip).getVisibility());
    }

    @Test
    public void likeAnimatesShowsTheTipAndReportsToTianMuYun() {
        Bundle statistics = new Bundle();
        statistics.putString("sendDataPlatform", "TianMuYun");
        statistics.putString("thirdpartyParams", "{\"CompTRSAnalytics\":{\"android_appkey\":\"k\",\"android_MPID\":\"m\"}}");
        HGLNewsReport.onAppStart();
        HGLNewsReport.initStatistics(app, statistics);
        AnalyticsStandIn.clear();
        LoginUtil.getInstance(app).goLogin("photos", context -> { });
        // The login runs asynchronously, so the test waits until it has stored a token.
        TestUtil.waitFor(() -> !Variable.SETTING_USER_TOKEN.isEmpty());

        PhotosDetailStyle13Activity a = open("id", "301");
        ImageView like = a.detailBottomView.getLike();
        // An unliked button shows the first still frame, _00. A click swaps in a running
        // AnimationDrawable and sends a praise request for "301".
        assertEquals(R.drawable.newsdetail13_like_00, drawableOf(like));
        like.performClick();
        TestUtil.waitFor(() -> like.getDrawable() instanceof AnimationDrawable);
        assertTrue(((AnimationDrawable) like.getDrawable()).isRunning());
        assertEquals("301", lastParams("/photos/praise").get("content_id"));

        TextView tip = a.findViewById(R.id.like_tips_tv);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(ConfigureUtils.getModuleData("photos").get("attrs/likeQuickComment"), tip.getText().toString());
        // Idling the main looper for 1.5 seconds lets the tip's animation finish, leaving it moved
        // 250 to the left and fully transparent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(-250f, tip.getTranslationX(), 0.01f);
        assertEquals(0f, tip.getAlpha(), 0.01f);

        List<List<Object>> trs = AnalyticsStandIn.sent(TRSAnalyticsUtil.PLATFORM);
        // The like's report is the last TRS call: onEvent A0021 with the page type and the set's
        // id and title.
        List<Object> event = trs.get(trs.size() - 1);
        assertEquals("onEvent", event.get(0));
        assertEquals("A0021", event.get(1));
        Map<?, ?> data = (Map<?, ?>) event.get(2);
        assertEquals("点赞成功", data.get("se_name"));
        assertEquals("普通稿件详情页", data.get("se_pageType"));
        assertEquals("301", data.get("se_selfObjectID"));
        assertEquals("春天的湖边", data.get("se_objectShortName"));

        ImageView favor = a.detailBottomView.getFavor();
        favor.performClick();
        TestUtil.waitFor(() -> drawableOf(favor) == R.drawable.newsdetail13_collected);
        // both are kept for the user: the set opened again shows them
        a = open("id", "301");
        // Reopened, the like shows its last animation frame, _23, and the favour icon stays
        // collected. A second favour tap then removes it with op "del".
        assertEquals(R.drawable.newsdetail13_like_23, drawableOf(a.detailBottomView.getLike()));
        ImageView kept = a.detailBottomView.getFavor();
        assertEquals(R.drawable.newsdetail13_collected, drawableOf(kept));
        kept.performClick();
        TestUtil.waitFor(() -> drawableOf(kept) == R.drawable.newsdetail13_tuji_uncollect);
        assertEquals("del", lastParams("/photos/favor").get("op"));
    }

    @Test
    public void relatedItemsLoadBelowAndOpen() {
        PhotosDetailStyle13Activity a = open("id", "301");
        // Related items load after the set does, so the test waits for two rows on set 301.
        TestUtil.waitFor(() -> a.mRelateLayout.getChildCount() == 2);
        assertEquals("301", lastParams("/photos/relate").get("id"));
        assertEquals(View.VISIBLE, a.mRelateLayout.getVisibility());
        TextView first = (TextView) a.mRelateLayout.getChildAt(0);
        assertEquals("城市夜景", first.getText().toString());

        first.performClick();
        // The first row opens another photo set with id "302". The second row opens a WebActivity.
        Intent set = next();
        assertEquals(PhotosDetailStyle13Activity.class.getName(), set.getComponent().getClassName());
        assertEquals("302", set.getBundleExtra(Go2Util.KEY_EXTRA).getString("id"));
        a.mRelateLayout.getChildAt(1).performClick();
        assertEquals(WebActivity.class.getName(), next().getComponent().getClassName());

        PhotosDetailStyle13Activity other = open("id", "302");
        TestUtil.waitFor(() -> other.mRelateLayout.getChildCount() == 1);
        // Set 302's only related item is set 301.
        assertEquals("春天的湖边", ((TextView) other.mRelateLayout.getChildAt(0)).getText().toString());
    }

    @Test
    public void youliaoLoadsThroughTheNewsFeedAndReportsTheBrowseTime() throws Exception {
        // For youliao, third_sec_id "yl1" fetches the detail (/newsfeed/detail) and the related
        // list (/publish/youliao_relate), while /photos/relate is never called. id_2 holds rectId
        // and infoId separated by "|".
        PhotosDetailStyle13Activity a = open("from", "youliao", "id_2", "r1|i1", "third_sec_id", "yl1",
                "third_id", "t1", "channelTag", "c1");
        assertEquals("yl1", lastParams("/newsfeed/detail").get("infoId"));
        assertEquals("合作方图集", a.mTitle.getText().toString());
        Map<String, String> relate = lastParams("/publish/youliao_relate");
        assertEquals("picset", relate.get("infoType"));
        assertEquals("yl1", relate.get("infoId"));
        assertEquals(HogeNewsFeedUtil.getUniqueIDImp(app), relate.get("deviceId"));
        TestUtil.waitFor(() -> a.mRelateLayout.getChildCount() == 1);
        assertTrue(ApiServer.received("/photos/relate").isEmpty());

        a.detailBottomView.getComment().performClick();
        Intent comment = next();
        assertEquals("CommentList", comment.getStringExtra(Go2Util.KEY_CLASS_NAME));
        // The comment list receives the partner ids third_id and third_sec_id.
        assertEquals("t1", comment.getBundleExtra(Go2Util.KEY_EXTRA).getString("third_id"));
        assertEquals("yl1", comment.getBundleExtra(Go2Util.KEY_EXTRA).getString("third_sec_id"));

        a.mViewPager.setCurrentItem(1);
        // The sleep uses real time, so the reported duration must be at least 1100 ms. finish()
        // followed by pause() sends the tracking.
        Thread.sleep(1100);
        a.finish();
        controller.pause();
        Map<String, String> track = lastParams("/newsfeed/track");
        // "r1|i1" is split on "|" into rectId "r1" and infoId "i1".
        assertEquals("r1", track.get("rectId"));
        assertEquals("i1", track.get("infoId"));
        assertEquals("c1", track.get("channelTag"));
        assertEquals("picset", track.get("infoType"));
        assertEquals("1.0", track.get("progress"));
        long ms = Long.parseLong(track.get("duration"));
        assertTrue(ms >= 1100);
        // the behaviour record counts whole seconds
        Map<String, String> behavior = lastParams("/publish/behavior_create");
        // The behaviour record takes whole seconds of the same duration, so 1100 ms becomes "1".
        assertEquals(String.valueOf(ms / 1000), behavior.get("duration"));
        assertEquals("yl1", behavior.get("infoId"));
    }

    @Test
    public void youliaoSecondaryIdIsReadOnlyWithoutRectIdAndWithTwoParts() {
        // When rectId and infoId are passed directly, id_2 is ignored and "R" and "I" are sent.
        open("from", "youliao", "rectId", "R", "infoId", "I", "id_2", "r1|i1", "third_sec_id", "yl1").finish();
        controller.pause();
        assertEquals("R", lastParams("/newsfeed/track").get("rectId"));
        assertEquals("I", lastParams("/newsfeed/track").get("infoId"));

        // Clearing the list makes the next lastParams wait for this second set's own request.
        ApiServer.received("/newsfeed/track").clear();
        // An id_2 with only one part, "r1", leaves both rectId and infoId as empty strings.
        open("from", "youliao", "id_2", "r1", "third_sec_id", "yl1").finish();
        controller.pause();
        assertEquals("", lastParams("/newsfeed/track").get("rectId"));
        assertEquals("", lastParams("/newsfeed/track").get("infoId"));
    }
}
