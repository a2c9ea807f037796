package com.zenbefen.android.factory.util.credit;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.Map;

/**
 * The member's credits: an operation (e.g. "watch_news") earns the signed-in member its credit.
 */
public class CCMemberCreditUtil {

    /**
     * Tells the server the signed-in member did the operation; nothing is sent when no one is
     * signed in. The listener, where given, gets the reply.
     */
    public static void creditOpration(String operation, HGLNet.SuccessResponseListener listener) {
        // A token stored as the text "null" also counts as signed out, because Util.isEmpty treats
        // it as empty.
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("operation", operation);
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        // No error listener is given, so a failed request is reported to no one. The listener may
        // itself be null.
        DataRequestUtil.getInstance(BaseApplication.getInstance())
                .post(ConfigureUtils.getUrl(ConfigureUtils.api_map, "credit/operation"), listener, null, params);
    }
}
