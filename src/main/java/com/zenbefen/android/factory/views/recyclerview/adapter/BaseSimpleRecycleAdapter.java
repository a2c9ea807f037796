/*
 * Keeps the rows in one list object for the adapter's whole life, so getItems hands out the live
 * list. clearData and appendData each send the matching change notice, which lets observers such
 * as an empty view follow the rows.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a list of items that the loader clears and appends to.
 */
public abstract class BaseSimpleRecycleAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final ArrayList<Object> items = new ArrayList<>();

    public int getAdapterItemCount() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public List getItems() {
        return items;
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public void appendData(ArrayList list) {
        // A null or empty page changes nothing and sends no notice.
        if (list == null || list.isEmpty()) {
            return;
        }
        // The new rows start at the old size: with 20 rows and a page of 10, rows 20 to 29 are
        // reported as inserted.
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
