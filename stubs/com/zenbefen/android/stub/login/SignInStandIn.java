/*
 * Stand-in for the sign-in service (its login pages and account server), which is not rebuilt
 * here: it signs the device's user in at once by asking the API stand-in server for a token.
 */
package com.zenbefen.android.stub.login;

import com.zenbefen.android.util.HGLNet;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SignInStandIn {

    public static final String USER_NAME = "reader";

    public interface Callback {
        void onSignedIn(String token, String userName);

        void onFailed(String message);
    }

    public static void signIn(String loginUrl, Callback callback) {
        Map<String, Object> form = new HashMap<>();
        form.put("user_name", USER_NAME);
        HGLNet.post(loginUrl, null, form, response -> {
            String token = "";
            try {
                token = new JSONObject(response).optString("access_token");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (token.isEmpty()) {
                callback.onFailed(response);
            } else {
                callback.onSignedIn(token, USER_NAME);
            }
        }, callback::onFailed);
    }
}
