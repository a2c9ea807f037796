/*
 * Signs in through LoginUtil against the stub server and checks that a token is set, one
 * login-success event reaches the event bus, and the listener runs once, even after a later
 * LoginEvent. The test registers itself with EventUtil, so onEventMainThread records the action of
 * each event posted during sign-in.
 */
package com.zenbefen.android.factory.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.zenbefen.android.factory.TestUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.stub.server.ApiServer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginUtilTest {

    private final List<String> actions = new ArrayList<>();

    /**
     * Records each delivered EventBean action in arrival order; the test expects exactly one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean bean) {
        actions.add(bean.action);
    }

    @Test
    public void signInSetsTokenPostsEventAndCallsListenerOnce() throws Exception {
        ApiServer.start();
        // Clears the token first, so the token checked afterwards can only come from this sign-in.
        Variable.SETTING_USER_TOKEN = "";
        EventUtil.getInstance().register(this);
        List<Context> calls = new ArrayList<>();
        LoginUtil login = LoginUtil.getInstance(RuntimeEnvironment.getApplication());
        login.goLogin("shortvideo", calls::add);
        TestUtil.waitFor(() -> !calls.isEmpty());

        // The stub server is expected to map the new token to the user "reader".
        assertEquals("reader", ApiServer.user(Variable.SETTING_USER_TOKEN));
        assertEquals(List.of("AUTHORITY_LOGIN_SUCCESS"), actions);
        // A LoginEvent delivered after the sign-in finished must not call the listener a second
        // time.
        login.onEventMainThread(new LoginEvent(Variable.SETTING_USER_TOKEN));
        assertEquals(1, calls.size());
        assertNotNull(calls.get(0));
        EventUtil.getInstance().unregister(this);
    }
}
