/*
 * Forwards app analytics events to a traffic-statistics library that it reaches only by
 * reflection. initPlat calls the library's init with a fixed URL and site id, and the isInit
 * result gates all later reporting. onEvent reads string fields from the event map and branches on
 * event_type and content_type. Menu clicks and pages become slash-joined screen names or detail
 * pages, and login events report the user id, location, uuid and version. Every screen report goes
 * through trackScreen, which drops one trailing slash.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.statistics.bean.StatsActionType;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.util.StatsConstants;
import com.zenbefen.android.statistics.util.StatsReflectUtil;
import com.zenbefen.android.util.LogUtil;

import java.util.HashMap;

public class StatisticsTrafficAccess extends StatisticsAccess {


    @Override
    protected void initPlat() {
        // initTracker returns false when the library class cannot be loaded or its init throws,
        // and onEvent then returns at once for every event.
        isInit = initTracker(mContext, "https://stats.example/traffic.php", "YOUR_SITE_ID");
    }

    @Override
    public void onEvent( HashMap<String, Object> extraDatas) {
        LogUtil.i(platTag, "onEvent");
        if (!isInit) {
            return;
        }
        // Each value is cast to String, so these keys must hold Strings or be absent; any other
        // type throws ClassCastException here.
        String contentType = (String)extraDatas.get("content_type");
        String dataTabName = (String)extraDatas.get("data_tab_name");
        String dataColumnName = (String)extraDatas.get("data_column_name");
        String op_type = (String)extraDatas.get("op_type");
        // screenStr is the tab alone when the column is empty or equals the tab, otherwise
        // "tab/column". For example, tab "News" with column "Local" gives "News/Local", and column
        // "News" gives "News".
        String screenStr=dataTabName;
        if (!TextUtils.isEmpty(dataColumnName) && TextUtils.equals(dataTabName, dataColumnName)) {
            screenStr=dataTabName;
        } else if (!TextUtils.isEmpty(dataColumnName)) {
            screenStr=dataTabName + "/" + dataColumnName ;
        }
        String event_type = (String)extraDatas.get("event_type");
        if(TextUtils.equals(event_type,String.valueOf(StatsActionType.menu_click))){
            // Column content is reported as "tab/column" only when a column name exists; without
            // one, nothing is sent.
            if(TextUtils.equals(contentType,String.valueOf(StatsContentType.column))){
                if (!TextUtils.isEmpty(dataColumnName)) {
                    trackScreen(dataTabName + "/" + dataColumnName);
                }
            }else if(TextUtils.equals(contentType,String.valueOf(StatsContentType.menu))) {
                // Menu content appends the title to screenStr; a missing title is concatenated as
                // the text "null".
                String dataTitle = (String) extraDatas.get("data_title");
                trackScreen(screenStr+"/"+dataTitle);
            }else if(!TextUtils.isEmpty(dataTabName)){
                if(TextUtils.isEmpty(dataColumnName)) {
                    trackScreen(dataTabName + "/");
                }else{
                    String dataTitle = (String) extraDatas.get("data_title");
                    if(TextUtils.isEmpty(dataTitle)){
                        trackScreen(dataTabName + "/" + dataColumnName);
                    }else{
                        trackScreen(screenStr+"/"+dataTitle);
                    }
                }
            }
        }else if(TextUtils.equals(event_type,String.valueOf(StatsActionType.page))){
            // Page events for content or webpage become a detail-page report, with share_url as
            // the URL and screenStr plus the title as the name.
            if (TextUtils.equals(contentType, String.valueOf(StatsContentType.content)) || TextUtils.equals(contentType, String.valueOf(StatsContentType.webpage))) {
                // Duration events are not reported as detail pages; a page event without op_type
                // is.
                if(!TextUtils.equals(op_type, StatsEventType.duration.toString())){
                    String dataTitle = (String) extraDatas.get("data_title");
                    trackNewsPage((String)extraDatas.get("share_url"),screenStr+"/"+dataTitle);
                }

            }else if(TextUtils.isEmpty(dataTabName) && !TextUtils.isEmpty(dataColumnName)){
                String dataTitle = (String) extraDatas.get("data_title");
                trackScreen(dataColumnName);
                if (!TextUtils.isEmpty(dataTitle)) {
                    trackScreen(dataTitle);
                }
            }
        }else if(TextUtils.equals(event_type,String.valueOf(StatsActionType.login))){
            // Login reports the user id first, then optional location, uuid and version screens;
            // each is sent only when its value is non-empty.
            trackUser((String) extraDatas.get("user_id"));
            String versionName = (String) extraDatas.get("version_name");
            String uuid = (String) extraDatas.get("uuid");
            String mLng = (String) extraDatas.get(StatsConstants.KEY_DATA_LNG);
            String mLat = (String) extraDatas.get(StatsConstants.KEY_DATA_LAT);
            if(!TextUtils.isEmpty(mLng) && !TextUtils.isEmpty(mLat)){
                trackScreen(String.format("经纬度/%s,%s",mLng,mLat));
            }
            if (uuid != null && uuid.length() > 0) {
                trackScreen("UUID/"+uuid);
            }
            if(!TextUtils.isEmpty(versionName)){
                trackScreen("版本号/"+versionName);
                // The fixed launch-count screen is sent once for each login event that carries a
                // version name.
                trackScreen("启动次数");

            }
        }
    }

    @Override
    public void onModuleReset() {
    }

    @Override
    public void onAppStart( HashMap<String, Object> extraDatas) {

    }

    @Override
    public String getPlatTag() {
        return "Jinshan";
    }

    /**
     * 监测初始化
     */
    private boolean initTracker(Context context, String cm_url, String siteid) {
        try {
            // Probing the class first makes a missing library raise ClassNotFoundException, which
            // the catch below turns into a false result.
            Class.forName("com.zenbefen.android.library.traffic.HGTrafficStatisticsUtil");
            StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.library.traffic.HGTrafficStatisticsUtil", "init", new Class[]{Context.class, String.class, String.class}, new Object[]{context, cm_url, siteid});
            return true;
        } catch (Exception e) {
            LogUtil.e("StatisticsJiceAccess", e.getMessage());
            return false;
        }
    }


    /**
     * 上报用户
     */
    private void trackUser(String user_id) {
        // user_id is passed through unchanged, including null.
        StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.library.traffic.HGTrafficStatisticsUtil", "trackUser", new Class[]{String.class}, new Object[]{user_id});
        LogUtil.i(platTag, "trackUser：" + user_id);
    }

    /**
     * 上报page
     */
    private void trackScreen(String pageNmae) {
        // Only one trailing slash is removed, so "a//" becomes "a/"; null and empty names pass
        // through unchanged.
        if (!TextUtils.isEmpty(pageNmae) && pageNmae.endsWith("/")) {
            pageNmae = pageNmae.substring(0, pageNmae.length() - 1);
        }
        StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.library.traffic.HGTrafficStatisticsUtil", "trackScreen", new Class[]{String.class}, new Object[]{pageNmae});
        LogUtil.i(platTag, "trackScreen：" + pageNmae);
    }


    /**
     * Sends the URL and page name to the library's trackDetailPage method, in that argument order.
     */
    public void trackNewsPage(String url,String pageName) {
        StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.library.traffic.HGTrafficStatisticsUtil", "trackDetailPage", new Class[]{String.class,String.class}, new Object[]{url,pageName});
        LogUtil.i(platTag, "trackScreen：" + pageName+"---"+url);
    }

    /**
     * 上报事件
     */
    private void trackEvent(String tag, String value) {
        // Passes tag and value as two strings to the library's trackEvent method.
        StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.library.traffic.HGTrafficStatisticsUtil", "trackEvent", new Class[]{String.class, String.class}, new Object[]{tag, value});
        LogUtil.i(platTag, "trackEvent：" + tag + "---" + value);
    }


}
