/*
 * Turns the JSON text of a slide reply into NewsBean objects for the pager's slider. The text must
 * be a JSON array whose elements are all objects; each element's five fields are read through
 * JsonUtil into one bean, and the list keeps the array's order.
 */
package com.zenbefen.android.factory.utils;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Contribute11JsonUtil {

    /**
     * The slides of a slide reply: an array of {id, title, module_id, outlink, indexpic (the
     * image url)}.
     */
    public static ArrayList<NewsBean> getNewsListOfSlide(String json) throws JSONException {
        ArrayList<NewsBean> list = new ArrayList<>();
        // Throws JSONException when the text is not a JSON array, and getJSONObject throws the
        // same when an element is not an object, so one bad element fails the whole list.
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            NewsBean bean = new NewsBean();
            bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
            bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
            bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
            bean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
            bean.setImgUrl(JsonUtil.parseJsonBykey(obj, "indexpic"));
            list.add(bean);
        }
        return list;
    }
}
