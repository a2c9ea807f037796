package com.zenbefen.android.factory.views.recycledrag;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets ItemTouchHelper drag the adapter's rows in any direction (the rows sit in a grid) and
 * moves them in the adapter, except where the adapter's moveLimit refuses. A drag starts on a long
 * press or when the adapter's owner calls startDrag; rows are not swiped.
 */
public class ItemTouchCallBack extends ItemTouchHelper.Callback {

    private final DragBaseRecyclerAdapter adapter;

    public ItemTouchCallBack(DragBaseRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // All four directions because the rows sit in a grid; the swipe flags are 0, so onSwiped
        // never runs.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        // Both positions are read before the move, while they still match the adapter's list.
        int fromPos = viewHolder.getAdapterPosition();
        int toPos = target.getAdapterPosition();
        // A refused move returns false, which tells ItemTouchHelper the row did not move.
        if (adapter.moveLimit(fromPos, toPos)) {
            return false;
        }
        adapter.onItemMove(fromPos, toPos);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs once the drag and its settle animation are over, so finishDrag sees the final
        // order.
        adapter.finishDrag();
    }
}
