package com.zenbefen.android.factory.constants;

/**
 * How the home screen lays out its modules.
 */
public enum MainUI {
    /**
     * Lower-case names; valueOf needs exactly these spellings.
     */
    tabbed, menu
}
