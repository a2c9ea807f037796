/*
 * Sends analytics events to a WM analytics library, which it reaches by reflection. initPlat takes
 * the app key, MPID and an optional URL from the "CompWMAnalytics" object in the inherited params'
 * thirdpartyParams JSON, and it initializes only when both key and id are present. onEvent routes
 * page_start and page_end to page tracking, and any other op_type carrying an event_code to a
 * custom event. trackPageStart records the current page, which later custom events attach as
 * se_pageType until trackPageEnd clears isPageIn. getCommonParams builds the shared se_* fields
 * from the event map.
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

public class StatisticsWMAccess extends StatisticsAccess {

    private String apiUrl;
    private String appKey;
    private String appId;
    /**
     * Set by trackPageStart and never cleared; isPageIn alone decides whether it is still attached
     * to events.
     */
    private String curPageName;
    private boolean isPageIn = false;

    @Override
    protected void initPlat() {

        // When params is null, has no thirdpartyParams, or lacks the JSON object, the key and id
        // stay unset and the check below leaves isInit false.
        if (params != null) {
            String thirdpartyParams = params.getString("thirdpartyParams");
            if (!TextUtils.isEmpty(thirdpartyParams)) {
                try {
                    JSONObject thirdpartyObj = new JSONObject(thirdpartyParams);
                    JSONObject WMObject = StatsJsonUtil.getObjByKey(thirdpartyObj, "CompWMAnalytics");
                    if (WMObject != null) {
                        // 获取taURL
                        apiUrl = StatsJsonUtil.parseJsonBykey(WMObject,"staticURL");
                        appKey = StatsJsonUtil.parseJsonBykey(WMObject,"android_appkey");
                        appId = StatsJsonUtil.parseJsonBykey(WMObject, "android_MPID");
                    }
                } catch (JSONException e) {
                    // A JSON parse failure is only printed; any field not yet assigned stays
                    // unset, and the check below then disables the platform.
                    e.printStackTrace();
                }
            }
        }

        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appId)) {
            isInit = false;
            return ;
        }

        // 默认值
        if(TextUtils.isEmpty(apiUrl)){
            // The fallback URL is used only when staticURL is missing or empty; the key and id
            // have no fallback.
            apiUrl = "http://ta.trs.cn/c";
        }
        isInit = initTRS(mContext, apiUrl, appKey, appId);
    }

    @Override
    public void onEvent(HashMap<String, Object> extraDatas) {
        LogUtil.i(platTag, "onEvent");
        if (!isInit) {
            return;
        }
        String op_type = (String) extraDatas.get("op_type");
        // op_type is compared with the enum's string form; page events without a page_name are
        // dropped silently.
        if (TextUtils.equals(op_type, String.valueOf(StatsEventType.page_start))) {
            String page_name = (String) extraDatas.get("page_name");
            if (!TextUtils.isEmpty(page_name)) {
                trackPageStart(page_name);
            }
        } else if (TextUtils.equals(op_type, String.valueOf(StatsEventType.page_end))) {
            String page_name = (String) extraDatas.get("page_name");
            if (!TextUtils.isEmpty(page_name)) {
                trackPageEnd(page_name,extraDatas);
            }
        } else {
            String event_code = (String) extraDatas.get("event_code");
            if (!TextUtils.isEmpty(event_code)) {
                // This local map shadows the inherited params field inside this block.
                Map<String, Object> params = getCommonParams(extraDatas);
                // The page name is attached only between a page start and its page end.
                if(isPageIn && !TextUtils.isEmpty(curPageName)){
                    params.put("se_pageType", curPageName);
                }

                // Instance-level extras are merged last, so they overwrite same-named keys from
                // the event. For example, an instance se_classID replaces the one taken from
                // data_column_id.
                if (this.extraDatas != null && this.extraDatas.size() > 0) {
                    params.putAll(this.extraDatas);
                }

                trackEvent(event_code,params);
            }
        }
    }

    @Override
    public void onModuleReset() {
    }

    @Override
    public void onAppStart(HashMap<String, Object> extraDatas) {

    }

    @Override
    public String getPlatTag() {
        return "WM";
    }


    /**
     * 监测初始化
     */
    private boolean initTRS(Context context, String apiUrl, String appKey, String appId) {
        try {
            Class.forName("com.zenbefen.android.library.wmanalytics.WMAnalyticsUtil");
            StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.library.wmanalytics.WMAnalyticsUtil", "init", new Class[]{Context.class, String.class, String.class, String.class}, new Object[]{context, apiUrl, appKey, appId});
            return true;
        } catch (Exception e) {
            LogUtil.e("StatisticsTRSAnaly", e.getMessage());
            return false;
        }
    }

    private void trackPageStart(String pageName) {
        isPageIn = true;
        curPageName = pageName;
        StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.library.wmanalytics.WMAnalyticsUtil", "onPageStart", new Class[]{String.class}, new Object[]{pageName});
        LogUtil.i(platTag, "trackPageStart：" + pageName);
    }

    private void trackPageEnd(String pageName, Map<String, Object> extraDatas) {
        // isPageIn is cleared before reporting, so events after this one no longer get
        // se_pageType.
        isPageIn = false;
        Map<String, Object> params = getCommonParams(extraDatas);
        // The page-end report carries the common fields plus se_objectType only; it gets neither
        // instance extras nor se_pageType.
        if(extraDatas!= null && extraDatas.containsKey("se_objectType")){
            params.put("se_objectType",extraDatas.get("se_objectType"));
        }
        StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.library.wmanalytics.WMAnalyticsUtil", "onPageEnd", new Class[]{String.class, Map.class}, new Object[]{pageName, params});
        LogUtil.i(platTag, "trackPageEnd：" + pageName);
    }

    private void trackEvent(String tag, Map<String, Object> value) {
        StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.library.wmanalytics.WMAnalyticsUtil", "onEvent", new Class[]{String.class, Map.class}, new Object[]{tag, value});
        LogUtil.i(platTag, "trackEvent：" + tag+(value!=null?"--params:"+value.toString():""));
    }

    private Map<String, Object> getCommonParams(Map<String, Object> extraDatas) {
        // Returns an empty map for null or empty input; otherwise all five se_* keys are present,
        // and each missing value becomes "".
        Map<String, Object> params = new HashMap<>();
        if (extraDatas == null || extraDatas.size() <= 0) {
            return params;
        }
        String trs_third_id="";
        // trs_third_id is used only when it is a String; any other type is treated as empty.
        if(extraDatas.get("trs_third_id") != null && extraDatas.get("trs_third_id") instanceof String){
            trs_third_id = (String) extraDatas.get("trs_third_id");
        }
        // An empty id or "0" is sent as "", so "0" and a missing id look the same to the platform.
        params.put("se_objectID", TextUtils.isEmpty(trs_third_id) || TextUtils.equals(trs_third_id,"0") ? "" : trs_third_id);
        params.put("se_selfObjectID", convertToString(extraDatas.get("data_content_id")));
        params.put("se_objectShortName", convertToString(extraDatas.get("data_title")));
        params.put("se_classID", convertToString(extraDatas.get("data_column_id")));
        params.put("se_classShortName", convertToString(extraDatas.get("data_column_name")));
        return params;
    }

    /**
     * Only Strings keep their text; null and non-String values such as an Integer 42 all become
     * "".
     */
    private String convertToString(Object obj) {
        if (obj == null) {
            return "";
        }

        if (obj instanceof String) {
            return (String) obj;
        }

        return "";
    }
}
