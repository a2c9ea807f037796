package com.zenbefen.android.factory.util.json;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.util.json.CoreJsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class JsonUtil {

    /**
     * The value as text (an object or array as its JSON); "" for a missing key, a JSON null or a
     * null object.
     */
    public static String parseJsonBykey(JSONObject obj, String key) {
        return CoreJsonUtil.parseJsonBykey(obj, key);
    }

    /**
     * Columns from a reply: an array of {id, name, fid, …}, or {"list": […]}.
     */
    public static ArrayList<TagBean> getTagBeanList(String json) {
        ArrayList<TagBean> list = new ArrayList<>();
        try {
            // A reply starting with "[" is the list itself; otherwise the list is under "list",
            // and when that key is missing the loop adds nothing.
            JSONArray array = json.trim().startsWith("[") ? new JSONArray(json) : new JSONObject(json).optJSONArray("list");
            for (int i = 0; array != null && i < array.length(); i++) {
                // A non-object item throws here, and the columns read before it are still
                // returned.
                JSONObject obj = array.getJSONObject(i);
                TagBean bean = new TagBean();
                bean.setId(parseJsonBykey(obj, "id"));
                bean.setName(parseJsonBykey(obj, "name"));
                bean.setFid(parseJsonBykey(obj, "fid"));
                bean.setFather_id(parseJsonBykey(obj, "father_id"));
                bean.setFather_name(parseJsonBykey(obj, "father_name"));
                bean.setIs_dy(parseJsonBykey(obj, "is_dy"));
                bean.setIs_lock(parseJsonBykey(obj, "is_lock"));
                bean.setSubscribe(parseJsonBykey(obj, "subscribe"));
                // indexpic is kept as text, so an object form comes back as its JSON rather than
                // as joined parts.
                bean.setIndexpic(parseJsonBykey(obj, "indexpic"));
                list.add(bean);
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return list;
    }
}
