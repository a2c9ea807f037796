/*
 * Tests ModuleActivity against the local API server. Launched with no sign it shows the first
 * configured module's page with that sign. Given a sign, a class name and an extra bundle, it
 * hosts the named fragment with the bundle's title on the bar. That fragment requests its module's
 * column list through the server and shows the reply.
 */
package com.zenbefen.android.factory.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.ModShortVideoStyle8Fragment;
import com.zenbefen.android.factory.TestUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.stub.server.ApiServer;
import com.zenbefen.android.util.HGLNet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModuleActivityTest {

    /** A page that shows its module's column list as the server gives it. */
    public static class ColumnPage extends BaseSimpleFragment {
        TextView text;

        @Override
        protected View getContentView(LayoutInflater inflater) {
            // Shows progress first, then requests the module's column_list URL; success puts the
            // reply in the text and shows the content, failure shows the failure container. The
            // cast selects the error-listener overload of request.
            text = new TextView(mContext);
            showProgressView(false, text);
            mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "column_list"), response -> {
                text.setText(response);
                showContentView(false, text);
            }, (HGLNet.ErrorResponseListener) error -> showLoadingFailureContainer(false, text));
            return text;
        }
    }

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
    }

    @Test
    public void launcherShowsTheFirstModule() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ModuleActivity activity = Robolectric.buildActivity(ModuleActivity.class, launcher).setup().get();
        // The first module sign is "shortvideo", so a launch with no sign gets that module's page.
        assertEquals("shortvideo", ConfigureUtils.getModuleSigns().get(0));
        assertTrue(activity.getFragment() instanceof ModShortVideoStyle8Fragment);
        assertEquals("shortvideo", activity.getFragment().getArguments().getString(Go2Util.KEY_SIGN));
    }

    @Test
    public void pageRequestReachesServerAndReplyReachesPage() {
        Bundle extra = new Bundle();
        extra.putString("title", "栏目");
        // KEY_CLASS_NAME with the full class name picks which fragment is hosted; the extra's
        // title goes onto its action bar.
        Intent intent = new Intent().putExtra(Go2Util.KEY_SIGN, "shortvideo")
                .putExtra(Go2Util.KEY_CLASS_NAME, ColumnPage.class.getName()).putExtra(Go2Util.KEY_EXTRA, extra);
        ModuleActivity activity = Robolectric.buildActivity(ModuleActivity.class, intent).setup().get();
        ColumnPage page = (ColumnPage) activity.getFragment();
        assertEquals("栏目", page.actionBar.getTitleView().getText().toString());

        // The reply arrives through the main looper, so the looper must run until the text is
        // filled.
        TestUtil.waitFor(() -> page.text.getText().length() > 0);
        assertTrue(page.text.getText().toString().contains("推荐"));
        assertEquals(View.GONE, page.mRequestLayout.getVisibility());
        // The request path is the module sign plus "column_list", as the server received it.
        assertEquals("/shortvideo/column_list", ApiServer.received("/shortvideo/column_list").get(0).path);
    }
}
