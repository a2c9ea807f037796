/*
 * Turns colour attributes into int colours through ConfigureUtils.getMultiColor, passing a
 * fallback colour string with each lookup.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * Colours read from a module's attributes, or from the global ones.
 */
public class ModuleData {

    /**
     * Reads the app-wide config_map rather than a module's data, and its fallback colour is fixed
     * instead of chosen by the caller.
     */
    public static int getMainColor() {
        return ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/mainColor", "#2b7de1");
    }

    public static int getListBgColor(Map<String, String> module_data, String defColor) {
        return ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", defColor);
    }

    public static int getButtonBgColor(Map<String, String> module_data, String defColor) {
        return ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", defColor);
    }
}
