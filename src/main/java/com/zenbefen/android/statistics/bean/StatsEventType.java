/*
 * The event kinds a statistics record can carry, from user actions to app lifecycle.
 */
package com.zenbefen.android.statistics.bean;

public enum StatsEventType {
    click, comment, like, like_cancel, share, collect, collect_cancel, duration, show,
    page_start, page_end, app_launch, app_terminate, app_foreground, app_background
}
