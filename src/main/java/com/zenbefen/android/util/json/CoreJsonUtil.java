package com.zenbefen.android.util.json;

import org.json.JSONObject;

public class CoreJsonUtil {

    /**
     * The value as text (an object or array as its JSON); "" for a missing key, a JSON null or a
     * null object.
     */
    public static String parseJsonBykey(JSONObject obj, String key) {
        if (obj == null || key == null || !obj.has(key) || obj.isNull(key)) {
            return "";
        }
        return obj.opt(key).toString();
    }
}
