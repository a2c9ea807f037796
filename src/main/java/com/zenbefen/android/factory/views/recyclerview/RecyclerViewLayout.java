/*
 * Stacks a SwipeRefreshLayout holding the RecyclerView under an empty view and a failure view in
 * one FrameLayout. A pull or startRefresh calls the loader with isRefresh true, and scrolling to
 * the last row calls it with false. The loader answers through the RecyclerListener methods.
 * stopRefresh, showData and showFailure clear the loading flag that keeps requests from
 * overlapping. showData starts the empty view following the adapter's row count, and showFailure
 * stops it.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

/**
 * A list with pull to refresh: a pull (or startRefresh) asks the loader for the first page,
 * reaching the last row asks it for the next one once the page turns loading more on. It shows
 * the list, the empty view while the adapter has no rows, or the failure view, whose tap refreshes.
 */
public class RecyclerViewLayout extends FrameLayout implements RecyclerListener {

    protected final SwipeRefreshLayout refreshLayout;
    protected final RecyclerView recyclerView;
    protected final View emptyView;
    protected final View failureView;
    private BaseSimpleRecycleAdapter adapter;
    private RecyclerDataLoadListener loadListener;
    /**
     * Set by the loader through setPullLoadEnable; while false, reaching the last row asks for
     * nothing.
     */
    private boolean pullLoadEnable;
    /**
     * True from a request to the loader until stopRefresh, showData or showFailure, so scroll
     * events cannot send a second next-page request while one is pending.
     */
    private boolean loading;
    /**
     * True after showData and false after showFailure; only while it is true do adapter changes
     * update the empty view.
     */
    private boolean dataShown;

    public RecyclerViewLayout(Context context) {
        this(context, null);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutInflater inflater = LayoutInflater.from(context);
        emptyView = inflater.inflate(R.layout.empty_layout, this, false);
        failureView = inflater.inflate(R.layout.loading_failure_layout, this, false);
        emptyView.setVisibility(GONE);
        failureView.setVisibility(GONE);
        // Added after the refresh layout, so the FrameLayout draws these two views over the list.
        addView(emptyView);
        addView(failureView);
        // A pull already shows the spinner by itself, so it goes straight to refresh, unlike
        // startRefresh.
        refreshLayout.setOnRefreshListener(this::refresh);
        failureView.setOnClickListener(v -> startRefresh());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                // GridLayoutManager extends LinearLayoutManager, so grids qualify too. The check
                // runs on every scroll step while the last row is visible, and the loading flag in
                // loadMore drops the repeats.
                if (manager instanceof LinearLayoutManager && adapter != null && adapter.getItemCount() > 0
                        && ((LinearLayoutManager) manager).findLastVisibleItemPosition() == view.getAdapter().getItemCount() - 1) {
                    loadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerview() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(BaseSimpleRecycleAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        // once shown, the empty view follows the rows whenever they change
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (dataShown) {
                    followRows();
                }
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // appendData's insert and clearData's change both end here: a cleared list brings
                // up the empty view and the first appended page hides it.
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }
        });
    }

    @Override
    public BaseSimpleRecycleAdapter getAdapter() {
        return adapter;
    }

    public void setListLoadCall(RecyclerDataLoadListener listener) {
        loadListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshLayout.setEnabled(enable);
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /**
     * Shows the refresh indicator and loads the first page.
     */
    public void startRefresh() {
        failureView.setVisibility(GONE);
        refreshLayout.setRefreshing(true);
        // setRefreshing(true) does not call the refresh listener, so refresh is called here
        // directly.
        refresh();
    }

    private void refresh() {
        loading = true;
        if (loadListener != null) {
            // isRefresh true asks the loader for the first page.
            loadListener.onLoadMore(this, true);
        }
    }

    private void loadMore() {
        // Refused while a request is pending, while loading more is off, or when there is no
        // loader.
        if (pullLoadEnable && !loading && loadListener != null) {
            loading = true;
            loadListener.onLoadMore(this, false);
        }
    }

    @Override
    public void showData(boolean animate) {
        dataShown = true;
        stopRefresh();
        failureView.setVisibility(GONE);
        refreshLayout.setVisibility(VISIBLE);
        // With no adapter or zero rows, the empty view shows over the list, which stays visible
        // beneath it.
        followRows();
    }

    private void followRows() {
        emptyView.setVisibility(adapter == null || adapter.getItemCount() == 0 ? VISIBLE : GONE);
    }

    @Override
    public void stopRefresh() {
        // Clearing the flag lets the next scroll to the last row ask for another page.
        loading = false;
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showFailure() {
        // Keeps later adapter changes from bringing the empty view back over the failure view.
        dataShown = false;
        stopRefresh();
        emptyView.setVisibility(GONE);
        failureView.setVisibility(VISIBLE);
    }
}
