package com.zenbefen.android.factory.util.statistics;

/**
 * The content_type of a content statistic.
 */
public enum CloudContentType {
    /**
     * Each constant's lower-case name is its text value, so renaming one changes that value.
     */
    content, live, video, special
}
