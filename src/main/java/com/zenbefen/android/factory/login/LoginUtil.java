package com.zenbefen.android.factory.login;

import android.content.Context;

import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.stub.login.SignInStandIn;

/**
 * Sign-in. The sign-in service is not part of this app: the stand-in gets the user a token from
 * the API server; then the token is set, the user's subscriptions are fetched
 * (SubscribeActionUtil.loadMySubscribe), the login-success events are posted and the waiting
 * listener is called once.
 */
public class LoginUtil {

    public static final String LOGIN_SIGN = "login";

    private static LoginUtil instance;
    private final Context mContext;
    private ILoginListener pending;

    private LoginUtil(Context context) {
        // The application context, so the singleton never holds an activity.
        mContext = context.getApplicationContext();
    }

    /**
     * The one LoginUtil of the application that the context belongs to.
     */
    public static synchronized LoginUtil getInstance(Context context) {
        // Another application context replaces the instance, dropping any waiting listener.
        if (instance == null || instance.mContext != context.getApplicationContext()) {
            instance = new LoginUtil(context);
        }
        return instance;
    }

    public void register(Object subscriber) {
        EventUtil.getInstance().register(subscriber);
    }

    public void unregister(Object subscriber) {
        EventUtil.getInstance().unregister(subscriber);
    }

    public void goLogin(String sign, ILoginListener listener) {
        goLogin(sign, null, listener);
    }

    /**
     * className names the page that asked, which the sign-in page returns to.
     */
    public void goLogin(String sign, String className, ILoginListener listener) {
        // A later goLogin replaces the waiting listener; only the last one is called.
        pending = listener;
        SignInStandIn.signIn(ConfigureUtils.getUrl(ConfigureUtils.api_map, "member/login"), new SignInStandIn.Callback() {
            @Override
            public void onSignedIn(String token, String userName) {
                // Set before loadMySubscribe, whose urls carry the access_token.
                Variable.SETTING_USER_TOKEN = token;
                Variable.SETTING_USER_NAME = userName;
                SubscribeActionUtil.loadMySubscribe(mContext, () -> {
                    // The events go out only once the subscriptions have loaded.
                    EventUtil.getInstance().post(LOGIN_SIGN, Constants.AUTHORITY_LOGIN_SUCCESS, token);
                    EventUtil.getInstance().post(new LoginEvent(token));
                    // Called directly, so the listener runs even when nothing registered this
                    // object; pending is cleared, so a bus delivery after it does nothing.
                    onEventMainThread((LoginEvent) null);
                });
            }

            @Override
            public void onFailed(String message) {
                // The waiting listener is dropped and never called for this attempt.
                pending = null;
                EventUtil.getInstance().post(LOGIN_SIGN, Constants.AUTHORITY_PRMS_FAIL, message);
            }
        });
    }

    /**
     * Calls the listener that waits for this sign-in, once.
     */
    public void onEventMainThread(LoginEvent event) {
        // Read and cleared before the call, so a second event or a goLogin from inside the
        // listener never calls it twice.
        ILoginListener listener = pending;
        pending = null;
        if (listener != null) {
            listener.onLoginSuccess(mContext);
        }
    }
}
