/*
 * Clickable text span that, when tapped, records the click with AutoTrackerAgent and opens the
 * About screen on the privacy-policy page, whose address is built from the api configuration.
 */
package com.zenbefen.android.factory.util.permission;

import android.content.Context;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

public class BaseCustomUrlSpan extends ClickableSpan {
    private String url;
    /**
     * Kept for the navigation call made in onClick.
     */
    private Context context;

    public BaseCustomUrlSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        AutoTrackerAgent.onViewClick(widget);
        Bundle bundle = new Bundle();
        bundle.putString("ABOUT_TYPE", "0");
        bundle.putString("about_title", "隐私政策");
        bundle.putString("url", ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/aboutprivacy"));
        Go2Util.goTo(context, Go2Util.join("sign", "About", null), "", "", bundle);
    }
}
