package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.library.getuizjstatistics.GetuiZjStatisticsUtil;
import com.zenbefen.android.library.trsanalytics.TRSAnalyticsUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.stub.analytics.AnalyticsStandIn;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Page reports as the TRS and GeTui platforms get them, from a page hosted as the app does. */
public class PageReports {

    public static void start() {
        HGLNewsReport.onAppStart();
        AnalyticsStandIn.clear();
        Bundle bundle = new Bundle();
        // Both platform names go in one comma-separated value, so one page visit produces both TRS
        // and GeTui calls.
        bundle.putString("sendDataPlatform", "TianMuYun,GTZJStatistics");
        bundle.putString("thirdpartyParams", "{\"CompTRSAnalytics\":{\"android_appkey\":\"k\",\"android_MPID\":\"m\"}}");
        HGLNewsReport.initStatistics(RuntimeEnvironment.getApplication(), bundle);
    }

    /** What a list container hands its column page. */
    public static Bundle fromContainer() {
        // These values reach the reports: the tag id "5" and the column name appear as the last
        // two words of onPageEnd, as in "onPageEnd 新闻列表页 5 要闻".
        Bundle extra = new Bundle();
        extra.putString("sign_of_listcontainer", "news");
        extra.putInt("isFromListContainer", 1);
        extra.putString("statistics_tag_id", "5");
        extra.putString("Statistics_Column_Name", "要闻");
        return extra;
    }

    public static ActivityController<ModuleActivity> host(Class<?> page, String sign, Bundle extra) {
        // The sign, the page's class name and the extra bundle travel under the Go2Util keys that
        // ModuleActivity reads to build the page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModuleActivity.class)
                .putExtra(Go2Util.KEY_SIGN, sign).putExtra(Go2Util.KEY_CLASS_NAME, page.getName())
                .putExtra(Go2Util.KEY_EXTRA, extra);
        // setup() takes the activity through create, start and resume, so the returned page is
        // already resumed and has reported its start; callers pause it to produce the end report.
        return Robolectric.buildActivity(ModuleActivity.class, intent).setup();
    }

    /** TRS: "onPageStart page", "onPageEnd page columnId columnName". */
    public static List<String> trs() {
        List<String> out = new ArrayList<>();
        // Each recorded call is a list of the method name, the page name and then its parameters;
        // every method other than onPageStart and onPageEnd is dropped.
        for (List<Object> call : AnalyticsStandIn.sent(TRSAnalyticsUtil.PLATFORM)) {
            if ("onPageStart".equals(call.get(0))) {
                out.add("onPageStart " + call.get(1));
            } else if ("onPageEnd".equals(call.get(0))) {
                Map<?, ?> params = (Map<?, ?>) call.get(2);
                out.add("onPageEnd " + call.get(1) + " " + params.get("se_classID") + " " + params.get("se_classShortName"));
            }
        }
        return out;
    }

    /** GeTui durations: a channel page (from a list container) "… APS0021 column tab", else "… APS0010". */
    public static List<String> geTui() {
        List<String> out = new ArrayList<>();
        for (List<Object> call : AnalyticsStandIn.sent(GetuiZjStatisticsUtil.PLATFORM)) {
            // This keeps timing calls such as onBeginEvent and onEndEvent and skips plain onEvent.
            // Only APS0021 gets the tab words, for example "onBeginEvent APS0021 要闻 推荐"; APS0010
            // stays as "onBeginEvent APS0010".
            if (String.valueOf(call.get(0)).endsWith("Event") && !"onEvent".equals(call.get(0))) {
                JSONObject params = call.size() > 2 ? (JSONObject) call.get(2) : null;
                out.add(call.get(0) + " " + call.get(1) + (call.get(1).equals("APS0021")
                        ? " " + params.optString("EventAction") + " " + params.optString("PageType") : ""));
            }
        }
        return out;
    }
}
