/*
 * Turns server JSON text into beans for a short-video feed, a slide carousel, a single detail item
 * and threaded comments. Each method creates its result first and fills it key by key through
 * JsonUtil.parseJsonBykey. The list builders catch failures and return a partly filled bean or a
 * shorter or empty list instead of throwing. Image, avatar and video addresses are built by
 * joining the host, dir, filepath and filename parts of a nested object, and getImgUrl applies
 * that rule to a single object. getCommentBeanList sends both top-level comments and their replies
 * through getCommentBean.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.NewsVideoBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShortVideoJsonUtil {
    /**
     * Accepts either a bare JSON array or an object whose "list" key holds the array; the trimmed
     * text starting with "{" selects the object form. Returns one NewsBean per element in array
     * order, and an empty list when the text is unparsable, lacks "list", or the array has no
     * elements.
     */
    public static ArrayList getVideoBeanList(String response) {
        ArrayList<NewsBean> list = new ArrayList<NewsBean>();
        try {
            JSONArray array = null;
            try {
                // A null response throws here and is caught below, leaving array null, so the
                // method returns the empty list.
                if (response.trim().startsWith("{")) {
                    JSONObject jobj = new JSONObject(response);
                    array = jobj.getJSONArray("list");
                } else {
                    array = new JSONArray(response);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    NewsBean bean = new NewsBean();
                    JSONObject jsonObject = array.optJSONObject(i);
                    bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                    bean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
                    bean.setBrief(JsonUtil.parseJsonBykey(jsonObject, "brief"));
                    bean.setModule_id(JsonUtil.parseJsonBykey(jsonObject, "module_id"));
                    bean.setContent_id(JsonUtil.parseJsonBykey(jsonObject, "content_id"));
                    bean.setOutlink(JsonUtil.parseJsonBykey(jsonObject, "outlink"));
                    bean.setPublish_time(JsonUtil.parseJsonBykey(jsonObject, "publish_time"));
                    bean.setSource(JsonUtil.parseJsonBykey(jsonObject, "source"));
                    // content_url alone is read with optString, which gives an empty string for a
                    // missing key. An element that is not a JSON object is null here and throws,
                    // and the outer catch then returns only the beans collected before it.
                    bean.setContent_url(jsonObject.optString("content_url"));
                    bean.setCssid(JsonUtil.parseJsonBykey(jsonObject, "cssid"));
                    bean.setContent_fromid(JsonUtil.parseJsonBykey(jsonObject, "content_fromid"));
                    bean.setColumn_name(JsonUtil.parseJsonBykey(jsonObject, "column_name"));
                    bean.setColumn_id(JsonUtil.parseJsonBykey(jsonObject, "column_id"));
                    bean.setBundle_id(JsonUtil.parseJsonBykey(jsonObject, "bundle_id"));
                    bean.setAuthor(JsonUtil.parseJsonBykey(jsonObject, "author"));
                    bean.setComment_num(JsonUtil.parseJsonBykey(jsonObject, "comment_num"));
                    bean.setShare_num(JsonUtil.parseJsonBykey(jsonObject, "share_num"));
                    bean.setClick_num(JsonUtil.parseJsonBykey(jsonObject, "click_num"));
                    bean.setPraise_count(JsonUtil.parseJsonBykey(jsonObject, "praise_count"));
                    // The "my_praise" key fills the duanzi praise flag, so the setter name and the
                    // JSON key differ here.
                    bean.setDuanzi_is_praise(JsonUtil.parseJsonBykey(jsonObject, "my_praise"));
                    bean.setOrder_id(JsonUtil.parseJsonBykey(jsonObject, "order_id"));

                    try {
                        JSONObject indexpic = jsonObject.optJSONObject("indexpic");
                        String img = JsonUtil.parseJsonBykey(indexpic, "host") + JsonUtil.parseJsonBykey(indexpic, "dir") + JsonUtil.parseJsonBykey(indexpic, "filepath")
                                + JsonUtil.parseJsonBykey(indexpic, "filename");
                        bean.setImgUrl(img);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bean.setCreate_user(JsonUtil.parseJsonBykey(jsonObject, "create_user"));

                    bean.setBrief(JsonUtil.parseJsonBykey(jsonObject, "brief"));
                    try {
                        // The video entry is read as a string and parsed again as an object, and
                        // unlike the cover a "/" is put between dir and filepath. A missing or
                        // malformed video is ignored without a trace, so video and duration stay
                        // unset.
                        if(!TextUtils.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "video"))){
                            JSONObject video = new JSONObject(JsonUtil.parseJsonBykey(jsonObject, "video"));
                            String vidoeurl = JsonUtil.parseJsonBykey(video, "host") + JsonUtil.parseJsonBykey(video, "dir") + "/"
                                    + JsonUtil.parseJsonBykey(video, "filepath") + JsonUtil.parseJsonBykey(video, "filename");
                            bean.setVideo(vidoeurl);
                            bean.setDuration(JsonUtil.parseJsonBykey(video, "duration"));
                        }
                    } catch (Exception e) {
                    }

                    bean.setAuthor(JsonUtil.parseJsonBykey(jsonObject, "author"));
                    // getImgUrl returns an empty string when avatar is absent or not an object,
                    // and string joining never yields null, so this path always sets a non-null
                    // avatar.
                    bean.setAvatar(getImgUrl(jsonObject.optJSONObject("avatar")));
                    bean.setPraise_count(JsonUtil.parseJsonBykey(jsonObject, "praise_count"));

                    list.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Reads the "slide" array of an already parsed object into NewsVideoBeans, one per entry in
     * order. An empty or missing "slide" value returns the empty list at once. A value that is not
     * an array makes slideArray null, so length() throws and the outer catch returns the list
     * still empty.
     */
    public static ArrayList<NewsVideoBean> getSlideList(JSONObject jsonObject) {
        ArrayList<NewsVideoBean> list = new ArrayList<NewsVideoBean>();
        try {
            if (TextUtils.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "slide")))
                return list;
            JSONArray slideArray = jsonObject.optJSONArray("slide");
            int length = slideArray.length();
            for (int i = 0; i < length; i++) {
                NewsVideoBean bean = new NewsVideoBean();
                JSONObject mjobj = slideArray.optJSONObject(i);
                bean.setId(JsonUtil.parseJsonBykey(mjobj, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(mjobj, "title"));
                bean.setBrief(JsonUtil.parseJsonBykey(mjobj, "brief"));
                bean.setModule_id(JsonUtil.parseJsonBykey(mjobj, "module_id"));
                bean.setContent_id(JsonUtil.parseJsonBykey(mjobj, "content_id"));
                bean.setOutlink(JsonUtil.parseJsonBykey(mjobj, "outlink"));
                bean.setPublish_time(JsonUtil.parseJsonBykey(mjobj, "publish_time"));
                bean.setSource(JsonUtil.parseJsonBykey(mjobj, "source"));
                bean.setCssid(JsonUtil.parseJsonBykey(mjobj, "cssid"));
                bean.setContent_fromid(JsonUtil.parseJsonBykey(mjobj, "content_fromid"));
                bean.setColumn_name(JsonUtil.parseJsonBykey(mjobj, "column_name"));
                bean.setColumn_id(JsonUtil.parseJsonBykey(mjobj, "column_id"));
                bean.setBundle_id(JsonUtil.parseJsonBykey(mjobj, "bundle_id"));
                bean.setAuthor(JsonUtil.parseJsonBykey(mjobj, "author"));
                bean.setComment_num(JsonUtil.parseJsonBykey(mjobj, "comment_num"));
                bean.setClick_num(JsonUtil.parseJsonBykey(mjobj, "click_num"));
                try {
                    // Here indexpic is taken in its string form and parsed again, so a missing or
                    // non-object value throws and is ignored, leaving the image unset. The URL
                    // joins its parts with no separator, as in getVideoBeanList.
                    JSONObject indexpic = new JSONObject(JsonUtil.parseJsonBykey(mjobj, "indexpic"));
                    String img = JsonUtil.parseJsonBykey(indexpic, "host") + JsonUtil.parseJsonBykey(indexpic, "dir") + JsonUtil.parseJsonBykey(indexpic, "filepath")
                            + JsonUtil.parseJsonBykey(indexpic, "filename");
                    bean.setImgUrl(img);
                } catch (Exception e) {
                }
                try {
                    // As in the feed parser, "/" is inserted between dir and filepath, but no
                    // duration is read for slides.
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(mjobj, "video"))) {
                        JSONObject video = new JSONObject(JsonUtil.parseJsonBykey(mjobj, "video"));
                        String vidoeurl = JsonUtil.parseJsonBykey(video, "host") + JsonUtil.parseJsonBykey(video, "dir") + "/"
                                + JsonUtil.parseJsonBykey(video, "filepath") + JsonUtil.parseJsonBykey(video, "filename");
                        bean.setVideo(vidoeurl);
                    }
                } catch (Exception e) {
                }

                try {
                    List<String> childDatas = new ArrayList<String>();
                    // Entries of childs_data with an empty host are skipped, and the rest become
                    // host+dir+filepath+filename URLs. The child list is set only when childs_data
                    // is non-empty. A non-object entry makes getJSONObject throw, so the whole
                    // child list is dropped for that slide, but the slide itself is still added.
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(mjobj, "childs_data"))) {
                        JSONArray childjsArray = new JSONArray(JsonUtil.parseJsonBykey(mjobj, "childs_data"));
                        int childSize = childjsArray.length();
                        for (int j = 0; j < childSize; j++){
                            JSONObject object = childjsArray.getJSONObject(j);
                            if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(object, "host")))
                                childDatas.add(JsonUtil.parseJsonBykey(object, "host") + JsonUtil.parseJsonBykey(object, "dir") + JsonUtil.parseJsonBykey(object, "filepath")
                                        + JsonUtil.parseJsonBykey(object, "filename"));
                        }
                        bean.setChild_datas(childDatas);
                    }
                } catch (Exception e) {

                }

                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * A null object, which optJSONObject returns for a missing or non-object key, yields an empty
     * string instead of a joined URL.
     */
    private static String getImgUrl(JSONObject jsonObject) {
        return jsonObject != null ? JsonUtil.parseJsonBykey(jsonObject, "host") + JsonUtil.parseJsonBykey(jsonObject, "dir") + JsonUtil.parseJsonBykey(jsonObject, "filepath")
                + JsonUtil.parseJsonBykey(jsonObject, "filename") : "";
    }

    /**
     * Parses one detail item from an object, or from an array, in which case only its first
     * element is used. An empty array or unparsable text is caught and returns a bean with no
     * fields set. Unlike the feed parser, the praise count comes from "praise_num", and the text
     * is not trimmed before the "[" check.
     */
    private static NewsBean getNewsDetailBean(String response) {
        NewsBean bean = new NewsBean();
        try {
            JSONObject jobj = null;
            if (response.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(response);
                jobj = jsonArray.getJSONObject(0);
            } else {
                jobj = new JSONObject(response);
            }
            bean.setId(JsonUtil.parseJsonBykey(jobj, "id"));
            bean.setTitle(JsonUtil.parseJsonBykey(jobj, "title"));
            bean.setBrief(JsonUtil.parseJsonBykey(jobj, "brief"));
            bean.setColumn_name(JsonUtil.parseJsonBykey(jobj, "column_name"));
            bean.setContent_fromid(JsonUtil.parseJsonBykey(jobj, "content_fromid"));
            bean.setContent_id(JsonUtil.parseJsonBykey(jobj, "content_id"));
            bean.setBundle_id(JsonUtil.parseJsonBykey(jobj, "bundle_id"));
            bean.setModule_id(JsonUtil.parseJsonBykey(jobj, "module_id"));
            bean.setOutlink(JsonUtil.parseJsonBykey(jobj, "outlink"));
            bean.setPraise_count(JsonUtil.parseJsonBykey(jobj, "praise_num"));
            bean.setComment_num(JsonUtil.parseJsonBykey(jobj, "comment_num"));
            bean.setPublish_time(JsonUtil.parseJsonBykey(jobj, "publish_time"));
            bean.setColumn_id(JsonUtil.parseJsonBykey(jobj, "column_id"));
            // The cover is built only when indexpic has content, and getImgUrl turns a present but
            // non-object value into an empty string.
            if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(jobj, "indexpic"))) {
                bean.setImgUrl(getImgUrl(jobj.optJSONObject("indexpic")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bean;
    }

    /**
     * Expects a JSON array of comments, and any other text yields an empty list. Each comment and
     * each of its replies goes through getCommentBean, so replies carry the same fields as their
     * parent.
     */
    public static ArrayList<CommentBean> getCommentBeanList(String response) {
        ArrayList<CommentBean> CommentBeanList = new ArrayList<>();

        try {

            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                CommentBean bean = getCommentBean(jsonObject);
                try {
                    List lsitReplyBean = new ArrayList<CommentBean>();

                    // When replies is missing or not an array, replis is null and length() throws.
                    // The catch then skips setReplies, but the comment is still added below.
                    JSONArray replis = jsonObject.optJSONArray("replies");//得到评论的评论

                    for (int j = 0; j < replis.length(); j++) {
                        CommentBean replayBean = getCommentBean(replis.optJSONObject(j));
                        lsitReplyBean.add(replayBean);
                    }

                    bean.setReplies(lsitReplyBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                CommentBeanList.add(bean);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return CommentBeanList;
    }

    /**
     * Maps one comment object, whether it is a top-level comment or a reply. The title comes from
     * "content_title" and the content ID from "contentid".
     */
    public static CommentBean getCommentBean(JSONObject response) {
        CommentBean bean = new CommentBean();
        bean.setId(JsonUtil.parseJsonBykey(response, "id"));
        bean.setFid(JsonUtil.parseJsonBykey(response, "fid"));
        bean.setTitle(JsonUtil.parseJsonBykey(response, "content_title"));
        bean.setContent(JsonUtil.parseJsonBykey(response, "content"));
        bean.setContentID(JsonUtil.parseJsonBykey(response, "contentid"));
        bean.setUserID(JsonUtil.parseJsonBykey(response, "userid"));
        bean.setUserName(JsonUtil.parseJsonBykey(response, "username"));
        bean.setMemberId(JsonUtil.parseJsonBykey(response, "member_id"));
        bean.setAuthor(JsonUtil.parseJsonBykey(response, "author"));
        // The publish time prefers "pubtime" and falls back to "pub_time" when that is empty, so
        // either spelling fills the same field.
        if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(response, "pubtime"))) {
            bean.setPubTime(JsonUtil.parseJsonBykey(response, "pubtime"));
        } else {
            bean.setPubTime(JsonUtil.parseJsonBykey(response, "pub_time"));
        }
        bean.setFloor(JsonUtil.parseJsonBykey(response, "floor"));
        // Avatar and nickname come from the nested member_info object. The avatar is set only when
        // its host is non-empty, otherwise it keeps the bean's default.
        if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(response, "member_info"))) {
            JSONObject memberInfo = response.optJSONObject("member_info");
            try {
                JSONObject member_avatar = memberInfo.optJSONObject("avatar");
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(member_avatar, "host")))
                    bean.setAvatar(JsonUtil.parseJsonBykey(member_avatar, "host") + JsonUtil.parseJsonBykey(member_avatar, "dir") + JsonUtil.parseJsonBykey(member_avatar, "filepath")
                            + JsonUtil.parseJsonBykey(member_avatar, "filename"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            bean.setNickName(JsonUtil.parseJsonBykey(memberInfo, "nick_name"));
        }

        bean.setUseful(JsonUtil.parseJsonBykey(response, "useful"));
        bean.setReplyNum(JsonUtil.parseJsonBykey(response, "reply_num"));
        bean.setState(JsonUtil.parseJsonBykey(response, "state"));
        bean.setAddress(JsonUtil.parseJsonBykey(response, "address"));
        bean.setApp_uniqueid(JsonUtil.parseJsonBykey(response, "app_uniqueid"));
        bean.setMod_uniqueid(JsonUtil.parseJsonBykey(response, "mod_uniqueid"));
        bean.setCmid(JsonUtil.parseJsonBykey(response, "cmid"));
        bean.setOri_content(JsonUtil.parseJsonBykey(response, "ori_content"));
        bean.setOri_title(JsonUtil.parseJsonBykey(response, "ori_title"));
        bean.setOri_username(JsonUtil.parseJsonBykey(response, "ori_username"));
        bean.setOri_useful(JsonUtil.parseJsonBykey(response, "ori_useful"));
        bean.setTablename(JsonUtil.parseJsonBykey(response, "tablename"));
        bean.setOri_release_time(JsonUtil.parseJsonBykey(response, "ori_release_time"));
        bean.setClient_url(JsonUtil.parseJsonBykey(response, "client_url"));
        bean.setIs_praise(JsonUtil.parseJsonBykey(response,"is_praise"));

        return bean;
    }

}
