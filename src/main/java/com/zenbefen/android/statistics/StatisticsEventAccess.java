/*
 * Posts selected content interactions as form parameters to a collection HTTP endpoint. initPlat
 * needs an id and a key from the bundle and uses a built-in endpoint when none is given. onEvent
 * keeps only certain op_types, statistic maps event keys to request fields, and getRequestHeader
 * signs each request. Since isOpenInstall is true, the plugin starts regardless of the
 * sendDataPlatform list.
 */
package com.zenbefen.android.statistics;

import android.text.TextUtils;

import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.util.NewsReportUtil;
import com.zenbefen.android.statistics.util.RequestUtil;

import java.util.HashMap;
import java.util.Map;

public class StatisticsEventAccess extends StatisticsAccess {
    private String appId;
    private String appKey;
    private String apiUrl;

    @Override
    protected void initPlat() {

        if (params != null) {
            apiUrl = params.getString("statcollectDomain");
            appId = params.getString("statcollectId");
            appKey = params.getString("statcollectKey");
        }

        // Missing either value leaves the plugin uninitialized, so HGLNewsReport never registers
        // it.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            isInit = false;
            return;
        }
        if (TextUtils.isEmpty(apiUrl)) {
            apiUrl = "https://statcollect.example/log/v1/content/";
        }
        isInit = true;
    }

    @Override
    public void onAppStart(HashMap<String, Object> aEventDict) {
        return;
    }

    /**
     * Accepts like, like_cancel, collect, collect_cancel, click, share, comment and show; any
     * other value, including empty, is rejected.
     */
    private boolean shouldStatistic(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        } else if (type.equals(StatsEventType.like_cancel.toString()) || type.equals(StatsEventType.like.toString())) {
            return true;
        } else if (type.equals(StatsEventType.collect.toString()) || type.equals(StatsEventType.collect_cancel.toString())) {
            return true;
        } else if (type.equals(StatsEventType.click.toString())) {
            return true;
        } else if (type.equals(StatsEventType.share.toString())) {
            return true;
        } else if (type.equals(StatsEventType.comment.toString())) {
            return true;
        } else if (type.equals(StatsEventType.show.toString())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onModuleReset() {

    }

    @Override
    public void onEvent(HashMap<String, Object> aEventDict) {
        if (!isInit) {
            return;
        }
        if (aEventDict == null || aEventDict.size() == 0) {
            return;
        }

        Object op_type = aEventDict.get("op_type");
        String opType = NewsReportUtil.toString(op_type);
        if (!shouldStatistic(opType)) {
            return;
        }

        statistic(aEventDict);
    }

    private void statistic(Map map) {
        HashMap postParams = new HashMap();
        postParams.put("customer_id", appId);
        postParams.put("ip", NewsReportUtil.toString(map.get("ip")));
        postParams.put("bundle_id", NewsReportUtil.toString(map.get("data_bundle_id")));
        postParams.put("module_id", NewsReportUtil.toString(map.get("module_id")));

        String originId = NewsReportUtil.toString(map.get("origin_id"));
        String fromId = NewsReportUtil.toString(map.get("data_content_fromid"));
        String id = NewsReportUtil.toString(map.get("data_content_id"));
        // An event with no content id of any kind is not sent.
        if (TextUtils.isEmpty(originId) && TextUtils.isEmpty(id) && TextUtils.isEmpty(fromId)) {
            return;
        }

        // origin_id takes precedence, then data_content_fromid, then data_content_id; for example,
        // an empty origin_id, fromid "A" and id "B" send "A".
        if (!TextUtils.isEmpty(originId)) {
            postParams.put("content_fromid", originId);
        } else if (!TextUtils.isEmpty(fromId)) {
            postParams.put("content_fromid", fromId);
        } else {
            postParams.put("content_fromid", id);
        }

        postParams.put("column_id", NewsReportUtil.toString(map.get("data_column_id")));
        postParams.put("column_name", NewsReportUtil.toString(map.get("data_column_name")));
        postParams.put("member_id", NewsReportUtil.toString(map.get("member_id")));

        String sourceId = NewsReportUtil.toString(map.get("source_id"));
        //忽略为0的source_id
        if (!TextUtils.isEmpty(sourceId) && !TextUtils.equals(sourceId, "0")) {
            postParams.put("source_id", sourceId);
        }
        postParams.put("device_token", NewsReportUtil.toString(map.get("device_token")));
        postParams.put("title", NewsReportUtil.toString(map.get("data_title")));
        postParams.put("keywords", NewsReportUtil.toString(map.get("keywords")));

        String opType = NewsReportUtil.toString(map.get("op_type"));
        String event_code = NewsReportUtil.toString(map.get("event_code"));
        //根据op_type确定content_type 和 operating_state
        postParams.put("content_type", opType);
        // A cancelled collect is reported as content_type "collect" with operating_state -1. A
        // cancelled like keeps its op_type as content_type but also gets -1.
        if (TextUtils.equals(opType, StatsEventType.collect_cancel.toString()) || TextUtils.equals(event_code, "collect_cancel")) {
            postParams.put("content_type", "collect");
            postParams.put("operating_state", "-1");
        }
        if (TextUtils.equals(opType, StatsEventType.like_cancel.toString()) || TextUtils.equals(event_code, "praise_cancel")) {
            postParams.put("operating_state", "-1");
        }
        // A share without share_type is dropped entirely, not sent without share_object.
        if (TextUtils.equals(opType, StatsEventType.share.toString())) {
            String shareType = NewsReportUtil.toString(map.get("share_type"));
            if (TextUtils.isEmpty(shareType)) {
                return;
            }
            postParams.put("share_object", shareType);
        }
        // Any non-empty is_audio value is sent as "1".
        if (!TextUtils.isEmpty(NewsReportUtil.toString(map.get("is_audio")))) {
            postParams.put("is_audio", "1");
        }
        //发送请求
        RequestUtil.postRequestWithParams(mContext, apiUrl, getRequestHeader(), null, null, postParams);
    }

    private Map<String, String> getRequestHeader() {
        Map<String, String> header = new HashMap<>();

        // The 6-length random value goes both into the TIMESTAMP header and into the signature, so
        // each request carries a different signature.
        String randomData = NewsReportUtil.getRandomData(6);
        String versionName = NewsReportUtil.getVersionName(mContext);
        header.put("X-API-SOURCE", "android");
        header.put("X-API-TIMESTAMP", randomData);
        header.put("X-API-VERSION", versionName);
        header.put("X-API-SIGNATURE", NewsReportUtil.signature(appId, appKey, randomData, versionName));

        return header;
    }

    @Override
    public String getPlatTag() {
        // Also used as the log tag in init and as this plugin's key in HGLNewsReport's registry.
        return "Event_statistics";
    }

    @Override
    protected boolean isOpenInstall(String platCodes) {
        return true;
    }

}
