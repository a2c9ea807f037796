package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ScoreBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the comment replies.
 */
public class CommentJsonUtil {

    /**
     * The state and credit of each comment in a create reply (an array, or one object); an entry
     * that is not an object gives null; an unreadable reply gives an empty list.
     */
    public static List<ScoreBean> getScore(String json) {
        List<ScoreBean> list = new ArrayList<>();
        try {
            JSONArray array = json.trim().startsWith("[") ? new JSONArray(json) : new JSONArray().put(new JSONObject(json));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                ScoreBean bean = null;
                if (obj != null) {
                    bean = new ScoreBean();
                    bean.setState(JsonUtil.parseJsonBykey(obj, "state"));
                    bean.setCopywriting_credit(JsonUtil.parseJsonBykey(obj, "copywriting_credit"));
                }
                list.add(bean);
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return list;
    }
}
