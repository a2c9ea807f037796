/*
 * Checks the comment sheet of short-video style 8, an activity started through Go2Util and rebuilt
 * here from the intent it started. setUp empties the recorded requests of the module and global
 * comment endpoints and registers this instance on the EventUtil bus, so onEventMainThread turns
 * each EventBean into a "sign action object" string that tests search; tearDown unregisters it.
 * open optionally signs in, adds the sign and content id, types the text and returns the submit
 * button; posted then waits for the first request to an endpoint and hands back its parameters.
 * With moduleSignForApi in the extras a comment goes to the module path, without it to the global
 * one.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.TestUtil.waitForAdvancing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modshortvideostyle8.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.stub.server.ApiServer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ModShortVideoStyle8CreateCommentActivityTest {

    private static final String MODULE = "/shortvideo/addComment_url";
    private static final String GLOBAL = "/comment/addComment";
    /**
     * Filled on the main thread by onEventMainThread; JUnit makes a new instance for each test, so
     * it starts empty every time.
     */
    private final List<String> events = new ArrayList<>();
    private Application app;
    private ModShortVideoStyle8CreateCommentActivity sheet;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean bean) {
        events.add(bean.sign + " " + bean.action + " " + bean.object);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ApiServer.start();
        // Recorded requests outlive a test, so both lists are emptied here; posted reads index 0
        // and would otherwise see an older post.
        ApiServer.received(MODULE).clear();
        ApiServer.received(GLOBAL).clear();
        Variable.SETTING_USER_TOKEN = "";
        EventUtil.getInstance().register(this);
    }

    @After
    public void tearDown() {
        EventUtil.getInstance().unregister(this);
    }

    /** Signs in if asked, opens the sheet as Go2Util does (its own activity) and types the text. */
    private TextView open(boolean signIn, Bundle extra, String text) {
        if (signIn) {
            // The callback does nothing; completion is detected by polling the token instead.
            LoginUtil.getInstance(app).goLogin("shortvideo", context -> {
            });
            waitForAdvancing(() -> !Variable.SETTING_USER_TOKEN.isEmpty());
        }
        extra.putString("sign", "shortvideo");
        extra.putString("content_id", "201");
        Go2Util.goTo(app, "shortvideo/ModShortVideoStyle8CreateComment", null, "", extra);
        // Building from the started intent gives the activity exactly the extras Go2Util passed;
        // getNextStartedActivity also takes that intent off the queue, so a later open gets its
        // own.
        sheet = Robolectric.buildActivity(ModShortVideoStyle8CreateCommentActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) sheet.findViewById(R.id.comment_edit_input)).setText(text);
        return sheet.findViewById(R.id.comment_submit_to);
    }

    private static Map<String, String> posted(String path) {
        // Advances the looper until at least one request has reached the path, then returns the
        // first one's form parameters.
        waitForAdvancing(() -> !ApiServer.received(path).isEmpty());
        return ApiServer.received(path).get(0).params;
    }

    private void closesWithToast(int text) {
        // Waits for the sheet to finish, then checks the toast it showed on the way out.
        waitForAdvancing(() -> sheet.isFinishing());
        assertEquals(app.getString(text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moduleCommentGoesToTheModuleAndWaitsForReview() {
        Bundle extra = new Bundle();
        extra.putString("moduleSignForApi", "shortvideo");
        extra.putString("column_id", "12");
        open(true, extra, "好看").performClick();
        // The sheet opens with the slide-up-from-bottom enter animation.
        assertEquals(R.anim.push_bottom_in, shadowOf(sheet).getPendingTransitionEnterAnimationResourceId());
        Map<String, String> params = posted(MODULE);
        // One joined string checks four fields at once: the typed text, content id 201 from open,
        // column 12 from the extras and the mod_uniqueid news.
        assertEquals("好看 201 12 news", params.get("content") + " " + params.get("contentid") + " " + params.get("column_id") + " " + params.get("mod_uniqueid"));
        assertEquals(Variable.SETTING_USER_TOKEN, params.get("access_token"));
        // No fid is sent because this is a top-level comment, not a reply.
        assertFalse(params.containsKey("fid"));
        closesWithToast(R.string.comment_create_success_examine);
        // A comment left waiting for review announces no success on the bus.
        assertFalse(events.contains("shortvideo comment_action_comment success"));
    }

    @Test
    public void replyGoesToTheGlobalEndpointIsPublishedAndTold() {
        Bundle extra = new Bundle();
        extra.putInt("is_reply", 1);
        extra.putString("fid", "7");
        extra.putString("uid_reply", "u2");
        open(true, extra, "同意").performClick();
        // is_reply 1 switches the input's hint to the reply hint.
        assertEquals(app.getString(R.string.comment_create_hint2), ((EditText) sheet.findViewById(R.id.comment_edit_input)).getHint().toString());
        Map<String, String> params = posted(GLOBAL);
        assertEquals("7 u2", params.get("fid") + " " + params.get("uid_reply"));
        closesWithToast(R.string.comment_create_success);
        // A published reply posts the comment_action_comment success event under the shortvideo
        // sign.
        assertTrue(events.contains("shortvideo comment_action_comment success"));
    }

    @Test
    public void emptyTextOrNoConnectionSendsNothing() {
        TextView submit = open(true, new Bundle(), "");
        submit.performClick();
        // a post would hold the button until its reply
        assertTrue(submit.isClickable());
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the next submit stops at the connection check: the toast appears
        // and the global endpoint stays empty, which also covers the earlier empty-text click.
        shadowOf(manager).setActiveNetworkInfo(null);
        open(false, new Bundle(), "好看").performClick();
        assertEquals(app.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        assertTrue(ApiServer.received(GLOBAL).isEmpty());
    }

    @Test
    public void signedOutCommentAsksForSignIn() {
        open(false, new Bundle(), "好看").performClick();
        // Signed out, the comment is still posted; the need-login toast follows its reply.
        posted(GLOBAL);
        waitForAdvancing(() -> app.getString(R.string.comment_create_need_login).equals(ShadowToast.getTextOfLatestToast()));
        // the sign-in a second later; the stand-in signs the user in at once
        waitForAdvancing(() -> "reader".equals(ApiServer.user(Variable.SETTING_USER_TOKEN)));
        // The sheet stays open while the user is being signed in.
        assertFalse(sheet.isFinishing());
    }

    private boolean tap(int x, int y) {
        // A down and an up at the same point make one tap; the result says whether that tap
        // finished the sheet.
        sheet.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        sheet.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        return sheet.isFinishing();
    }

    @Test
    public void cancelOrATapOutsideThePanelClosesTheSheet() {
        open(false, new Bundle(), "");
        int[] panel = new int[2];
        sheet.findViewById(R.id.ll_comment_layout).getLocationInWindow(panel);
        // A tap 5 px inside the panel's top-left corner leaves the sheet open, while one at window
        // point 5, 5, outside the panel, closes it.
        assertFalse(tap(panel[0] + 5, panel[1] + 5));
        assertTrue(tap(5, 5));
        // The finished sheet is replaced by a fresh one so the cancel button can be tested on its
        // own.
        open(false, new Bundle(), "");
        sheet.findViewById(R.id.comment_submit_cancel).performClick();
        assertTrue(sheet.isFinishing());
    }
}
