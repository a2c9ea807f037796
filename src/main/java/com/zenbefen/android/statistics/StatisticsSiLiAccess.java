/*
 * Forwards statistics events to a reporting library that is reached only through reflection on a
 * class name, so the library need not be linked at compile time. Setup reads an app key and an
 * upload address from the JSON under "thirdpartyParams". Both must be non-empty and the library's
 * static init must succeed, or the inherited isInit flag stays false and onEvent drops every
 * event. onEvent picks a tracker from the event_type and op_type entries. Each tracker builds a
 * JSON object with user, time and event name through getContentParams, adds a "remark" string of
 * event-specific fields, and hands it to trackEvent, which wraps it with device and app fields and
 * posts it.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zenbefen.android.statistics.bean.StatsActionType;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.util.CommonUtil;
import com.zenbefen.android.statistics.util.StatsJsonUtil;
import com.zenbefen.android.statistics.util.StatsReflectUtil;
import com.zenbefen.android.util.AppUtils;
import com.zenbefen.android.util.DeviceUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsSiLiAccess extends StatisticsAccess {

    /**
     * Tag for the init failure log only; the event logs use the inherited platTag instead.
     */
    private static final String TAG = "StatisticsSiLiAccess";
    /**
     * Set from the config in initPlat and sent as "appkey" in every post built by getCommonParams;
     * stays null when the config lacks it.
     */
    private String appKey;
    /**
     * Upload address passed to the library's init; unlike appKey it is not added to posted
     * payloads.
     */
    private String uploadApi;

    /**
     * Fully qualified name of the library class; every call goes through reflection on this
     * string, so a missing class shows up as a failed init at run time.
     */
    private final static String platClass = "com.zenbefen.android.library.silistatistics.SiLiStatisticsUtil";

    @Override
    protected void initPlat() {
        // The params value is expected to hold a JSON string whose "CompSiLiStatistics" object
        // carries appKey and uploadApi; a parse error is only printed, leaving both fields as they
        // were.
        if (params != null) {
            String thirdPartyParams = params.getString("thirdpartyParams");
            if (!TextUtils.isEmpty(thirdPartyParams)) {
                try {
                    JSONObject thirdPartyObj = new JSONObject(thirdPartyParams);
                    JSONObject sliObj = StatsJsonUtil.getObjByKey(thirdPartyObj, "CompSiLiStatistics");
                    if (sliObj != null) {
                        appKey = StatsJsonUtil.parseJsonBykey(sliObj, "appKey");
                        uploadApi = StatsJsonUtil.parseJsonBykey(sliObj, "uploadApi");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Missing either value skips the reflective init entirely, so onEvent returns early for
        // all later events.
        if(TextUtils.isEmpty(appKey) || TextUtils.isEmpty(uploadApi)){
            isInit = false;
            return;
        }
        // Delegates to the overload below, which returns false if the class cannot be loaded or
        // init throws.
        isInit = initPlat(appKey, uploadApi);
    }

    /**
     * Dispatches on two keys in turn. A non-empty data_tab_name with event_type menu_click, or an
     * event_type of app_launch, app_terminate, app_foreground, app_background, login or register,
     * is handled and returns at once. Otherwise op_type is checked for click, comment, like,
     * collect or share, and a click further splits on content_type. Values are compared with
     * String.valueOf of the StatsActionType, StatsEventType and StatsContentType constants, so
     * senders must store that string form.
     */
    @Override
    public void onEvent(HashMap<String, Object> extraDatas) {
        LogUtil.i(platTag, "onEvent");
        if (!isInit) return;

        // A missing event_type is null, so TextUtils.equals fails every comparison here and only
        // op_type can match.
        String eventType = (String) extraDatas.get("event_type");
        String tabName = (String) extraDatas.get("data_tab_name");
        // The tab check comes first, so a menu_click without a tab name matches none of the
        // branches here and is then tested against op_type.
        if (!TextUtils.isEmpty(tabName) &&
                TextUtils.equals(eventType, String.valueOf(StatsActionType.menu_click))) {
            trackTabClick(tabName, extraDatas);
            return;
        } else if (TextUtils.equals(eventType, String.valueOf(StatsEventType.app_launch))) {//启动监听
            trackAppLaunch(extraDatas);
            return;
        } else if (TextUtils.equals(eventType, String.valueOf(StatsEventType.app_terminate))) {//关闭app
            trackAppTerminate(extraDatas);
            return;
        } else if (TextUtils.equals(eventType, String.valueOf(StatsEventType.app_foreground))) {// 切换前台
            trackAppForeground(extraDatas);
            return;
        } else if (TextUtils.equals(eventType, String.valueOf(StatsEventType.app_background))) {// 切换后台
            trackAppBackground(extraDatas);
            return;
        } else if (TextUtils.equals(eventType, String.valueOf(StatsActionType.login))) {
            trackLoginAction(extraDatas);
            return;
        } else if (TextUtils.equals(eventType, String.valueOf(StatsActionType.register))) {
            trackRegisterAction(extraDatas);
            return;
        } else if (TextUtils.equals(eventType, String.valueOf(StatsActionType.page))) {
            // Only the page_login and page_register columns are tracked; the page branch does not
            // return, so these and all other page events go on to the op_type checks below.
            String columnName = (String) extraDatas.get("data_column_name");
            if (TextUtils.equals(columnName, "page_login")) {
                trackLoginPage(extraDatas);
            } else if (TextUtils.equals(columnName, "page_register")) {
                trackRegisterPage(extraDatas);
            }
        }
        // Reached for every event not handled by a returning branch above, so a page event that
        // also carries an op_type can trigger one of these trackers too.
        String opType = (String) extraDatas.get("op_type");
        if (TextUtils.equals(opType, String.valueOf(StatsEventType.click))) {
            // A click whose content_type is neither content nor column is ignored.
            String contentType = (String) extraDatas.get("content_type");
            if (TextUtils.equals(contentType, String.valueOf(StatsContentType.content))) {
                trackNewsPage(extraDatas);//资讯事件
            } else if (TextUtils.equals(contentType, String.valueOf(StatsContentType.column))) {
                trackColumnClick(extraDatas);//栏目点击
            }
        } else if (TextUtils.equals(opType, String.valueOf(StatsEventType.comment))) {
            trackComment(extraDatas);
        } else if (TextUtils.equals(opType, String.valueOf(StatsEventType.like))) {
            trackLike(extraDatas);
        } else if (TextUtils.equals(opType, String.valueOf(StatsEventType.collect))) {
            trackCollect(extraDatas);
        } else if (TextUtils.equals(opType, String.valueOf(StatsEventType.share))) {
            trackShare(extraDatas);
        }
    }

    /**
     * No work at app start for this platform; app_launch is handled through onEvent instead.
     */
    @Override
    public void onAppStart(HashMap<String, Object> extraDatas) {

    }

    @Override
    public void onModuleReset() {

    }

    /**
     * tabbar栏目点击
     */
    private void trackTabClick(String tabName, Map<String, Object> extraData) {
        // The remark is a JSON string, not a nested object: tab "Home" gives the text
        // {"bottom_tab_name":"Home"} inside the content object.
        try {
            JSONObject specialObj = new JSONObject();
            specialObj.put("bottom_tab_name", tabName);
            // Shares the click_event name with trackColumnClick; the two differ only by
            // bottom_tab_name versus top_tab_name in the remark.
            JSONObject commonParams = getContentParams("click_event", extraData);
            commonParams.put("remark", specialObj.toString());
            trackEvent(extraData, commonParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录页
     */
    private void trackLoginPage(Map<String, Object> extraData) {
        // No remark is added for this event, only the user, time and event fields.
        JSONObject commonParams = getContentParams("login_page_view", extraData);
        trackEvent(extraData, commonParams);
    }

    /**
     * 注册页
     */
    private void trackRegisterPage(Map<String, Object> extraData) {
        try {
            JSONObject specialObj = new JSONObject();
            // The source is a fixed value naming the login page, not taken from the event data.
            specialObj.put("page_source", "登录页");
            JSONObject commonParams = getContentParams("regis_page_view", extraData);
            commonParams.put("remark", specialObj.toString());
            trackEvent(extraData, commonParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录事件
     */
    private void trackLoginAction(Map<String, Object> extraData) {
        try {
            JSONObject specialObj = new JSONObject();
            // The login platform is copied as whatever object the map holds; JSONObject.put with a
            // null value removes the key, so the remark then has no login_type.
            specialObj.put("login_type", extraData.get("data_login_plat"));
            String msg = (String) extraData.get("data_content");
            // An empty or missing data_content, "1" or "success" counts as success; any other text
            // becomes the failure reason, e.g. "timeout" gives is_success false and fail_reason
            // "timeout".
            if (TextUtils.isEmpty(msg) || TextUtils.equals(msg, "1") || TextUtils.equals(msg, "success")) {
                specialObj.put("is_success", true);
            } else {
                specialObj.put("is_success", false);
                specialObj.put("fail_reason", msg);
            }
            JSONObject commonParams = getContentParams("login_app", extraData);
            commonParams.put("remark", specialObj.toString());
            trackEvent(extraData, commonParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册事件
     */
    private void trackRegisterAction(Map<String, Object> extraData) {
        try {
            JSONObject specialObj = new JSONObject();
            String msg = (String) extraData.get("data_content");
            // Same success rule as login; only successful registrations add nickname and phone,
            // taken from user_name and user_phone.
            if (TextUtils.isEmpty(msg) || TextUtils.equals(msg, "1") || TextUtils.equals(msg, "success")) {
                specialObj.put("is_success", true);
                specialObj.put("user_nickname", extraData.get("user_name"));
                specialObj.put("phone_number", extraData.get("user_phone"));
            } else {
                specialObj.put("is_success", false);
                specialObj.put("fail_reason", msg);
            }
            JSONObject commonParams = getContentParams("register_app", extraData);
            commonParams.put("remark", specialObj.toString());
            trackEvent(extraData, commonParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 栏目
     */
    private void trackColumnClick(Map<String, Object> extraData) {
        try {
            JSONObject specialObj = new JSONObject();
            // Column clicks reuse data_column_name as the top tab name.
            specialObj.put("top_tab_name", (String) extraData.get("data_column_name"));
            JSONObject commonParams = getContentParams("click_event", extraData);
            commonParams.put("remark", specialObj.toString());
            trackEvent(extraData, commonParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 新闻资讯页
     */
    private void trackNewsPage(Map<String, Object> extraData) {
        try {
            JSONObject specialObj = new JSONObject();
            JSONObject commonParams = null;
            // data_enter_exit_page "1" marks a page view; any other value, or none, is treated as
            // a click on the news item and records its source column instead.
            if (TextUtils.equals((String) extraData.get("data_enter_exit_page"), "1")) {//入页
                commonParams = getContentParams("news_page_view", extraData);
                Object startObj = extraData.get("data_enter_page_time");
                Object endObj = extraData.get("data_leave_page_time");
                // Timing fields are added only when both times are present, and they must be Long
                // values because they are unboxed by a long cast. Example: start 5000 and end 8000
                // give news_view_duration 3000.
                if (startObj != null && endObj != null) {
                    long start = (long) startObj;
                    long end = (long) endObj;
                    specialObj.put("news_view_start", start);
                    specialObj.put("news_view_duration_end", end);
                    specialObj.put("news_view_duration", end - start);
                }
            } else {
                commonParams = getContentParams("news_page_click", extraData);
                specialObj.put("category_column_source", extraData.get("data_column_name"));
            }
            // news_id is added on both the view and the click path.
            specialObj.put("news_id", extraData.get("data_content_id"));
            if (commonParams != null) {
                commonParams.put("remark", specialObj.toString());
                trackEvent(extraData, commonParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 评论
     */
    private void trackComment(Map<String, Object> extraData) {
        try {
            JSONObject specialObj = new JSONObject();
            specialObj.put("news_id", extraData.get("data_content_id"));
            specialObj.put("comment", extraData.get("data_comment_content"));
            JSONObject commonParams = getContentParams("news_comment", extraData);
            commonParams.put("remark", specialObj.toString());
            trackEvent(extraData, commonParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点赞
     */
    private void trackLike(Map<String, Object> extraData) {
        try {
            JSONObject specialObj = new JSONObject();
            specialObj.put("news_id", extraData.get("data_content_id"));
            // Like, collect and comment differ only in event name, with comments also carrying the
            // comment text.
            JSONObject commonParams = getContentParams("news_like_click", extraData);
            commonParams.put("remark", specialObj.toString());
            trackEvent(extraData, commonParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 收藏
     */
    private void trackCollect(Map<String, Object> extraData) {
        try {
            JSONObject specialObj = new JSONObject();
            specialObj.put("news_id", extraData.get("data_content_id"));
            JSONObject commonParams = getContentParams("news_collect_click", extraData);
            commonParams.put("remark", specialObj.toString());
            trackEvent(extraData, commonParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享
     */
    private void trackShare(Map<String, Object> extraData) {
        try {
            JSONObject specialObj = new JSONObject();
            specialObj.put("news_id", extraData.get("data_content_id"));
            String shareType = (String) extraData.get("share_type");
            // CommonUtil turns the share_type code into the text sent as share_platform.
            String shareStr = CommonUtil.getShareStr(shareType);
            specialObj.put("share_platform", shareStr);
            JSONObject commonParams = getContentParams("news_share_click", extraData);
            commonParams.put("remark", specialObj.toString());
            trackEvent(extraData, commonParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动监听事件
     */
    private void trackAppLaunch(Map<String, Object> extraData) {
        // Lifecycle events carry no remark; the event name alone tells launch, terminate,
        // foreground and background apart.
        JSONObject commonParams = getContentParams("app_launch", extraData);
        trackEvent(extraData, commonParams);
    }

    /**
     * 关闭app
     */
    private void trackAppTerminate(Map<String, Object> extraData) {
        JSONObject commonParams = getContentParams("app_terminate", extraData);
        trackEvent(extraData, commonParams);
    }

    /**
     * 切换前台
     */
    private void trackAppForeground(Map<String, Object> extraData) {
        JSONObject commonParams = getContentParams("app_foreground", extraData);
        trackEvent(extraData, commonParams);
    }

    /**
     * 切换后台
     */
    private void trackAppBackground(Map<String, Object> extraData) {
        JSONObject commonParams = getContentParams("app_background", extraData);
        trackEvent(extraData, commonParams);
    }

    /**
     * 提供的通用Api方法
     */
    private boolean initPlat(String key, String api) {
        try {
            // Loading the class first makes a missing library fail with ClassNotFoundException,
            // caught below so setup returns false.
            Class.forName(platClass);
            StatsReflectUtil.invokeByStaticMethod(platClass, "init",
                    new Class[]{String.class, String.class},
                    new Object[]{key, api});
            return true;
        } catch (Exception e) {
            // Only the message is logged; the false result leaves the instance disabled instead of
            // letting the exception reach the caller.
            LogUtil.e(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * Wraps the single content object in a one-element JSONArray under "content" in a fresh device
     * and app map, then calls the library's postInfo with the context and that map, so nothing
     * carries over between events.
     */
    private void trackEvent(Map<String, Object> extraData, JSONObject jsonObject) {
        Map<String, Object> commonParams = getCommonParams(mContext, extraData);
        JSONArray array = new JSONArray();
        array.put(jsonObject);
        commonParams.put("content", array);
        StatsReflectUtil.invokeByStaticMethod(platClass, "postInfo",
                new Class[]{Context.class, Map.class},
                new Object[]{mContext, commonParams});

        LogUtil.i(platTag, "trackEvent：--params:" + commonParams.toString());
    }

    /**
     * Builds the per-event part: user id and name from the event map, the event name, and the
     * current time in whole seconds as a string, e.g. 1234567 ms becomes "1234". A JSON error is
     * printed and the partly filled object still returned, so callers never get null.
     */
    private JSONObject getContentParams(String eventName, Map<String, Object> data) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", data.get("user_id"));//userId
            jsonObject.put("userName", data.get("user_name"));//userName
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            jsonObject.put("time", time);//时间戳
            jsonObject.put("event", eventName);//事件名称
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Device and app fields shared by every post; appkey is the field read in initPlat.
     */
    private Map<String, Object> getCommonParams(Context context, Map<String, Object> data) {
        Map<String, Object> params = new HashMap<>();
        if (data != null) {
            // deviceId is set only when data is non-null; otherwise the key is absent.
            params.put("deviceId", data.get("device_token"));//deviceId
        }
        params.put("appName", AppUtils.getAppName());//appName
        params.put("appkey", appKey);//appkey
        params.put("appVersion", DeviceUtils.getVersionName(context));//appVersion
        params.put("appPackage", AppUtils.getAppPackageName());//appPackage
        params.put("deviceModel", Build.MODEL);//deviceModel
        params.put("brand", Build.BRAND);//brand
        params.put("system", DeviceUtils.getSystem());//system
        // system and osVersion both take the same DeviceUtils.getSystem() value.
        params.put("osVersion", DeviceUtils.getSystem());//osVersion
        // CommonUtil.getNetworkStr turns the NetworkUtils value into the reported network text.
        params.put("networkType", CommonUtil.getNetworkStr(NetworkUtils.getNetworkType()));//networkType
        params.put("resolution", CommonUtil.getResolution(context));//resolution
        params.put("locCounty", CommonUtil.getLocDistrict());//locCounty
        params.put("locCity_id", CommonUtil.getLocCity());//locCity_id
        params.put("locProvinceId", CommonUtil.getLocProvince());//locProvinceId
        return params;
    }

    @Override
    public String getPlatTag() {
        return "SiLiStatistics";
    }
}
