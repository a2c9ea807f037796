package com.zenbefen.android.statistics.util;

public class StatsConstants {
    public static final String KEY_DATA_LNG = "data_lng";
    public static final String KEY_DATA_LAT = "data_lat";
}
