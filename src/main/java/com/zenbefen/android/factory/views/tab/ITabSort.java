package com.zenbefen.android.factory.views.tab;

import java.util.List;

/**
 * The list container that opened a column manager: it hears when the columns are saved.
 */
public interface ITabSort {

    /** The shown columns as saved, and the container's current column position. */
    void onTabSort(List tagList, int position);
}
