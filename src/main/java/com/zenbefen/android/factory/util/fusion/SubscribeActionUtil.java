package com.zenbefen.android.factory.util.fusion;

import android.content.Context;
import android.os.Bundle;

import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Harvest5JsonUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Subscribing to sites. subscribeMap holds, by site id, whether the user is subscribed: the
 * user's subscriptions as of the sign-in, then the sites subscribed to or left here.
 */
public class SubscribeActionUtil {

    /**
     * A site missing from the map is unknown rather than unsubscribed. loadMySubscribe only stores
     * true, while subscribe also stores false.
     */
    public static Map<String, Boolean> subscribeMap = new HashMap<>();

    /**
     * Subscribes the signed-in user to the site (or leaves it) through the module's "subscribe"
     * entry; once the server took it, the state is kept in subscribeMap and posted to the pages as
     * ("refresh_subscribe_sign", "action_refresh_subscribe_list", Bundle{id, isSubsbried}).
     */
    public static void subscribe(final Context context, String sign, final String siteId, final boolean isSubscribe) {
        Map<String, Object> params = new HashMap<>();
        params.put("site_id", siteId);
        // The server takes "1" to subscribe and "0" to leave.
        params.put("is_subscribe", isSubscribe ? "1" : "0");
        String url = ModHarvestApi.subscribe(ConfigureUtils.getApiData(ConfigureUtils.getModuleData(sign)));
        DataRequestUtil.getInstance(context).post(url, json -> {
            // An error reply is toasted by the check and changes neither the map nor the pages.
            if (!ValidateHelper.isHogeValidData(context, json)) {
                return;
            }
            subscribeMap.put(siteId, isSubscribe);
            Bundle bundle = new Bundle();
            bundle.putString("id", siteId);
            // The key is spelled "isSubsbried", and listeners read the value back by exactly that
            // key.
            bundle.putBoolean("isSubsbried", isSubscribe);
            EventUtil.getInstance().post("refresh_subscribe_sign", "action_refresh_subscribe_list", bundle);
        }, error -> ValidateHelper.showFailureError(context, error), params);
    }

    /**
     * Fills subscribeMap with the signed-in user's subscriptions from the getHarMySubscribe entry
     * of a module that names one, and changes Variable.Mix12SubscribeRefreshTime; then runs done,
     * also when no module names the entry or the request fails.
     */
    public static void loadMySubscribe(Context context, final Runnable done) {
        // Only the first module whose api has the entry is asked. The return below ends the loop,
        // so done runs once.
        for (String sign : ConfigureUtils.getModuleSigns()) {
            Map<String, String> api = ConfigureUtils.getApiData(ConfigureUtils.getModuleData(sign));
            if (api.containsKey(ModHarvestApi.getHarMySubscribe)) {
                DataRequestUtil.getInstance(context).request(ModHarvestApi.getHarMySubscribe(api), json -> {
                    ArrayList<SubscribeBean> list = Harvest5JsonUtil.getSubscribeList(json, "");
                    // A null list leaves the map and the refresh time as they were. Otherwise the
                    // map is replaced, not merged.
                    if (list != null) {
                        subscribeMap.clear();
                        for (SubscribeBean bean : list) {
                            subscribeMap.put(bean.getSite_id(), true);
                        }
                        Variable.Mix12SubscribeRefreshTime = System.currentTimeMillis();
                    }
                    done.run();
                }, error -> done.run());
                return;
            }
        }
        done.run();
    }
}
