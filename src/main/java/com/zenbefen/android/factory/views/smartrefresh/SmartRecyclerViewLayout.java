package com.zenbefen.android.factory.views.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.smartrefresh.listener.SmartRecycleMoveListener;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;

/**
 * A list with pull to refresh and an optional header row: a pull (or startRefresh) asks the
 * loader for the first page, reaching the last row asks it for the next one while loading more
 * is on. It shows the list, the loading view, the empty view or the failure view, whose tap
 * refreshes.
 */
public class SmartRecyclerViewLayout extends FrameLayout implements SmartRecyclerListener {

    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final View loadingView;
    private final View emptyView;
    private final View failureView;
    private BaseSimpleRecycleAdapter adapter;
    private SmartRecyclerDataLoadListener loadListener;
    private SmartRecycleMoveListener moveListener;
    private boolean pullLoadEnable = true;
    private boolean loading;

    public SmartRecyclerViewLayout(Context context) {
        this(context, null);
    }

    public SmartRecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout.addView(recyclerView, new LayoutParams(-1, -1));
        addView(refreshLayout, new LayoutParams(-1, -1));
        LayoutInflater inflater = LayoutInflater.from(context);
        loadingView = inflater.inflate(R.layout.request_loading_layout, this, false);
        emptyView = inflater.inflate(R.layout.empty_layout, this, false);
        failureView = inflater.inflate(R.layout.loading_failure_layout, this, false);
        for (View view : new View[]{loadingView, emptyView, failureView}) {
            view.setVisibility(GONE);
            addView(view);
        }
        refreshLayout.setOnRefreshListener(this::refresh);
        failureView.setOnClickListener(v -> startRefresh());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                if (manager instanceof LinearLayoutManager && adapter != null && adapter.getItemCount() > 0
                        && ((LinearLayoutManager) manager).findLastVisibleItemPosition() == view.getAdapter().getItemCount() - 1) {
                    loadMore();
                }
            }
        });
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (moveListener != null) {
                moveListener.onMove();
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(BaseSimpleRecycleAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    /**
     * Puts the view above the rows, scrolling with them.
     */
    public void setHeaderView(final View header) {
        header.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        RecyclerView.Adapter<RecyclerView.ViewHolder> headerAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(header) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        };
        recyclerView.setAdapter(new ConcatAdapter(headerAdapter, adapter));
    }

    public void setSmartRecycleDataLoadListener(SmartRecyclerDataLoadListener listener) {
        loadListener = listener;
    }

    public void setSmartRecycleMoveListener(SmartRecycleMoveListener listener) {
        moveListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /**
     * Shows the refresh indicator and loads the first page.
     */
    public void startRefresh() {
        failureView.setVisibility(GONE);
        refreshLayout.setRefreshing(true);
        refresh();
    }

    /**
     * A refresh the page starts by itself, as a pull would.
     */
    public void autoRefresh() {
        startRefresh();
    }

    private void refresh() {
        loading = true;
        if (loadListener != null) {
            loadListener.onLoadMore(this, true);
        }
    }

    private void loadMore() {
        if (pullLoadEnable && !loading && loadListener != null) {
            loading = true;
            loadListener.onLoadMore(this, false);
        }
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showData(boolean animate) {
        show(null);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showFailure() {
        show(failureView);
    }

    public void stopRefresh() {
        loading = false;
        refreshLayout.setRefreshing(false);
    }

    /**
     * Shows that state view over the list (the list alone for null); a state other than loading
     * ends the refresh.
     */
    private void show(View state) {
        if (state != loadingView) {
            stopRefresh();
        }
        for (View view : new View[]{loadingView, emptyView, failureView}) {
            view.setVisibility(view == state ? VISIBLE : GONE);
        }
    }
}
