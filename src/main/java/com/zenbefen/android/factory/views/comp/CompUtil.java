/*
 * Creates the module's components; the slider is a new SliderImageViewBase on each call, so it
 * never returns null.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;

import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;

import java.util.Map;

/**
 * Builds the module's components.
 */
public class CompUtil {

    /**
     * The module's image slider.
     */
    public static SliderImageViewBase getSliderImage(Context context, Map<String, String> module_data) {
        return new SliderImageViewBase(context);
    }
}
