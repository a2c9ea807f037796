package com.zenbefen.android.factory.util.statistics;

/**
 * The op_type of a content statistic.
 */
public enum CloudEvent {
    /**
     * Each constant's lower-case name is its text value, so renaming one changes that value.
     */
    click, comment, like, share, collect, duration
}
