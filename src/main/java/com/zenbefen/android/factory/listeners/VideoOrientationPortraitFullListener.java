package com.zenbefen.android.factory.listeners;

/**
 * A player entered (true) or left (false) its portrait fullscreen.
 */
public interface VideoOrientationPortraitFullListener {
    /**
     * Called after the player's state flips, so isVerticalFull() already matches isFull.
     */
    void verticalFull(boolean isFull);
}
