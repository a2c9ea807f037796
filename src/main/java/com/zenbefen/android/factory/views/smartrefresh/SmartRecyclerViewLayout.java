package com.zenbefen.android.factory.views.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.smartrefresh.listener.SmartRecycleMoveListener;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;

/**
 * The refreshable list (RecyclerViewLayout) with an optional header row and a loading view: it
 * shows the list, the loading view, the empty view or the failure view, one at a time, as the
 * page says.
 */
public class SmartRecyclerViewLayout extends RecyclerViewLayout implements SmartRecyclerListener {

    private final View loadingView;
    private SmartRecycleMoveListener moveListener;

    public SmartRecyclerViewLayout(Context context) {
        this(context, null);
    }

    public SmartRecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added after the base views, so it draws over the list as well.
        loadingView = LayoutInflater.from(context).inflate(R.layout.request_loading_layout, this, false);
        loadingView.setVisibility(GONE);
        addView(loadingView);
        // A global layout pass runs after every relayout, so moveListener hears of each one, not
        // only of scrolls.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (moveListener != null) {
                moveListener.onMove();
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Puts the view above the rows, scrolling with them.
     */
    public void setHeaderView(final View header) {
        // RecyclerView.LayoutParams, since the header becomes a row of the list.
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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
                // Always one row, so the list's own rows sit one position lower in the
                // RecyclerView.
                return 1;
            }
        };
        // setAdapter must come first: getAdapter() is what follows the header.
        recyclerView.setAdapter(new ConcatAdapter(headerAdapter, getAdapter()));
    }

    public void setSmartRecycleDataLoadListener(SmartRecyclerDataLoadListener listener) {
        // The loader is handed this view as a SmartRecyclerListener, not the plain list passed in.
        setListLoadCall(listener == null ? null : (list, isRefresh) -> listener.onLoadMore(this, isRefresh));
    }

    public void setSmartRecycleMoveListener(SmartRecycleMoveListener listener) {
        moveListener = listener;
    }

    /**
     * A refresh the page starts by itself, as a pull would.
     */
    public void autoRefresh() {
        startRefresh();
    }

    public void showLoading() {
        show(loadingView);
    }

    @Override
    public void showData(boolean animate) {
        // Unlike the base class, dataShown is not set here, so the empty view shows only through
        // showEmpty.
        show(null);
    }

    public void showEmpty() {
        show(emptyView);
    }

    @Override
    public void showFailure() {
        show(failureView);
    }

    /**
     * Shows that state view over the list (the list alone for null); a state other than loading
     * ends the refresh.
     */
    private void show(View state) {
        // Loading keeps the refresh indicator running; every other state ends it.
        if (state != loadingView) {
            stopRefresh();
        }
        // At most one state view is visible; null hides all three.
        for (View view : new View[]{loadingView, emptyView, failureView}) {
            view.setVisibility(view == state ? VISIBLE : GONE);
        }
    }
}
