/*
 * The kinds of content that a statistics record can refer to.
 */
package com.zenbefen.android.statistics.bean;

public enum StatsContentType {
    search, column, content, live, push, menu, webpage
}
