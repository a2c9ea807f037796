/*
 * Uploads a fixed set of interaction events as JSON to a cloud statistics channel. initPlat reads
 * cloudUrl, builds the accepted op_type set, and marks the plugin ready only if connect succeeds.
 * onEvent filters each event, strips identity fields and sends the rest, and onModuleReset
 * disconnects. Each of these calls gets the helper again through its static getInstance, passing
 * the context and cloudUrl.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.util.StatsJsonUtil;
import com.zenbefen.android.statistics.util.StatsReflectUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Forwards events through reflection to com.zenbefen.android.factory.MXUCloudStatisticsUtil, over the
 * connection opened in initPlat.
 */
public class StatisticsCloudAccess extends StatisticsAccess {

    private String cloudUrl;

    /**
     * String forms of the enum constants, so they can be matched against the op_type string in
     * events.
     */
    private Set<String> opTypes;

    @Override
    protected void initPlat() {
        if (params != null) {
            cloudUrl = params.getString("cloudUrl");
        }
        opTypes = new HashSet<>();
        opTypes.add(String.valueOf(StatsEventType.click));
        opTypes.add(String.valueOf(StatsEventType.comment));
        opTypes.add(String.valueOf(StatsEventType.like));
        opTypes.add(String.valueOf(StatsEventType.share));
        opTypes.add(String.valueOf(StatsEventType.collect));
        opTypes.add(String.valueOf(StatsEventType.duration));

        // True only when the helper was obtained and connect() was invoked without throwing.
        isInit = connect(mContext);
    }

    @Override
    public void onAppStart(HashMap<String, Object> aEventDict) {

    }

    @Override
    public void onEvent(HashMap<String, Object> aEventDict) {
        if (!isInit) {
            return;
        }
        Object op_type = aEventDict.get("op_type");
        String opType = "";
        // An op_type that is not a String counts as empty, and the event is dropped.
        if (op_type instanceof String) {
            opType = (String) op_type;
        }

        // An event also needs a content_type entry, or it is not sent.
        if (TextUtils.isEmpty(opType) || aEventDict.get("content_type") == null) {
            return;
        }


        // The removals below act on this copy, so the caller's map, which other plugins also
        // receive, is left unchanged.
        HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.putAll(aEventDict);

        eventParams.remove("event_code");
        eventParams.remove("event_type");
        eventParams.remove("user_id");
        eventParams.remove("data_tab_name");
        eventParams.remove("trs_third_id");
        eventParams.remove("uuid");
        eventParams.remove("version_name");

        // 过滤掉非上传事件的
        if (!opTypes.contains(opType)) {
            return;
        }

        // 发送事件
        sendEvent(mContext, StatsJsonUtil.map2json(eventParams));
    }


    private void sendEvent(Context context, String params) {
        try {
            Object cloudUtil = statisticsWebsockt(context);
            Method sendEvent = cloudUtil.getClass().getDeclaredMethod("sendEvent", String.class);
            sendEvent.invoke(cloudUtil, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Object statisticsWebsockt(Context context) {
        try {

           // Returns null when the helper class or method cannot be invoked, and connect() then
           // reports failure.
           return StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.MXUCloudStatisticsUtil", "getInstance",new Class[]{Context.class, String.class},  new Object[]{context, cloudUrl});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean connect(Context context) {
        try {
            Object cloudUtil = statisticsWebsockt(context);

            if (cloudUtil != null) {
                Method connect = cloudUtil.getClass().getDeclaredMethod("connect");
                connect.invoke(cloudUtil);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void disConnect(Context context) {
        // Any failure, including no helper being returned, is printed and ignored.
        try {
            Object cloudUtil = statisticsWebsockt(context);
            Method disConnect = cloudUtil.getClass().getDeclaredMethod("disconnect");
            disConnect.invoke(cloudUtil);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onModuleReset() {
        disConnect(mContext);
    }

    @Override
    public String getPlatTag() {
        return "mxu_cloud_statistics";
    }

    @Override
    protected boolean isOpenInstall(String platCodes) {
        return true;
    }

}
