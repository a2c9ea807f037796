package com.zenbefen.android.statistics.util;

import org.json.JSONObject;

import java.util.Map;

public class StatsJsonUtil {

    public static JSONObject getObjByKey(JSONObject obj, String key) {
        return obj == null ? null : obj.optJSONObject(key);
    }

    public static String parseJsonBykey(JSONObject obj, String key) {
        return obj == null || obj.isNull(key) ? "" : obj.optString(key);
    }

    public static String map2json(Map<String, Object> map) {
        return new JSONObject(map).toString();
    }
}
