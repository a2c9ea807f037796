package com.zenbefen.android.factory.util;

import android.content.Context;

public class Spot11Go2Util {
    /**
     * This constant names style 11, but goCreateAnonymous opens the style 6 page and does not use
     * it.
     */
    public static final String CreateAnonymous = "ModSpotStyle11CreateAnonymous";

    public static void goCreateAnonymous(Context mContext, String channel_id) {
        Go2Util.startDetailActivity(mContext, channel_id, "ModSpotStyle6CreateAnonymous", null, null);
    }
}
