package com.zenbefen.android.factory.views.recycledrag;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.List;

/**
 * A list adapter whose rows can be dragged to another place (see ItemTouchCallBack) and, in edit
 * mode (showDelete), deleted. The first columnLockNum rows are locked: subclasses tell through
 * moveLimit which moves they refuse.
 */
public abstract class DragBaseRecyclerAdapter extends RecyclerView.Adapter<DragBaseViewHolder> {

    /** The row events the adapters report. */
    public interface DragDeleteListener {
        void dragDelete(int pos, TagBean bean);

        void onClick(int pos);

        void onLongClick();

        void onTouch(RecyclerView.ViewHolder viewHolder);
    }

    protected int res;
    protected Context mContext;
    protected List items;
    protected boolean showDelete;
    protected int columnLockNum;
    protected DragDeleteListener listener;

    /**
     * The list object is kept as given, not copied, so updateItems refills the list the caller
     * holds.
     */
    public DragBaseRecyclerAdapter(List items) {
        this.items = items;
    }

    public abstract void bindView(DragBaseViewHolder holder, int position);

    /** Called when a drag ends. */
    public abstract void finishDrag();

    /** Whether a move from fromPos to toPos is refused. */
    public abstract boolean moveLimit(int fromPos, int toPos);

    @Override
    public void onBindViewHolder(DragBaseViewHolder holder, int position) {
        bindView(holder, position);
    }

    @Override
    public int getItemCount() {
        // No list yet counts as no rows.
        return items == null ? 0 : items.size();
    }

    /** Moves the row at fromPos to toPos. */
    public void onItemMove(int fromPos, int toPos) {
        // Remove, then insert at toPos, so the rows in between shift by one: moving 0 to 2 in [A,
        // B, C] gives [B, C, A].
        items.add(toPos, items.remove(fromPos));
        notifyItemMoved(fromPos, toPos);
    }

    public List getItems() {
        return items;
    }

    /**
     * Shows these items. The adapter keeps its own list object, which others hold too, and
     * refills it.
     */
    public void updateItems(List list) {
        // Given its own list, it only refreshes: clearing first would empty the very list being
        // copied.
        if (list != items) {
            items.clear();
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void showDelete() {
        showDelete = true;
        notifyDataSetChanged();
    }

    public void hideDelete() {
        showDelete = false;
        notifyDataSetChanged();
    }

    /** The number of locked rows at the top. */
    public void setParams(int columnLockNum) {
        // Read by the subclasses' moveLimit; this does not refresh the rows.
        this.columnLockNum = columnLockNum;
    }

    public void setDragItemListener(DragDeleteListener listener) {
        this.listener = listener;
    }
}
