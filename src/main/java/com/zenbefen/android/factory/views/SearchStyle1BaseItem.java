package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.SearchResultBean;

/**
 * A row of the search result list (style 1), held by the list's adapter. Its views are looked up
 * once, by assignView(), when the first bean is bound: a subclass's own fields are set by then.
 */
public class SearchStyle1BaseItem extends RecyclerView.ViewHolder {

    protected Context mContext;
    private boolean assigned;

    public SearchStyle1BaseItem(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    /**
     * This does nothing here; a subclass overrides it to find its views with retrieveView.
     */
    public void assignView() {
    }

    public View retrieveView(int id) {
        return itemView.findViewById(id);
    }

    /**
     * A subclass that overrides this calls super.setData before touching its views, since the
     * lookup happens here.
     */
    public void setData(SearchResultBean bean, int position) {
        // assigned makes the lookup run once per holder, however often the holder is rebound.
        if (!assigned) {
            assigned = true;
            assignView();
        }
    }
}
