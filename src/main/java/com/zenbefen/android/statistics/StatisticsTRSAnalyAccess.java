/*
 * Sends page views and coded events to an analytics library through reflective static calls on one
 * class name. initPlat reads an app key and id from the "CompTRSAnalytics" object in
 * "thirdpartyParams" and calls the library's init with a fixed endpoint; without both values, or
 * if init throws, isInit stays false and onEvent ignores everything. onEvent routes op_type
 * page_start and page_end to the page trackers, and any other event that has an event_code to
 * trackEvent. Page start and end share isPageIn and curPageName, so events sent between them are
 * tagged with the current page.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.util.StatsJsonUtil;
import com.zenbefen.android.statistics.util.StatsReflectUtil;
import com.zenbefen.android.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsTRSAnalyAccess extends StatisticsAccess {

    private String appKey;
    private String appId;
    /**
     * Set to the fixed endpoint only when the config object exists; initPlat falls back to the
     * same endpoint when it is empty.
     */
    private String apiUrl;

    private final static String platClass = "com.zenbefen.android.library.trsanalytics.TRSAnalyticsUtil";

    @Override
    protected void initPlat() {
        if (params != null) {
            String thirdPartyParams = params.getString("thirdpartyParams");
            if (!TextUtils.isEmpty(thirdPartyParams)) {
                try {
                    JSONObject thirdPartyObj = new JSONObject(thirdPartyParams);
                    JSONObject trsObj = StatsJsonUtil.getObjByKey(thirdPartyObj, "CompTRSAnalytics");
                    if (trsObj != null) {
                        apiUrl = "https://ta.analytics.example/c";
                        appKey = StatsJsonUtil.parseJsonBykey(trsObj, "android_appkey");
                        appId = StatsJsonUtil.parseJsonBykey(trsObj, "android_MPID");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Both the key and the id are needed; otherwise the library is never initialized.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appId)) {
            isInit = false;
            return;
        }
        String tempUrl = TextUtils.isEmpty(apiUrl) ? "https://ta.analytics.example/c" : apiUrl;
        isInit = initTRS(mContext, tempUrl, appKey, appId);
    }

    @Override
    public void onEvent(HashMap<String, Object> extraDatas) {
        LogUtil.i(platTag, "onEvent");
        if (!isInit) return;

        String opType = (String) extraDatas.get("op_type");
        if (TextUtils.equals(opType, String.valueOf(StatsEventType.page_start))) {//进入页面start
            String page_name = (String) extraDatas.get("page_name");
            // A page event without page_name is dropped, so page state does not change either.
            if (!TextUtils.isEmpty(page_name)) {
                trackPageStart(page_name);
            }
        } else if (TextUtils.equals(opType, String.valueOf(StatsEventType.page_end))) {//离开页面end
            String page_name = (String) extraDatas.get("page_name");
            if (!TextUtils.isEmpty(page_name)) {
                trackPageEnd(page_name, extraDatas);
            }
        } else {
            // Any op_type other than the two page ones, including none, is sent as a custom event,
            // but only if event_code is present.
            String eventCode = (String) extraDatas.get("event_code");
            if (!TextUtils.isEmpty(eventCode)) {
                Map<String, Object> commonParams = getCommonParams(extraDatas);
                // se_pageType is added only between a page_start and the next page_end.
                if (isPageIn && !TextUtils.isEmpty(curPageName)) {
                    commonParams.put("se_pageType", curPageName);
                }
                // The inherited extraDatas field, not the parameter, is merged last, so its
                // entries override same-named keys built above.
                if (this.extraDatas != null && this.extraDatas.size() > 0) {
                    commonParams.putAll(this.extraDatas);
                }
                trackEvent(eventCode, commonParams);
            }
        }
    }

    @Override
    public void onAppStart(HashMap<String, Object> extraDatas) {
    }

    @Override
    public void onModuleReset() {
    }

    /**
     * 提供的通用Api方法
     */
    private boolean initTRS(Context context, String apiUrl, String appKey, String appId) {
        try {
            // A missing library throws ClassNotFoundException here, which is caught below and
            // turns into a false init result.
            Class.forName(platClass);
            StatsReflectUtil.invokeByStaticMethod(platClass, "init",
                    new Class[]{Context.class, String.class, String.class, String.class},
                    new Object[]{context, apiUrl, appKey, appId});
            return true;
        } catch (Exception e) {
            LogUtil.e("StatisticsTRSAnaly", e.getMessage());
        }
        return false;
    }

    /**
     * Set by trackPageStart and cleared by trackPageEnd; curPageName keeps the last started page
     * even after the end.
     */
    private boolean isPageIn = false;
    private String curPageName;

    private void trackPageStart(String pageName) {
        isPageIn = true;
        this.curPageName = pageName;
        StatsReflectUtil.invokeByStaticMethod(platClass, "onPageStart",
                new Class[]{String.class},
                new Object[]{pageName});
        LogUtil.i(platTag, "trackPageStart：" + pageName);
    }

    private void trackPageEnd(String pageName, Map<String, Object> extraData) {
        isPageIn = false;
        Map<String, Object> commonParams = getCommonParams(extraData);
        // se_objectType is passed through only at page end; coded events do not copy it.
        if (extraData != null && extraData.containsKey("se_objectType")) {
            commonParams.put("se_objectType",extraData.get("se_objectType"));
        }
        StatsReflectUtil.invokeByStaticMethod(platClass, "onPageEnd",
                new Class[]{String.class, Map.class},
                new Object[]{pageName, commonParams});
        LogUtil.i(platTag, "trackPageEnd：" + pageName);
    }

    private void trackEvent(String eventId, Map<String, Object> map) {
        StatsReflectUtil.invokeByStaticMethod(platClass, "onEvent",
                new Class[]{String.class, Map.class},
                new Object[]{eventId, map});
        LogUtil.i(platTag, "trackEvent：" + eventId + (map != null ? "--params:" + map.toString() : ""));
    }

    private Map<String, Object> getCommonParams(Map<String, Object> extraDatas) {
        Map<String, Object> map = new HashMap<>();
        // A null or empty map gives an empty result, and the call is still made with no object
        // fields.
        if (extraDatas != null && extraDatas.size() > 0) {
            String trs_third_id = (extraDatas.get("trs_third_id") != null && extraDatas
                    .get("trs_third_id") instanceof String) ? (String) extraDatas.get("trs_third_id") : "";
            // trs_third_id counts only as a String; an empty value or "0" is sent as an empty
            // se_objectID, e.g. "0" gives "" and "A12" gives "A12".
            map.put("se_objectID", TextUtils.isEmpty(trs_third_id) || TextUtils.equals(trs_third_id, "0") ? "" : trs_third_id);
            map.put("se_selfObjectID", convertToString(extraDatas.get("data_content_id")));
            map.put("se_objectShortName", convertToString(extraDatas.get("data_title")));
            map.put("se_classID", convertToString(extraDatas.get("data_column_id")));
            map.put("se_classShortName", convertToString(extraDatas.get("data_column_name")));
            map.put("se_ilurl", convertToString(extraDatas.get("share_url")));
        }
        return map;
    }

    /**
     * Returns the value only when it is a String; null or any other type, such as a Long id,
     * becomes an empty string.
     */
    private String convertToString(Object obj) {
        String temp = "";
        if (obj == null) {
            return temp;
        }
        if (obj instanceof String) {
            temp = (String) obj;
        }
        return temp;
    }

    @Override
    public String getPlatTag() {
        return "TianMuYun";
    }
}
