/*
 * Exercises the search list's third row style under Robolectric: each test builds beans with post,
 * binds them through bind the way the list adapter does, then reads the row's public views. Text,
 * colours and visibilities are checked directly. Image loads are checked through the URL each
 * ImageView carries under the R.id.image_url tag, so no picture has to finish downloading. The
 * first test also clicks the row and follows the started intent to WebActivity and its extras.
 */
package com.zenbefen.android.factory.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.WebActivity;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SearchResultBean;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SearchStyle1Item3Test {

    private final Application app = RuntimeEnvironment.getApplication();

    /** As the search list's adapter does: a row for the list, then the bean bound to it. */
    private SearchStyle1Item3 bind(SearchResultBean bean) {
        SearchStyle1Item3 row = new SearchStyle1Item3(app, new FrameLayout(app));
        row.setData(bean, 0);
        return row;
    }

    /**
     * Every image gets the same 600×400 size; only the URL varies between callers.
     */
    private static ImageData image(String url) {
        ImageData data = new ImageData();
        data.setUrl(url);
        data.setWidth(600);
        data.setHeight(400);
        return data;
    }

    /**
     * Builds an answered post with an avatar and `images` pictures named p1 to pN. The comment
     * count is left empty so the first test can check that an empty value is shown as "0". The
     * picture count tuji_num "5" differs from the list size, which lets the thumbnail test tell
     * the badge's source apart from images.size().
     */
    private static SearchResultBean post(int images) {
        SearchResultBean bean = new SearchResultBean();
        bean.setId("9");
        bean.setTitle("路灯坏了");
        bean.setOutlink("http://127.0.0.1/post/9.html");
        bean.setUser_name("张三");
        bean.setColumn_name("城建");
        bean.setContent_type_info_name("提问了");
        bean.setIs_reply("1");
        // Time is in seconds; the first test expects it multiplied by 1000 and formatted as
        // yyyy-MM-dd HH:mm.
        bean.setTime("1700000000");
        bean.setComment_num("");
        bean.setTuji_num("5");
        bean.setPostAvatar(image("http://127.0.0.1/avatar.png"));
        ArrayList<ImageData> list = new ArrayList<>();
        for (int i = 1; i <= images; i++) {
            list.add(image("http://127.0.0.1/p" + i + ".png"));
        }
        bean.setImages(list);
        return bean;
    }

    private static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns the URL the row last asked to load into this view, read from the view's tag under
     * R.id.image_url; null when the row requested nothing.
     */
    private static Object loading(ImageView view) {
        return view.getTag(R.id.image_url);
    }

    @Test
    public void showsThePostAndOpensItsOutlink() {
        SearchStyle1Item3 row = bind(post(0));
        assertEquals("张三 ", row.view_item_username1.getText().toString());
        assertEquals(" 城建 ", row.view_item_username2.getText().toString());
        assertEquals(Color.parseColor("#63a0f3"), row.view_item_username2.getCurrentTextColor());
        assertEquals("提问了", row.view_item_username_do.getText().toString());
        assertEquals("已回复", row.view_item_status.getText().toString());
        assertEquals(0xFF9E9E9E, row.view_item_status.getCurrentTextColor());
        // The expected text is built with the same pattern and the default time zone, so the check
        // holds on any machine's zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1700000000000L)),
                row.view_item_time.getText().toString());
        assertEquals("0", row.view_item_comment_tv.getText().toString());
        assertEquals("路灯坏了", row.view_item_content.getText().toString());
        assertEquals("http://127.0.0.1/avatar.png", loading(row.view_item_head_img));
        assertEquals(View.GONE, row.view_item_big_iv_rl.getVisibility());
        assertEquals(View.GONE, row.view_item_1_pics_ll.getVisibility());

        // Robolectric records the activity a click starts instead of launching it, and
        // getNextStartedActivity hands back that intent.
        row.view_item_layout.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // The outlink and id travel inside a bundle under Go2Util.KEY_EXTRA, not as top-level
        // intent extras.
        Bundle extra = intent.getBundleExtra(Go2Util.KEY_EXTRA);
        assertEquals("http://127.0.0.1/post/9.html", extra.getString(Go2Util.KEY_OUTLINK));
        assertEquals("9", extra.getString("id"));
    }

    @Test
    public void showsOneBigImageThumbnailsOrTheVideoCover() {
        // one picture: the big image, no play icon; a video post keeps its title mark
        SearchResultBean one = post(1);
        one.setIs_have_content_video("1");
        SearchStyle1Item3 row = bind(one);
        assertEquals(true, shown(row.view_item_big_iv_rl));
        assertEquals(View.GONE, row.view_item_1_pics_ll.getVisibility());
        assertEquals(View.GONE, row.view_item_video_icon.getVisibility());
        assertEquals("http://127.0.0.1/p1.png", loading(row.view_item_big_iv));
        assertEquals("视频 路灯坏了", row.view_item_content.getText().toString());

        // several: three thumbnails at most, the third with the post's picture count
        row = bind(post(4));
        assertEquals(View.GONE, row.view_item_big_iv_rl.getVisibility());
        assertEquals(true, shown(row.view_item_1_iv2) && shown(row.view_item_1_iv3_fl));
        assertEquals("5图", row.view_item_iv_num.getText().toString());
        assertEquals("http://127.0.0.1/p3.png", loading(row.view_item_1_iv3));
        // Two pictures keep the thumbnail row but set the third frame to INVISIBLE rather than
        // GONE.
        row = bind(post(2));
        assertEquals(true, shown(row.view_item_1_pics_ll) && shown(row.view_item_1_iv2));
        assertEquals(View.INVISIBLE, row.view_item_1_iv3_fl.getVisibility());

        // no picture, a video: its cover with the play icon, and no mark on the title
        SearchResultBean video = post(0);
        video.setIs_have_content_video("1");
        video.setPostVideoPic(image("http://127.0.0.1/cover.png"));
        row = bind(video);
        assertEquals(true, shown(row.view_item_big_iv_rl) && shown(row.view_item_video_icon));
        assertEquals("http://127.0.0.1/cover.png", loading(row.view_item_big_iv));
        assertEquals("路灯坏了", row.view_item_content.getText().toString());
    }

    @Test
    public void aReusedRowKeepsTheDefaultAvatarWhenTheLastPostsAvatarArrives() throws Exception {
        // The avatar points at a real drawable file through a file URI, so the loader can actually
        // finish the first post's avatar after the row has been rebound.
        SearchResultBean poster = post(0);
        poster.setPostAvatar(image(new File("src/main/res/drawable/short_video8_praise_off.png").toURI().toString()));
        SearchStyle1Item3 row = bind(poster);
        SearchResultBean anonymous = post(0);
        anonymous.setIs_anonymous("1");
        // Rebinding the same row at position 1 mirrors a RecyclerView reusing it for another,
        // anonymous post.
        row.setData(anonymous, 1);
        // The real sleep gives the background load of the first avatar time to complete, and
        // idling the main looper then runs any result it posted; the default icon must survive
        // both.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.user_default_icon, shadowOf(row.view_item_head_img.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anonymousPostsShowTheDefaultAvatarAndReplyStatusHasItsColour() {
        SearchResultBean bean = post(0);
        bean.setIs_anonymous("1");
        bean.setIs_reply("0");
        SearchStyle1Item3 row = bind(bean);
        assertEquals(R.drawable.user_default_icon, shadowOf(row.view_item_head_img.getDrawable()).getCreatedFromResId());
        // The tag must not name the post's avatar, so an anonymous row never asks for it.
        assertNotEquals("http://127.0.0.1/avatar.png", loading(row.view_item_head_img));
        assertEquals("未回复", row.view_item_status.getText().toString());
        assertEquals(Color.RED, row.view_item_status.getCurrentTextColor());
    }
}
