/*
 * Gives each grid cell offsets: the given padding on the outer left, right and top edges, half the
 * space on each inner side, and the full space above every row but the first.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid (space px between cells, padding px at the edges).
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private int left, top, right, bottom;

    public GridSpacingItemDecoration(int space) {
        this.space = space;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Any layout manager other than GridLayoutManager counts as one column, so each item is
        // both first and last in its row.
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager) {
            spanCount = ((androidx.recyclerview.widget.GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        // For example, with 3 spans and position 4: column 1 gets space/2 on both sides, and the
        // top is space because it is not in the first row.
        int column = position % spanCount;
        // Two neighbours each give space/2; with an odd space the integer halves lose one pixel
        // (space 5 gives a 4 px gap).
        outRect.left = column == 0 ? left : space / 2;
        outRect.right = column == spanCount - 1 ? right : space / 2;
        outRect.top = position < spanCount ? top : space;
        // The bottom padding goes under every row, not only the last one.
        outRect.bottom = bottom;
    }
}
