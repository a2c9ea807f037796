package com.zenbefen.android.factory.login;

/**
 * Posted on the bus when the user has signed in.
 */
public class LoginEvent {
    /**
     * The token just set as Variable.SETTING_USER_TOKEN.
     */
    public final String token;

    public LoginEvent(String token) {
        this.token = token;
    }
}
