package com.zenbefen.android.factory.views.recycledrag;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The row holder of the drag adapters.
 */
public class DragBaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keeps only the row view; the binding is left to the adapter's bindView.
     */
    public DragBaseViewHolder(View itemView) {
        super(itemView);
    }
}
