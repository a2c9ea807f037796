package com.zenbefen.android.factory.util.fusion;

import android.content.Context;
import android.os.Bundle;

import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.library.EventUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Subscribing to sites. subscribeMap holds, by site id, whether the user is subscribed to the
 * sites subscribed to or left here.
 */
public class SubscribeActionUtil {

    public static Map<String, Boolean> subscribeMap = new HashMap<>();

    /**
     * Subscribes the signed-in user to the site (or leaves it) through the module's "subscribe"
     * entry; once the server took it, the state is kept in subscribeMap and posted to the pages as
     * ("refresh_subscribe_sign", "action_refresh_subscribe_list", Bundle{id, isSubsbried}).
     */
    public static void subscribe(final Context context, String sign, final String siteId, final boolean isSubscribe) {
        Map<String, Object> params = new HashMap<>();
        params.put("site_id", siteId);
        params.put("is_subscribe", isSubscribe ? "1" : "0");
        String url = ModHarvestApi.subscribe(ConfigureUtils.getApiData(ConfigureUtils.getModuleData(sign)));
        DataRequestUtil.getInstance(context).post(url, json -> {
            if (!ValidateHelper.isHogeValidData(context, json)) {
                return;
            }
            subscribeMap.put(siteId, isSubscribe);
            Bundle bundle = new Bundle();
            bundle.putString("id", siteId);
            bundle.putBoolean("isSubsbried", isSubscribe);
            EventUtil.getInstance().post("refresh_subscribe_sign", "action_refresh_subscribe_list", bundle);
        }, error -> ValidateHelper.showFailureError(context, error), params);
    }
}
