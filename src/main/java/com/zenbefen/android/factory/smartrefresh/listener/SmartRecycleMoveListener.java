package com.zenbefen.android.factory.smartrefresh.listener;

/**
 * Told when a pull-to-refresh list's content was laid out again, so that a view floating over
 * one of its rows can follow that row.
 */
public interface SmartRecycleMoveListener {
    void onMove();
}
