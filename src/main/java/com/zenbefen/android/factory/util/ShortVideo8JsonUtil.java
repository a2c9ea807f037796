package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ShortVideo8Bean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the short-video style 8 replies: the column list and the video list.
 */
public class ShortVideo8JsonUtil {

    /**
     * The columns of a column_list reply; empty when it holds none.
     */
    public static List<TagBean> parseTagList(String json) {
        return JsonUtil.getTagBeanList(json);
    }

    /**
     * The videos of a video_publish_list reply, an array or {"list": [...]}; empty when it can't
     * be read.
     */
    public static ArrayList<ShortVideo8Bean> getShortVideoList(String json) {
        ArrayList<ShortVideo8Bean> list = new ArrayList<>();
        try {
            // A reply starting with "[" is the list itself; otherwise the list sits under "list",
            // and when that key is missing the array stays null and the loop adds nothing.
            JSONArray array = json.trim().startsWith("[") ? new JSONArray(json) : new JSONObject(json).optJSONArray("list");
            for (int i = 0; array != null && i < array.length(); i++) {
                // A non-object item throws here, and the videos read before it are still returned.
                JSONObject obj = array.getJSONObject(i);
                ShortVideo8Bean bean = new ShortVideo8Bean();
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
                bean.setColumn_id(JsonUtil.parseJsonBykey(obj, "column_id"));
                bean.setColumn_name(JsonUtil.parseJsonBykey(obj, "column_name"));
                bean.setPublish_time(JsonUtil.parseJsonBykey(obj, "publish_time"));
                bean.setPraise_num(JsonUtil.parseJsonBykey(obj, "praise_num"));
                bean.setIs_praise(JsonUtil.parseJsonBykey(obj, "is_praise"));
                // praise is derived from is_praise, so it must be set after is_praise is read.
                bean.setPraise(ConvertUtils.toBoolean(bean.getIs_praise()));
                bean.setIndexpic(getImgUrl(obj.opt("indexpic")));
                list.add(bean);
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * An image given as its url, or as {host, dir, filepath, filename}.
     */
    private static String getImgUrl(Object indexpic) {
        if (indexpic instanceof JSONObject) {
            JSONObject pic = (JSONObject) indexpic;
            // The parts are joined as given, with no separator: "h/" + "d/" + "p/" + "f.jpg" gives
            // "h/d/p/f.jpg", and a missing part adds "".
            return JsonUtil.parseJsonBykey(pic, "host") + JsonUtil.parseJsonBykey(pic, "dir")
                    + JsonUtil.parseJsonBykey(pic, "filepath") + JsonUtil.parseJsonBykey(pic, "filename");
        }
        // JSONObject.NULL is checked so that "indexpic": null gives "" rather than the text
        // "null".
        return indexpic == null || indexpic == JSONObject.NULL ? "" : indexpic.toString();
    }
}
