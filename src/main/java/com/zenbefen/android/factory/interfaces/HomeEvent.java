package com.zenbefen.android.factory.interfaces;

/**
 * Implemented by a home activity that can move to its next tab.
 */
public interface HomeEvent {
    /**
     * Moves to the next tab; what happens on the last tab is up to the implementer.
     */
    void rightClick();
}
