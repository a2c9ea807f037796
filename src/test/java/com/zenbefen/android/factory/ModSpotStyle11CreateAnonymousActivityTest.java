/*
 * Checks the anonymous-identity page of spot style 11, where a signed-in user sets a custom
 * nickname and avatar. Before each test the user signs in through LoginUtil and the kept nickname
 * is reset with call, which sends GET or POST to a configured API key with the current token. open
 * starts the page through Spot11Go2Util, builds it from the started intent and waits until the
 * nickname was fetched and an avatar drawable or image url is present; tests then drive the avatar
 * picker and the confirm, restore and cancel actions and check the recorded set_custom_nickname
 * requests. Gallery answers the page's query when a content Uri comes back from the picker.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotstyle11.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Spot11Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.stub.server.ApiServer;
import com.zenbefen.android.util.HGLNet;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ModSpotStyle11CreateAnonymousActivityTest {

    /** The gallery's provider: answers the picked image's file path. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test before the provider is registered; every query returns this one path.
         */
        static String path;

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // One row with one value, so the projection p must name exactly one column, or addRow
            // throws.
            MatrixCursor cursor = new MatrixCursor(p);
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        public String getType(Uri u) { return "image/jpeg"; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled only while the cancel test has this instance registered on the bus.
     */
    private final List<EventBean> events = new ArrayList<>();
    private Map<String, String> api;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean bean) {
        events.add(bean);
    }

    @Before
    public void signIn() throws Exception {
        ApiServer.start();
        // The spot module's API urls, which call looks up by key.
        api = ConfigureUtils.getApiData(ConfigureUtils.getModuleData("spot"));
        List<Context> done = new ArrayList<>();
        LoginUtil.getInstance(app).goLogin("spot", done::add);
        // goLogin's callback adds the context, so a non-empty list means sign-in finished.
        TestUtil.waitFor(() -> !done.isEmpty());
        // Clears what an earlier test kept, so each test opens on the default nickname and avatar.
        call("reset_custom_nickname", "", null);
    }

    /** Calls the server as the signed-in user. */
    private JSONObject call(String key, String query, Map<String, Object> form) throws Exception {
        // The extra query follows the token, for example "&custom_nickname=Amy"; the configured
        // url must already hold a query string for the leading & to fit.
        String url = ConfigureUtils.getUrl(api, key) + "&access_token=" + Variable.SETTING_USER_TOKEN + query;
        // A null form means GET; any form, even an empty map, means POST.
        return new JSONObject(HGLNet.execute(form == null ? "GET" : "POST", url, null, form));
    }

    private ModSpotStyle11CreateAnonymousActivity open() {
        // Counted before opening so the wait below needs a new fetch, not an earlier one.
        int gets = ApiServer.received("/spot/get_custom_nickname").size();
        Spot11Go2Util.goCreateAnonymous(app, "spot");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ModSpotStyle11CreateAnonymousActivity.class.getName(), intent.getComponent().getClassName());
        ModSpotStyle11CreateAnonymousActivity activity = Robolectric.buildActivity(ModSpotStyle11CreateAnonymousActivity.class, intent).setup().get();
        TestUtil.waitFor(() -> ApiServer.received("/spot/get_custom_nickname").size() > gets);
        // Either a drawable is set, the default, or the image url tag is set for a kept avatar
        // being loaded.
        TestUtil.waitFor(() -> avatar(activity).getDrawable() != null || avatar(activity).getTag(R.id.image_url) != null);
        return activity;
    }

    private static ImageView avatar(Activity activity) {
        return activity.findViewById(R.id.nick_avatar_iv);
    }

    private static String nickname(Activity activity) {
        return ((EditText) activity.findViewById(R.id.nick_name_edit_input)).getText().toString();
    }

    private static boolean isDefaultAvatar(Activity activity) {
        // True when the avatar's drawable was made from the default head image resource.
        return shadowOf(avatar(activity).getDrawable()).getCreatedFromResId() == R.drawable.sport6_head_img;
    }

    private static File picture(String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // A 1600 by 1200 JPEG, large enough that the page's shrinking to 800 wide shows.
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return new File(path);
    }

    @Test
    public void opensWithTheKeptNicknameAndAvatarElseTheDefault() throws Exception {
        ModSpotStyle11CreateAnonymousActivity activity = open();
        assertEquals("", nickname(activity));
        assertTrue(isDefaultAvatar(activity));

        File file = picture(app.getCacheDir() + "/a.jpg");
        // Keeps nickname Amy with the uploaded file a.jpg for the signed-in user.
        call("set_custom_nickname", "&custom_nickname=Amy", Map.of("file", file));
        activity = open();
        assertEquals("Amy", nickname(activity));
        // The part of the API url before "spot/"; the avatar url is built under it from the user
        // reader and the file name a.jpg.
        String host = ConfigureUtils.getUrl(api, "get_custom_nickname").split("spot/")[0];
        assertEquals(host + "spot/avatar/reader/a.jpg", avatar(activity).getTag(R.id.image_url));
    }

    @Test
    public void avatarFromCameraOrGalleryIsShrunkShownAndUploaded() throws Exception {
        ModSpotStyle11CreateAnonymousActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        avatar(activity).performClick();
        // A denied camera permission, result -1, opens no picker dialog.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        avatar(activity).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("设置自定义头像", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(R.id.select_camera_layout).performClick();
        // Choosing the camera closes the dialog and starts a capture for result.
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera writes its picture into the app's storage file behind the output Uri
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.zenbefen.android.factory.fileprovider", output.getAuthority());
        // The file is found under the external files directory by the Uri's last path segment.
        File shot = picture(app.getExternalFilesDir(null) + "/" + output.getLastPathSegment());
        // Size before the result comes back, to show the page then rewrote the file smaller.
        long taken = shot.length();
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        Bitmap shown = ((BitmapDrawable) avatar(activity).getDrawable()).getBitmap();
        // The 1600-wide picture is shown 800 wide, and the file on disk shrinks too.
        assertEquals(800, shown.getWidth());
        assertTrue(shot.length() < taken);

        ((EditText) activity.findViewById(R.id.nick_name_edit_input)).setText("Cam");
        activity.findViewById(R.id.nick_confirm_tv).performClick();
        TestUtil.waitFor(activity::isFinishing);
        List<ApiServer.Request> sets = ApiServer.received("/spot/set_custom_nickname");
        // The upload is recorded as file, name and byte length, which must match the shrunk file.
        assertEquals("file:" + shot.getName() + ":" + shot.length(), sets.get(sets.size() - 1).params.get("file"));

        activity = open();
        avatar(activity).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_gallery_layout).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        assertEquals("image/*", gallery.intent.getType());
        Gallery.path = picture(app.getCacheDir() + "/picked.jpg").getPath();
        Robolectric.setupContentProvider(Gallery.class, "spot11.gallery");
        // Kept to prove a cancelled pick leaves the same drawable in place.
        Drawable before = avatar(activity).getDrawable();
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        assertSame(before, avatar(activity).getDrawable());
        // The Uri uses Gallery's authority, whose query gives the picked file's path; that
        // 1600-wide picture is shown 800 wide.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://spot11.gallery/1")));
        assertEquals(800, ((BitmapDrawable) avatar(activity).getDrawable()).getBitmap().getWidth());

        // a capture that was cancelled leaves no avatar to upload
        activity = open();
        avatar(activity).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_camera_layout).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        ((EditText) activity.findViewById(R.id.nick_name_edit_input)).setText("NoPic");
        // sets is the recorded list itself, so its size grows as new requests arrive.
        int saved = sets.size();
        activity.findViewById(R.id.nick_confirm_tv).performClick();
        TestUtil.waitFor(() -> sets.size() > saved);
        // The first request after the earlier ones carries no file field.
        assertNull(sets.get(saved).params.get("file"));
    }

    @Test
    public void confirmSavesTheNicknameThatTheNextOpenShows() throws Exception {
        ModSpotStyle11CreateAnonymousActivity activity = open();
        ((EditText) activity.findViewById(R.id.nick_name_edit_input)).setText("猫&狗+1");
        activity.findViewById(R.id.nick_confirm_tv).performClick();
        TestUtil.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        List<ApiServer.Request> sets = ApiServer.received("/spot/set_custom_nickname");
        // Saved by POST, and with no file because no avatar was picked.
        assertEquals("POST", sets.get(sets.size() - 1).method);
        assertNull(sets.get(sets.size() - 1).params.get("file"));
        assertEquals("猫&狗+1", nickname(open()));
    }

    @Test
    public void emptyNicknameOrNoConnectionSendsNothing() throws Exception {
        ModSpotStyle11CreateAnonymousActivity activity = open();
        int sets = ApiServer.received("/spot/set_custom_nickname").size();
        TextView confirm = activity.findViewById(R.id.nick_confirm_tv);
        confirm.performClick();
        // An empty nickname only toasts and leaves the button clickable, since nothing is sent.
        assertEquals("你还没有输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(confirm.isClickable());

        ((EditText) activity.findViewById(R.id.nick_name_edit_input)).setText("Off");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        confirm.performClick();
        assertEquals(app.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        // Waits on the real clock so a request sent off the main thread would have been recorded
        // before the count is compared.
        Thread.sleep(300);
        assertEquals(sets, ApiServer.received("/spot/set_custom_nickname").size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void restoreDefaultClearsTheKeptNickname() throws Exception {
        // The empty map still makes this a POST.
        call("set_custom_nickname", "&custom_nickname=Zed", Map.of());
        ModSpotStyle11CreateAnonymousActivity activity = open();
        assertEquals("Zed", nickname(activity));
        // Tapping nick_name_tv restores the default nickname and avatar.
        activity.findViewById(R.id.nick_name_tv).performClick();
        TestUtil.waitFor(() -> "还原成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", nickname(activity));
        assertTrue(isDefaultAvatar(activity));
        // The server's kept nickname is empty as well, not just the field.
        assertEquals("", call("get_custom_nickname", "", null).getString("custom_nickname"));
    }

    @Test
    public void cancelBackAndTouchCloseWithSlideOut() {
        EventUtil.getInstance().register(this);
        // way 0 taps cancel, 1 presses back and 2 touches at point 5, 5.
        for (int way = 0; way < 3; way++) {
            ModSpotStyle11CreateAnonymousActivity activity = open();
            events.clear();
            if (way == 0) {
                activity.findViewById(R.id.nick_cancle_tv).performClick();
            } else if (way == 1) {
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            } else {
                activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            }
            TestUtil.waitFor(() -> !events.isEmpty());
            // Each way first posts finishComment under the spot sign, then finishes with the
            // slide-out-bottom exit animation.
            assertTrue(EventUtil.isEvent(events.get(0), "spot", "finishComment"));
            assertTrue(activity.isFinishing());
            assertEquals(R.anim.slide_out_bottom, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
        }
        EventUtil.getInstance().unregister(this);
    }
}
