/*
 * Parses a contribution list reply into ContributeBean objects, copying four text fields from each
 * item through JsonUtil.
 */
package com.zenbefen.android.factory.parse;

import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class ContributeJsonUtil {

    /**
     * The contributions of a list reply (an array of {title, brief, user_name, create_time, …});
     * empty, never null, when the reply is no such array.
     */
    public static ArrayList<ContributeBean> getSubmitList(String json) {
        // Created before parsing, so a failure partway still returns the items read up to that
        // point.
        ArrayList<ContributeBean> list = new ArrayList<>();
        try {
            // A reply that is not a JSON array throws here, and the method returns an empty list.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws on an item that is not an object, which ends the loop and
                // keeps only the earlier items. For example, [{…},{…},5] gives two beans.
                JSONObject obj = array.getJSONObject(i);
                ContributeBean bean = new ContributeBean();
                bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                bean.setUser_name(JsonUtil.parseJsonBykey(obj, "user_name"));
                bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
                list.add(bean);
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return list;
    }
}
