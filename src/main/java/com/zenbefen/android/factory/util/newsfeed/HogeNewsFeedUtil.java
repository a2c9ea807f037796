package com.zenbefen.android.factory.util.newsfeed;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The news-feed partner: its item details and its browse tracking, at the urls of the
 * configuration's "newsfeed" api entries. The partner knows this device by an id made once and
 * then kept.
 */
public class HogeNewsFeedUtil {

    private static final String UNIQUE_ID = "newsfeed_unique_id";

    /**
     * The id is a random UUID with its four dashes removed, 32 hex characters. It is stored on the
     * first call and returned from storage after that.
     */
    public static String getUniqueIDImp(Context context) {
        SharedPreferenceService sp = SharedPreferenceService.getInstance(context);
        String id = sp.get(UNIQUE_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.put(UNIQUE_ID, id);
        }
        return id;
    }

    /**
     * The item's details, as the partner sends them, to the callback on the main thread.
     */
    public static void loadNewsDetails(String infoId, INewsFeedsCallBack callBack) {
        // The configured url must already carry a query, since infoId is joined with "&". infoId
        // goes in as it is, without URL encoding.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "newsfeed/detail") + "&infoId=" + infoId;
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, callBack::onResponseSuccess,
                callBack::onResponseError);
    }

    /**
     * Tells the partner an item was read: for how many ms, and what share of it (0 to 1).
     */
    public static void trackNewsBrowse(String rectId, String infoId, String channelTag, String infoType, long duration,
                                       double progress) {
        Context context = BaseApplication.getInstance();
        Map<String, Object> params = new HashMap<>();
        params.put("rectId", rectId);
        params.put("infoId", infoId);
        params.put("channelTag", channelTag);
        params.put("infoType", infoType);
        // duration is in ms and progress is a fraction: half an item read in 30 s gives 30000 and
        // 0.5.
        params.put("duration", duration);
        params.put("progress", progress);
        params.put("deviceId", getUniqueIDImp(context));
        // No listeners are given, so the outcome of tracking is not reported.
        DataRequestUtil.getInstance(context).post(ConfigureUtils.getUrl(ConfigureUtils.api_map, "newsfeed/track"),
                null, null, params);
    }
}
