package com.zenbefen.android.factory.util;

import android.graphics.Color;

public class ColorUtil {

    /**
     * "#RRGGBB" or "#AARRGGBB" to a colour; black for text that isn't one.
     */
    public static int getColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }
}
