/*
 * The kinds of user action that a statistics record can name.
 */
package com.zenbefen.android.statistics.bean;

public enum StatsActionType {
    menu_click, login, register, page
}
