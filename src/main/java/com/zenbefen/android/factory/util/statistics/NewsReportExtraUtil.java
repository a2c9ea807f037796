package com.zenbefen.android.factory.util.statistics;

import java.util.HashMap;

/**
 * Extra data for the TianMuYun (TRS) plugin: the page, the action's name, the object's type and
 * the class code.
 */
public class NewsReportExtraUtil {

    /**
     * Each value goes in as given, null included.
     */
    public static HashMap<String, Object> getTRSExtraParams(String pageType, String name, String objectType, String classCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("se_pageType", pageType);
        params.put("se_name", name);
        params.put("se_objectType", objectType);
        params.put("se_classCode", classCode);
        return params;
    }
}
