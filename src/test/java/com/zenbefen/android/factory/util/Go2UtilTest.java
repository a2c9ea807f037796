package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.factory.WebActivity;
import com.zenbefen.android.factory.base.ModuleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Go2UtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void routesPagesToTheirHosts() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("id", "5");
        Bundle bundle = new Bundle();
        bundle.putString("title", "T");
        Go2Util.goTo(app, Go2Util.join("shortvideo", "ModShortVideoStyle8Detail", params), "", "", bundle);
        Intent page = next();
        assertEquals(ModuleActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("shortvideo", page.getStringExtra(Go2Util.KEY_SIGN));
        assertEquals("ModShortVideoStyle8Detail", page.getStringExtra(Go2Util.KEY_CLASS_NAME));
        assertEquals("5", page.getBundleExtra(Go2Util.KEY_EXTRA).getString("id"));
        assertEquals("T", page.getBundleExtra(Go2Util.KEY_EXTRA).getString("title"));

        // a class that is an activity of this app opens on its own
        Go2Util.startDetailActivity(app, "web", "Web", null, null);
        assertEquals(WebActivity.class.getName(), next().getComponent().getClassName());

        Go2Util.goTo(app, "", "http://127.0.0.1/page.html", "", null);
        Intent web = next();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page.html", web.getBundleExtra(Go2Util.KEY_EXTRA).getString(Go2Util.KEY_OUTLINK));
    }

    @Test
    public void parsesParamsAndUrls() {
        assertEquals("a b", Go2Util.parseParams("x://h/p?id=1&name=a%20b").get("name"));
        assertEquals(0, Go2Util.parseParams(null).size());
        Map<String, String> params = new LinkedHashMap<>();
        params.put("offset", "20");
        assertEquals("http://127.0.0.1:18714/shortvideo/video_publish_list?client=android&offset=20",
                ConfigureUtils.getUrl(ConfigureUtils.getApiData(ConfigureUtils.getModuleData("shortvideo")), "video_publish_list", params));
        assertEquals("", ConfigureUtils.getUrl(ConfigureUtils.api_map, "no/such"));
        assertEquals("1", ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData("shortvideo"), "attrs/CompColumnBar/openColumn", "0"));
        assertEquals("d", ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData("none"), "attrs/x", "d"));
    }
}
