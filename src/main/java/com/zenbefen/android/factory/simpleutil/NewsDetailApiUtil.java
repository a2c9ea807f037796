package com.zenbefen.android.factory.simpleutil;

import android.app.Activity;

import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;

/**
 * Urls of the detail screens' requests.
 */
public class NewsDetailApiUtil {

    /**
     * The url that records how long this device read a news-feed item, in seconds.
     */
    public static String getBehaviorCreateUrl(Activity activity, PhotosBean bean, long seconds) {
        // Starts with "&", so getUrl's result is taken to carry a query already; a 90 s read adds
        // &duration=90.
        return ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/behavior_create") + "&infoId=" + bean.getInfoId()
                + "&infoType=" + bean.getInfoType() + "&duration=" + seconds + "&platform=1&deviceId="
                + HogeNewsFeedUtil.getUniqueIDImp(activity);
    }
}
