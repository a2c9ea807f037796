/*
 * Checks ShortVideoJsonUtil's parsing of video lists, slides and comments into beans. Each media
 * URL is built by joining its parts, and bad or missing input gives empty lists.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.NewsVideoBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShortVideoJsonUtilTest {

    private static final String ITEM = "{\"id\":\"7\",\"title\":\"T\",\"indexpic\":{\"host\":\"http://h/\",\"dir\":\"d/\",\"filepath\":\"p/\",\"filename\":\"a.jpg\"},"
            + "\"video\":{\"host\":\"http://v/\",\"dir\":\"vd\",\"filepath\":\"vp/\",\"filename\":\"a.mp4\",\"duration\":\"12\"}}";

    @Test
    public void parsesVideoListBareOrWrapped() {
        // Both a bare array and an object wrapping the array under "list" are accepted; the
        // leading space before the object is tolerated.
        ArrayList bare = ShortVideoJsonUtil.getVideoBeanList("[" + ITEM + "]");
        ArrayList wrapped = ShortVideoJsonUtil.getVideoBeanList(" {\"list\":[" + ITEM + "," + ITEM + "]}");
        assertEquals(1, bare.size());
        assertEquals(2, wrapped.size());
        NewsBean bean = (NewsBean) bare.get(0);
        assertEquals("7", bean.getId());
        assertEquals("http://h/d/p/a.jpg", bean.getImgUrl());
        assertEquals("http://v/vd/vp/a.mp4", bean.getVideo());
    }

    @Test
    public void badInputGivesEmptyLists() throws Exception {
        // None of these throws: null, non-JSON text, an object without "slide", and an object
        // where a comment array is expected all give empty lists.
        assertTrue(ShortVideoJsonUtil.getVideoBeanList(null).isEmpty());
        assertTrue(ShortVideoJsonUtil.getVideoBeanList("not json").isEmpty());
        assertTrue(ShortVideoJsonUtil.getSlideList(new JSONObject("{}")).isEmpty());
        assertTrue(ShortVideoJsonUtil.getCommentBeanList("{}").isEmpty());
    }

    @Test
    public void parsesSlidesWithChildImagesAndCommentsWithReplies() throws Exception {
        JSONObject obj = new JSONObject("{\"slide\":[{\"id\":\"s1\",\"childs_data\":[{\"host\":\"http://c/\",\"filename\":\"1.jpg\"},{\"host\":\"\"}]}]}");
        NewsVideoBean slide = ShortVideoJsonUtil.getSlideList(obj).get(0);
        assertEquals("s1", slide.getId());
        assertEquals(1, slide.getChild_datas().size());
        assertEquals("http://c/1.jpg", slide.getChild_datas().get(0));

        // The top-level comment uses the "pub_time" key and the reply uses "pubtime"; both must
        // reach getPubTime.
        ArrayList<CommentBean> comments = ShortVideoJsonUtil.getCommentBeanList("[{\"id\":\"c1\",\"content\":\"好\",\"pub_time\":\"100\","
                + "\"member_info\":{\"nick_name\":\"N\"},\"replies\":[{\"id\":\"r1\",\"pubtime\":\"200\"}]}]");
        CommentBean comment = comments.get(0);
        assertEquals("好", comment.getContent());
        assertEquals("100", comment.getPubTime());
        assertEquals("r1", comment.getReplies().get(0).getId());
        assertEquals("200", comment.getReplies().get(0).getPubTime());
    }
}
