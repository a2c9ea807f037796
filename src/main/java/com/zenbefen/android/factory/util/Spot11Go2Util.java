/*
 * Opens the detail screen registered under the CreateAnonymous key for a channel, through
 * Go2Util.startDetailActivity.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

public class Spot11Go2Util {
    public static final String CreateAnonymous = "ModSpotStyle11CreateAnonymous";

    public static void goCreateAnonymous(Context mContext, String channel_id) {
        Go2Util.startDetailActivity(mContext, channel_id, CreateAnonymous, null, null);
    }
}
