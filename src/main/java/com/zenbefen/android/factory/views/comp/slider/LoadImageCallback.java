package com.zenbefen.android.factory.views.comp.slider;

/**
 * Binds the slide at a position to its page.
 */
public interface LoadImageCallback {
    /**
     * This is called each time the slider builds the page at currentItem, which may happen again
     * after that page was destroyed.
     */
    void loadImage(int currentItem, SliderImageViewItem item);
}
