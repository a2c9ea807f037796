package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.bean.SubscribeBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import static com.zenbefen.android.factory.util.json.JsonUtil.parseJsonBykey;

/**
 * Parses the harvest module's replies.
 */
public class Harvest5JsonUtil {

    /**
     * The sites of a reply: a bare array, or the array under key in an object. Null when the
     * reply holds no such array (an error reply, or no reply).
     */
    public static ArrayList<SubscribeBean> getSubscribeList(String json, String key) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = json.trim().startsWith("[") ? new JSONArray(json) : new JSONObject(json).optJSONArray(key);
            if (array == null) {
                return null;
            }
            ArrayList<SubscribeBean> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                SubscribeBean bean = new SubscribeBean();
                bean.setSite_id(parseJsonBykey(obj, "site_id"));
                bean.setName(parseJsonBykey(obj, "name"));
                bean.setBrief(parseJsonBykey(obj, "brief"));
                bean.setIs_subscribe(parseJsonBykey(obj, "is_subscribe"));
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The contents in the array; null for no array.
     */
    public static ArrayList<Harvest5ItemBean> getItemBeanList(JSONArray array) {
        if (array == null) {
            return null;
        }
        ArrayList<Harvest5ItemBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            Harvest5ItemBean bean = new Harvest5ItemBean();
            bean.setId(parseJsonBykey(obj, "id"));
            bean.setSite_id(parseJsonBykey(obj, "site_id"));
            bean.setSite_name(parseJsonBykey(obj, "site_name"));
            bean.setContent_id(parseJsonBykey(obj, "content_id"));
            bean.setContent_fromid(parseJsonBykey(obj, "content_fromid"));
            bean.setTitle(parseJsonBykey(obj, "title"));
            bean.setColumn_id(parseJsonBykey(obj, "column_id"));
            bean.setColumn_name(parseJsonBykey(obj, "column_name"));
            bean.setBundle_id(parseJsonBykey(obj, "bundle_id"));
            bean.setVideo_url(parseJsonBykey(obj, "video_url"));
            list.add(bean);
        }
        return list;
    }
}
