/*
 * Turns generic statistics maps into events for an analytics class that is loaded by reflection
 * from the name in platClass. initPlat runs that class's static init, stores success in isInit and
 * reports one app-start event. After that, onEvent reads string keys such as event_type, op_type
 * and content_type, picks one track method, and each track method fills a JSONObject and passes it
 * to trackEvent, trackBeginEvent or trackEndEvent, which call the class's static onEvent,
 * onBeginEvent or onEndEvent. Page start and end events drive paired timing calls, with
 * pageStartMap holding the open channel page so the next page start can close it. A second,
 * comment-related event may follow, driven by extraDatas.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.statistics.bean.StatsActionType;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.bean.StatsPageType;
import com.zenbefen.android.statistics.util.StatsReflectUtil;
import com.zenbefen.android.util.LogUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个推统计
 */
public class StatisticsGeTuiZJAccess extends StatisticsAccess {

    /**
     * Fully qualified name that initialisation and every reporting call resolve by reflection; if
     * Class.forName cannot find it, initGetuiZJ returns false and onEvent drops every event.
     */
    private static final String platClass = "com.zenbefen.android.library.getuizjstatistics.GetuiZjStatisticsUtil";
    /**
     * Keyed by data_column_id, it holds the event map of a channel page whose start has been
     * reported and whose end has not. Only dealPageStartEnd changes it, and it removes the one
     * pending entry before it may add one, so it never holds more than one entry.
     */
    private HashMap<String, HashMap<String, Object>> pageStartMap;

    @Override
    protected void initPlat() {
        // isInit gates onEvent, so a failed reflective init turns all later event handling into a
        // log line only.
        isInit = initGetuiZJ(mContext);
        if (isInit) {
            // The app-start event is sent only once the reflective init has succeeded.
            trackAppStart();
        }
        // Created even when init fails; dealPageStartEnd is reached only through onEvent after the
        // isInit check.
        pageStartMap = new HashMap<>();
    }

    /**
     * Does nothing; the only app-start event this class sends comes from initPlat.
     */
    @Override
    public void onAppStart(HashMap<String, Object> map) {

    }

    /**
     * Does nothing, so a pending page in pageStartMap survives a module reset.
     */
    @Override
    public void onModuleReset() {

    }

    @Override
    public void onEvent(HashMap<String, Object> map) {
        // map.toString() runs before the isInit check, so a null map throws a NullPointerException
        // even when reporting is off.
        LogUtil.i(platTag, "onEvent" + map.toString());
        if (!isInit) {
            return;
        }
        // Every value is cast to String, so a non-String value under any of these keys throws
        // ClassCastException.
        String eventType = (String) map.get("event_type");
        String data_tab_name = (String) map.get("data_tab_name");
        String data_column_name = (String) map.get("data_column_name");
        String data_title = (String) map.get("data_title");

        //底部Tab点击
        if (TextUtils.equals(eventType, String.valueOf(StatsActionType.menu_click))
                && !TextUtils.isEmpty(data_tab_name) && TextUtils.isEmpty(data_column_name) && TextUtils.isEmpty(data_title)) {
            // A bottom-tab click needs event_type equal to menu_click, a tab name, and no column
            // or title; the return also skips the extraDatas block at the end.
            trackMainTabClick(data_tab_name);
            return;
        }
        // op_type chooses the branch, compared against the String form of StatsEventType
        // constants; an op_type matching none of them still reaches the extraDatas block.
        String opType = (String) map.get("op_type");
        if (TextUtils.equals(opType, String.valueOf(StatsEventType.click))) {
            String contentType = (String) map.get("content_type");
            if (TextUtils.equals(contentType, String.valueOf(StatsContentType.search))) {
                trackSearch(data_title);
            } else if (TextUtils.equals(contentType, String.valueOf(StatsContentType.column))) {
                // The column switch is reported unless is_home_page is exactly "0"; a missing key
                // gives null, which is not "0", so it is reported.
                String is_home_page = (String) map.get("is_home_page");
                if (!TextUtils.equals(is_home_page, "0")) {
                    trackColumn(data_column_name, data_tab_name);
                }
            } else if (TextUtils.equals(contentType, String.valueOf(StatsContentType.content)) ||
                    TextUtils.equals(contentType, String.valueOf(StatsContentType.live))) {
                String come_from_which_pages = (String) map.get("come_from_which_pages");
                // Content and live clicks are skipped when they come from the push-opened detail
                // page; all others need a non-empty data_content_id, and the early return also
                // skips the extraDatas block.
                if (!TextUtils.equals(come_from_which_pages, String.valueOf(StatsPageType.news_detail_from_push))) {
                    String content_id = (String) map.get("data_content_id");
                    if (TextUtils.isEmpty(content_id)) {
                        return;
                    }
                    trackNews(map, data_tab_name);
                }
            } else if (TextUtils.equals(contentType, String.valueOf(StatsContentType.push))) {
                // Push clicks go to trackNotice without further checks on the map.
                trackNotice(map);
            } else if (TextUtils.equals(contentType, String.valueOf(StatsContentType.menu))) {
                String come_from_which_pages = (String) map.get("come_from_which_pages");
                // Menu clicks count as service clicks only on the apps page.
                if (TextUtils.equals(come_from_which_pages, String.valueOf(StatsPageType.apps))) {
                    trackApps(map);
                }
            } else if (TextUtils.equals(contentType, String.valueOf(StatsContentType.webpage))) {
                // Webpage clicks reuse the news-list event but, unlike content clicks, do not
                // require a content id.
                trackNews(map, data_tab_name);
            }
        } else if (TextUtils.equals(opType, String.valueOf(StatsEventType.comment))) {
            String data_comment_content = (String) map.get("data_comment_content");
            String come_from_which_pages = (String) map.get("come_from_which_pages");
            // A comment is reported only with non-empty text and only from one of the two detail
            // page types.
            if (!TextUtils.isEmpty(data_comment_content)) {
                if (TextUtils.equals(come_from_which_pages, String.valueOf(StatsPageType.news_detail)) ||
                        TextUtils.equals(come_from_which_pages, String.valueOf(StatsPageType.news_detail_from_push))
                ) {
                    trackNewsComment(map);
                }
            }
        } else if (TextUtils.equals(opType, String.valueOf(StatsEventType.like))) {
            // Likes are reported with no extra condition.
            trackLike(map);
        } else if (TextUtils.equals(opType, String.valueOf(StatsEventType.collect))) {
            // Collect and cancel share one builder and differ only in the event code and name
            // passed in.
            trackNewsCollect("A0024", "点击收藏", map);
        } else if (TextUtils.equals(opType, String.valueOf(StatsEventType.collect_cancel))) {
            trackNewsCollect("A0124", "取消收藏", map);
        } else if (TextUtils.equals(opType, String.valueOf(StatsEventType.share))) {
            String share_type = (String) map.get("share_type");
            // trackNewsShare switches on share_type, and a switch on a null String throws, so the
            // empty check must stay; this return also skips the extraDatas block.
            if (TextUtils.isEmpty(share_type)) {
                return;
            }
            trackNewsShare(share_type, map);
        } else if (TextUtils.equals(opType, String.valueOf(StatsEventType.page_start)) ||
                TextUtils.equals(opType, String.valueOf(StatsEventType.page_end))) {
            // page_start and page_end both go to one handler so that the pending page in
            // pageStartMap is tracked in one place.
            dealPageStartEnd(opType, map);
        }

        // Runs after every branch above that does not return early, so one call can report two
        // events, for example a comment op followed by trackComment.
        if (extraDatas != null && extraDatas.size() > 0) {
            LogUtil.i(platTag, "onEvent:extraDatas:>>>>>>>>>>>>>>>" + extraDatas.toString());
            String se_pageType = (String) extraDatas.get("se_pageType");
            String se_name = (String) extraDatas.get("se_name");
            // Both keys must be non-empty and se_pageType must equal one of the two page labels
            // before trackComment runs.
            if (!TextUtils.isEmpty(se_pageType) && !TextUtils.isEmpty(se_name)) {
                if (TextUtils.equals(se_pageType, "评论页") || TextUtils.equals(se_pageType, "新闻详情页")) {
                    trackComment(se_name, map, se_pageType);
                }
            }
        }
    }

    /**
     * 处理PageStart/End
     *
     * @param opType
     * @param map
     */
    private void dealPageStartEnd(String opType, HashMap<String, Object> map) {
        // A non-empty data_column_id together with come_from_which_pages equal to list_container
        // marks a channel page; only such pages are stored in pageStartMap.
        String data_column_id = (String) map.get("data_column_id");//存在就为频道页
        String page_name = (String) map.get("page_name");
        String come_from_which_pages = (String) map.get("come_from_which_pages");
        if (TextUtils.equals(opType, String.valueOf(StatsEventType.page_start))) {
            //先处理上一个页面的统计
            if (pageStartMap.size() > 0) {
                // The map holds at most one entry, so the first key is the previous channel page;
                // its stored start map is used to report its end before the new start.
                Iterator<String> ite = pageStartMap.keySet().iterator();
                String next = ite.next();
                HashMap<String, Object> objectHashMap = pageStartMap.get(next);
                if (objectHashMap != null) {
                    String upPageName = (String) objectHashMap.get("page_name");
                    trackPageEnd(upPageName, objectHashMap);
                }
                // Removed even when the stored map is null, so a bad entry cannot block later
                // starts.
                pageStartMap.remove(next);
            }

            // Only channel pages are remembered; every other page relies on its own page_end
            // event.
            if (!TextUtils.isEmpty(data_column_id) && TextUtils.equals(come_from_which_pages, String.valueOf(StatsPageType.list_container))) {
                pageStartMap.put(data_column_id, map);
            }
            // The start is reported for every page_start, whether or not the page was stored.
            trackPageStart(page_name, map);
        } else {
            // A channel page end is reported only if its start is still pending. Example: column 5
            // starts, then a detail page starts and closes column 5 from the map; the later
            // page_end for column 5 finds no key and is dropped, so no second end is sent.
            if (!TextUtils.isEmpty(data_column_id) && TextUtils.equals(come_from_which_pages, String.valueOf(StatsPageType.list_container))) {
                if (pageStartMap.containsKey(data_column_id)) {
                    pageStartMap.remove(data_column_id);
                    trackPageEnd(page_name, map);
                }
            } else {
                // Page ends that are not channel pages are always reported.
                trackPageEnd(page_name, map);
            }
        }
    }

    /**
     * 页面进入埋点
     */
    private void trackPageStart(String pageName, Map<String, Object> map) {
        // Returns on a null map, so the null check inside the log line below always sees a map.
        if (map == null) {
            return;
        }
        LogUtil.i(platTag, "trackPageStart:" + pageName + ",参数：" + (map != null ? map.toString() : "null"));
        String come_from_which_pages = (String) map.get("come_from_which_pages");
        String data_tab_name = (String) map.get("data_tab_name");
        String data_column_name = (String) map.get("data_column_name");
        // come_from_which_pages picks the timer: apps uses the service timer, comment_list none,
        // list_container the channel timer, and any other value, including null, the detail timer.
        if (TextUtils.equals(come_from_which_pages, String.valueOf(StatsPageType.apps))) {
            // Begins the service-page duration event; trackPageEnd ends it with the same event id.
            trackAppsTimeEvent(true);
        } else if (TextUtils.equals(come_from_which_pages, String.valueOf(StatsPageType.comment_list))) {
            //评论列表不添加。
        } else {
            if (TextUtils.equals(come_from_which_pages, String.valueOf(StatsPageType.list_container))) {
                //首页等
                trackNewsListTimeEvent(true, getTabName(data_tab_name), data_column_name);
            } else {
                //新闻详情
                trackNewsTimeEvent(true, map);
            }
        }
    }

    /**
     * 退出页面
     *
     * @param pageName
     * @param map
     */
    private void trackPageEnd(String pageName, Map<String, Object> map) {
        if (map == null) {
            return;
        }
        // Logged only after the null return, so the map printed is never null.
        LogUtil.i(platTag, "trackPageEnd:" + pageName + ",参数：" + (map != null ? map.toString() : "null"));
        String come_from_which_pages = (String) map.get("come_from_which_pages");
        if (TextUtils.equals(come_from_which_pages, String.valueOf(StatsPageType.apps))) {
            trackAppsTimeEvent(false);
        } else if (TextUtils.equals(come_from_which_pages, String.valueOf(StatsPageType.comment_list))) {
            //评论列表不添加。
        } else {
            // For a channel page closed by the next page_start, this map is the stored start map,
            // so tab and column match those sent at begin.
            if (TextUtils.equals(come_from_which_pages, String.valueOf(StatsPageType.list_container))) {
                //首页等
                String data_tab_name = (String) map.get("data_tab_name");
                String data_column_name = (String) map.get("data_column_name");
                trackNewsListTimeEvent(false, getTabName(data_tab_name), data_column_name);
            } else {
                //新闻详情
                trackNewsTimeEvent(false, map);
            }
        }
    }

    /**
     * 初始化
     *
     * @param context
     * @return
     */
    private boolean initGetuiZJ(Context context) {
        try {
            // Any failure while loading the class, finding a static init(Context), or inside init
            // itself is caught, logged and turned into false.
            Class<?> aClass = Class.forName(platClass);
            Method init = aClass.getMethod("init", Context.class);
            // A null receiver means init must be static on the loaded class.
            init.invoke(null, context);
            return true;
        } catch (Exception e) {
            LogUtil.e(platTag, "initGetuiZJ:" + e.getMessage());
        }
        return false;
    }

    /**
     * 客户端启动
     */
    private void trackAppStart() {
        try {
            // Each builder puts the same code into EventCode that it passes as eventId; a
            // JSONException from put is caught and printed, so the event is dropped.
            JSONObject params = new JSONObject();
            params.put("EventCode", "AS0000");
            params.put("EventName", "客户端启动");
            trackEvent("AS0000", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 底部Tab点击
     */
    private void trackMainTabClick(String tabName) {
        try {
            JSONObject params = new JSONObject();
            // Tab clicks always use the fixed home page label as PageType, whatever tab was
            // clicked.
            params.put("EventCode", "10001");
            params.put("EventName", "导航栏点击");
            params.put("EventAction", tabName);
            params.put("PageType", "首页");
            trackEvent("10001", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜索
     *
     * @param title
     */
    private void trackSearch(String title) {
        try {
            JSONObject params = new JSONObject();
            params.put("EventCode", "A0013");
            params.put("EventName", "点击搜索");
            params.put("PageType", "首页");
            // The search word comes from data_title in the event map.
            params.put("EventSearchWord", title);
            trackEvent("A0013", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 频道切换
     */
    private void trackColumn(String columnName, String tabName) {
        try {
            JSONObject params = new JSONObject();
            params.put("EventCode", "20001");
            params.put("EventName", "频道切换");
            params.put("EventAction", columnName);
            // getTabName replaces a null or empty tab with the home page label.
            params.put("PageType", getTabName(tabName));
            trackEvent("20001", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 新闻列表点击
     */
    private void trackNews(Map<String, Object> map, String tabName) {
        try {
            JSONObject params = new JSONObject();
            params.put("EventCode", "20002");
            params.put("EventName", "新闻列表点击");
            params.put("PageType", getTabName(tabName));
            // With Android's JSONObject, putting a null value removes the key, so fields missing
            // from the map are left out of the event.
            params.put("SelfObjectId", map.get("data_content_id"));
            params.put("EventChannelClassId", map.get("data_column_id"));
            params.put("EventChannelClassName", map.get("data_column_name"));
            params.put("EventObjectName", map.get("data_title"));
            params.put("EventObjectType", "C01");
            trackEvent("20002", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 新闻评论
     */
    private void trackNewsComment(Map<String, Object> map) {
        // Sends the same content fields as trackLike and trackNewsCollect; only the code and name
        // differ.
        try {
            JSONObject params = new JSONObject();
            params.put("EventCode", "A0023");
            params.put("EventName", "文章评论成功");
            params.put("PageType", "新闻详情页");
            params.put("SelfObjectId", map.get("data_content_id"));
            params.put("EventChannelClassId", map.get("data_column_id"));
            params.put("EventChannelClassName", map.get("data_column_name"));
            params.put("EventObjectName", map.get("data_title"));
            // share_url fills EventLinkUrl here and in the other detail-page events.
            params.put("EventLinkUrl", map.get("share_url"));
            params.put("EventObjectType", "C01");
            trackEvent("A0023", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点赞
     */
    private void trackLike(Map<String, Object> map) {
        try {
            JSONObject params = new JSONObject();
            params.put("EventCode", "A0021");
            params.put("EventName", "点击点赞");
            params.put("PageType", "新闻详情页");
            // PageType is fixed to the detail page label, whatever page the like came from.
            params.put("SelfObjectId", map.get("data_content_id"));
            params.put("EventChannelClassId", map.get("data_column_id"));
            params.put("EventChannelClassName", map.get("data_column_name"));
            params.put("EventObjectName", map.get("data_title"));
            params.put("EventLinkUrl", map.get("share_url"));
            params.put("EventObjectType", "C01");
            trackEvent("A0021", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 新闻收藏
     */
    private void trackNewsCollect(String eventCode, String eventName, Map<String, Object> map) {
        try {
            JSONObject params = new JSONObject();
            // Code and name come from the caller, so collect and cancel share this field layout.
            params.put("EventCode", eventCode);
            params.put("EventName", eventName);
            params.put("PageType", "新闻详情页");
            params.put("SelfObjectId", map.get("data_content_id"));
            params.put("EventChannelClassId", map.get("data_column_id"));
            params.put("EventChannelClassName", map.get("data_column_name"));
            params.put("EventObjectName", map.get("data_title"));
            params.put("EventLinkUrl", map.get("share_url"));
            params.put("EventObjectType", "C01");
            trackEvent(eventCode, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享
     */
    private void trackNewsShare(String share_type, Map<String, Object> map) {
        // Defaults fit the copy-link case; the switch below overwrites name and action for each
        // share channel.
        String eventName = "复制链接";
        String eventActionName = "";
        String eventCode = "A0022";
        // Several Chinese and English aliases map to one name per channel. Example: "qq" or "QQ"
        // sets the QQ name and action and keeps code A0022; "copylink" keeps the default name but
        // switches the code to A0030.
        switch (share_type) {
            case "微信好友":
            case "weiXinFriend":
                eventName = "分享到微信成功";
                eventActionName = "微信";
                break;
            case "朋友圈":
            case "微信朋友圈":
            case "weiXinTimeline":
                eventName = "分享到朋友圈成功";
                eventActionName = "朋友圈";
                break;
            case "新浪微博":
            case "微博":
            case "sina":
                eventName = "分享到微博成功";
                eventActionName = "微博";
                break;
            case "钉钉分享":
            case "钉钉":
            case "dingtalk":
                eventName = "分享到钉钉成功";
                eventActionName = "钉钉";
                break;
            case "QQ空间":
            case "qqZone":
                eventName = "分享到QQ空间成功";
                eventActionName = "QQ空间";
                break;
            case "QQ":
            case "qq":
                eventName = "分享到QQ成功";
                eventActionName = "QQ";
                break;
            case "复制链接":
            case "copylink":
                eventCode = "A0030";
                break;
            default:
                // An unknown share type clears the name, so the check below returns and nothing is
                // sent.
                eventName = "";
                break;
        }
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("EventCode", eventCode);
            params.put("EventName", eventName);
            // Copy link has no action name, so EventAction is omitted for it.
            if (!TextUtils.isEmpty(eventActionName)) {
                params.put("EventAction", eventActionName);
            }
            params.put("PageType", "新闻详情页");
            params.put("SelfObjectId", map.get("data_content_id"));
            params.put("EventChannelClassId", map.get("data_column_id"));
            params.put("EventChannelClassName", map.get("data_column_name"));
            params.put("EventObjectName", map.get("data_title"));
            params.put("EventLinkUrl", map.get("share_url"));
            params.put("EventObjectType", "C01");
            trackEvent(eventCode, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 评论成功(发表/回复)  评论成功(评论点赞)
     */
    private void trackComment(String se_name, Map<String, Object> map, String pageType) {
        // Two phrasings of a successful comment are reduced to one name, and the comment-like name
        // is shortened, before the switch picks a code.
        String eventName = se_name;
        String eventCode = "";
        if (TextUtils.equals(eventName, "发布评论成功")) {
            eventName = eventName.replace("发布", "发表");
        }
        if (TextUtils.equals(eventName, "回复评论成功")) {
            eventName = "发表评论成功";
        }
        if (TextUtils.equals(eventName, "评论点赞成功")) {
            eventName = eventName.replace("评论点赞成功", "评论点赞");
        }
        // Only the two normalised names get a code; any other se_name leaves eventCode as the
        // empty string.
        switch (eventName) {
            case "发表评论成功":
                eventCode = "A0023";
                break;
            case "评论点赞":
                eventCode = "A0021";
                break;
        }

        try {
            JSONObject params = new JSONObject();
            params.put("EventCode", eventCode);
            params.put("EventName", eventName);
            params.put("PageType", pageType);
            String module_id = (String) map.get("module_id");
            // The content fields are added only when module_id is "news" or "vod"; other modules
            // send just code, name and page type.
            if (!TextUtils.isEmpty(module_id) && (TextUtils.equals(module_id, "news") || TextUtils.equals(module_id, "vod"))) {
                params.put("SelfObjectId", map.get("data_content_id"));
                params.put("EventChannelClassId", map.get("data_column_id"));
                params.put("EventChannelClassName", map.get("data_column_name"));
                params.put("EventObjectName", map.get("data_title"));
                params.put("EventLinkUrl", map.get("share_url"));
                params.put("EventObjectType", "C01");
            }
            trackEvent(eventCode, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 服务中的点击事件
     */
    private void trackApps(Map<String, Object> map) {
        try {
            JSONObject params = new JSONObject();
            params.put("EventCode", "30001");
            params.put("EventName", "点击服务");
            params.put("PageType", "服务");
            // The service id comes from menu_id and its name from data_title.
            params.put("ServiceId", map.get("menu_id"));
            params.put("ServiceName", map.get("data_title"));
            trackEvent("30001", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 消息推送
     */
    private void trackNotice(Map<String, Object> map) {
        try {
            JSONObject params = new JSONObject();
            params.put("EventCode", "40001");
            params.put("EventName", "推送消息打开");
            params.put("EventAction", "推送打开");
            params.put("PageType", "通知栏");
            // Unlike the other content events, a push open also carries the push id from
            // data_content_push_id.
            params.put("EventObjectId", map.get("data_content_push_id"));
            params.put("SelfObjectId", map.get("data_content_id"));
            params.put("EventChannelClassId", map.get("data_column_id"));
            params.put("EventChannelClassName", map.get("data_column_name"));
            params.put("EventObjectName", map.get("data_title"));
            params.put("EventLinkUrl", map.get("share_url"));
            params.put("EventObjectType", "C01");
            trackEvent("40001", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 服务页停留时长
     */
    private void trackAppsTimeEvent(boolean isBegin) {
        try {
            JSONObject params = new JSONObject();
            params.put("EventCode", "APS0007");
            params.put("EventName", "服务页停留时长");
            params.put("PageType", "服务");
            // Begin and end pass the same id and identical params.
            if (isBegin) {
                //开始
                trackBeginEvent("APS0007", params);
            } else {
                trackEndEvent("APS0007", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 频道停留时间
     */
    private void trackNewsListTimeEvent(boolean isBegin, String tabName, String columnName) {
        try {
            JSONObject params = new JSONObject();
            params.put("EventCode", "APS0021");
            params.put("EventName", "频道停留时长");
            // The column name goes into EventAction and the tab into PageType, in the same layout
            // for begin and end.
            params.put("EventAction", columnName);
            params.put("PageType", tabName);
            params.put("EventObjectType", "C90");
            if (isBegin) {
                trackBeginEvent("APS0021", params);
            } else {
                trackEndEvent("APS0021", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 新闻详情页停留时长
     */
    private void trackNewsTimeEvent(boolean isBegin, Map<String, Object> map) {
        try {
            JSONObject params = new JSONObject();
            params.put("EventCode", "APS0010");
            params.put("EventName", "页面停留时长");
            params.put("PageType", "新闻详情页");
            // Content fields, including the read percentage from data_page_percent, are filled
            // only when a map is given.
            if (map != null) {
                params.put("SelfObjectId", map.get("data_content_id"));
                params.put("EventChannelClassId", map.get("data_column_id"));
                params.put("EventChannelClassName", map.get("data_column_name"));
                params.put("EventObjectName", map.get("data_title"));
                params.put("EventLinkUrl", map.get("share_url"));
                params.put("EventObjectType", "C01");
                params.put("EventPagePercent", map.get("data_page_percent"));
            }

            // The begin call uses the id-only overload, so the fields built above are sent only
            // with the end event, where data_page_percent reflects the map passed at page end.
            if (isBegin) {
                trackBeginEvent("APS0010");
            } else {
                trackEndEvent("APS0010", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackEvent(String eventId, JSONObject params) {
        // StatsReflectUtil resolves the static method by class name, method name and parameter
        // types; the log line runs after the call.
        StatsReflectUtil.invokeByStaticMethod(platClass, "onEvent", new Class[]{String.class, JSONObject.class}, new Object[]{eventId, params});
        LogUtil.i(platTag, "trackEvent：eventId:" + eventId + "--params:" + params.toString());
    }

    private void trackBeginEvent(String eventId) {
        // Used only by trackNewsTimeEvent, for a begin event that carries no params.
        StatsReflectUtil.invokeByStaticMethod(platClass, "onBeginEvent", new Class[]{String.class}, new Object[]{eventId});
        LogUtil.i(platTag, "trackEvent：Begin: eventId:" + eventId);
    }

    private void trackBeginEvent(String eventId, JSONObject params) {
        // Used by the service and channel timers, whose begin and end both carry the same params.
        StatsReflectUtil.invokeByStaticMethod(platClass, "onBeginEvent", new Class[]{String.class, JSONObject.class}, new Object[]{eventId, params});
        LogUtil.i(platTag, "trackEvent：Begin: eventId:" + eventId + "--params:" + params.toString());
    }

    private void trackEndEvent(String eventId, JSONObject params) {
        // Every end event passes params, including the detail timer, whose begin sent none.
        StatsReflectUtil.invokeByStaticMethod(platClass, "onEndEvent", new Class[]{String.class, JSONObject.class}, new Object[]{eventId, params});
        LogUtil.i(platTag, "trackEvent：End: eventId:" + eventId + "--params:" + params.toString());
    }

    /**
     * Returns the home page label for a null or empty tab, and any other tab unchanged; channel
     * events use it for their PageType.
     */
    public String getTabName(String tabName){
        if (TextUtils.isEmpty(tabName)) {
            return "首页";
        }
        return tabName;
    }

    @Override
    public String getPlatTag() {
        // Tag for this platform, presumably what platTag holds in the log calls above.
        return "GTZJStatistics";
    }
}
