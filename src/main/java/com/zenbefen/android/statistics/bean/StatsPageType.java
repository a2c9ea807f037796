/*
 * The kinds of page that a statistics record can name.
 */
package com.zenbefen.android.statistics.bean;

public enum StatsPageType {
    news_detail_from_push, apps, news_detail, list_container, comment_list
}
