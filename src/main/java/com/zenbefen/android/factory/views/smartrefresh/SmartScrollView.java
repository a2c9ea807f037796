/*
 * Wraps a pull-to-refresh layout around a plain ScrollView and lays loading, empty and failure
 * panels over it, so a screen can switch between four states. The constructor builds every child
 * view first and then wires the listeners. Each show method ends any running refresh and then
 * makes exactly one of the four panels visible. A pull-down, and the retry button on the failure
 * panel through a programmatic refresh, reach the registered data-load listener.
 */
package com.zenbefen.android.factory.views.smartrefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.smartrefresh.SmartRefreshLayout;
import com.zenbefen.android.factory.smartrefresh.api.RefreshLayout;
import com.zenbefen.android.factory.smartrefresh.listener.SimpleMultiPurposeListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.header.SmartRecyclerViewExtendBaseHeader;
import com.zenbefen.android.factory.views.smartrefresh.header.SmartRecyclerViewExtendHeaderStyle1;
import com.zenbefen.android.factory.views.smartrefresh.header.SmartRecyclerViewExtendHeaderStyle2;
import com.zenbefen.android.factory.views.smartrefresh.header.SmartRecyclerViewExtendHeaderStyle3;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.util.SizeUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

public class SmartScrollView extends RelativeLayout {


    /**
     * Set at the start of initView, so initExtendHeaderStyle and the retry handler can read it.
     */
    private Context context;
    private ScrollView scrollView;
    protected LinearLayout request_layout;
    protected ImageView request_loading_iv;
    protected RelativeLayout empty_layout;
    protected LinearLayout failure_layout;

    protected SmartRefreshLayout smartRefreshLayout;
    protected LinearLayout mRequestLayout;
    protected LayoutInflater layoutInflater;

    protected String empty_tip;

    protected ImageView empty_layout_img_iv;

    private TextView failure_retry_tip;
    protected TextView failure_retry_text;
    protected TextView empty_layout_text_tv;
    private ImageView failure_imageView;

    /**
     * Header chosen from Variable.HGRefreshStyle; it stays null, with a height of 0, when the
     * style matches no case in the switch.
     */
    private SmartRecyclerViewExtendBaseHeader refreshHeader;
    private int refreshHeaderHeight;

    /**
     * The only receiver of pull-to-refresh events; while it is null, a pull fetches nothing.
     */
    private SmartRecyclerDataLoadListener smartRecycleDataLoadListener;

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutInflater = LayoutInflater.from(context);
        // initView must run before setListener, because setListener attaches handlers to views
        // that initView inflates.
        initView(context, attrs);
        setListener();
    }

    private void initView(Context context, AttributeSet attrs) {
        // Stored before initExtendHeaderStyle runs, since that method reads this field rather than
        // the parameter.
        this.context = context;
        smartRefreshLayout = new SmartRefreshLayout(context);
        smartRefreshLayout.setDragRate(1);
        smartRefreshLayout.setReboundInterpolator(new LinearInterpolator());
        // Passing attrs means XML attributes given to this view are also applied to the inner
        // ScrollView.
        scrollView = new ScrollView(context, attrs);
        smartRefreshLayout.setRefreshContent(scrollView);
        initExtendHeaderStyle();

        // Each panel is inflated with no parent, so its root layout params are replaced by the
        // ones passed to addView below.
        request_layout = (LinearLayout) layoutInflater.inflate(R.layout.request_loading_layout, null);
        mRequestLayout = request_layout.findViewById(R.id.request_layout);
        request_loading_iv = request_layout.findViewById(R.id.request_loading_iv);

        failure_layout = (LinearLayout) layoutInflater.inflate(R.layout.loading_failure_layout, null);
        failure_retry_text = failure_layout.findViewById(R.id.failure_retry_text);
        failure_imageView = failure_layout.findViewById(R.id.failure_imageView);
        failure_retry_tip = failure_layout.findViewById(R.id.failure_retry_tip);

        empty_layout = (RelativeLayout) layoutInflater.inflate(R.layout.empty_layout, null);
        empty_layout_text_tv = empty_layout.findViewById(R.id.empty_layout_text);
        empty_layout_img_iv = empty_layout.findViewById(R.id.empty_layout_img);

        // Only the empty panel is a fixed square, Util.toDip(200) on each side and centred; the
        // other children fill the parent.
        LayoutParams lp = new LayoutParams(Util.toDip(200), Util.toDip(200));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Children added later are drawn on top, so the loading and failure panels, added last,
        // cover both the refresh content and the empty panel.
        addView(smartRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(empty_layout, lp);
        addView(request_layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(failure_layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The view starts in the loading state until a caller reports success, failure or empty.
        showLoading();
    }


    private void setListener() {
        smartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (smartRecycleDataLoadListener != null) {
                    // Pull-to-refresh is reported through onLoadMore with null and true, not
                    // through a separate refresh callback.
                    smartRecycleDataLoadListener.onLoadMore(null, true);
                }

            }
        });
        failure_retry_text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // The retry tap shows only the loading panel at once. After a 500 ms delay on the
                // context's handler, it resets through showLoading and triggers a refresh.
                Util.setVisibility(empty_layout, View.GONE);
                Util.setVisibility(failure_layout, View.GONE);
                Util.setVisibility(smartRefreshLayout, View.GONE);
                Util.setVisibility(request_layout, View.VISIBLE);
                Util.getHandler(context).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLoading();
                        startRefresh();
                    }
                }, 500);

            }
        });

    }

    /**
     * Recolours the loading panel's inner layout and the failure panel; the empty panel keeps its
     * own background.
     */
    public void setViewBackGround(int color) {
        mRequestLayout.setBackgroundColor(color);
        failure_layout.setBackgroundColor(color);
    }

    public void showLoading() {
        // Each show method first calls stopRefresh, ending any refresh in progress before it swaps
        // panels.
        stopRefresh();
        Util.setVisibility(request_layout, View.VISIBLE);
        startRequestLoadingAnimation();
        Util.setVisibility(empty_layout, View.GONE);
        Util.setVisibility(failure_layout, View.GONE);
        Util.setVisibility(smartRefreshLayout, View.GONE);
        // Clears any click handler a caller put on the empty panel. showSuccess does the same,
        // while showFailure and showEmpty leave it in place.
        empty_layout.setOnClickListener(null);
    }

    @SuppressLint("ResourceType")
    private void startRequestLoadingAnimation() {
        // Sets a new drawable from Util.getRequestLoading on every call to showLoading.
        request_loading_iv.setImageDrawable(Util.getRequestLoading(context));
    }

    public void showSuccess() {
        stopRefresh();
        Util.setVisibility(empty_layout, View.GONE);
        Util.setVisibility(request_layout, View.GONE);
        Util.setVisibility(failure_layout, View.GONE);
        Util.setVisibility(smartRefreshLayout, View.VISIBLE);
        empty_layout.setOnClickListener(null);
    }

    public void showFailure() {
        stopRefresh();
        Util.setVisibility(failure_layout, View.VISIBLE);
        Util.setVisibility(empty_layout, View.GONE);
        Util.setVisibility(request_layout, View.GONE);
        Util.setVisibility(smartRefreshLayout, View.GONE);
    }

    public void showEmpty() {
        stopRefresh();
        Util.setVisibility(failure_layout, View.GONE);
        Util.setVisibility(empty_layout, View.VISIBLE);
        Util.setVisibility(request_layout, View.GONE);
        Util.setVisibility(smartRefreshLayout, View.GONE);
    }


    public void setSmartRecycleDataLoadListener(SmartRecyclerDataLoadListener smartRecycleDataLoadListener) {
        this.smartRecycleDataLoadListener = smartRecycleDataLoadListener;
    }

    public void startRefresh() {
        smartRefreshLayout.autoRefresh();
    }

    public void stopRefresh() {
        smartRefreshLayout.finishRefresh();
    }

    /**
     * Callers put their content inside this ScrollView, which serves as the refresh layout's
     * content view.
     */
    public ScrollView getScrollView() {
        return scrollView;
    }


    private void initExtendHeaderStyle() {
        // Styles 1 and 2 share one header class. Style 3 uses a 55 dp header, against 80 dp for
        // the others. A null style string throws NullPointerException from the String switch.
        switch (Variable.HGRefreshStyle) {
            case "0":
                refreshHeaderHeight = SizeUtils.dp2px(80);
                refreshHeader = new SmartRecyclerViewExtendHeaderStyle1(context, refreshHeaderHeight);
                break;
            case "1":
            case "2":
                refreshHeaderHeight = SizeUtils.dp2px(80);
                refreshHeader = new SmartRecyclerViewExtendHeaderStyle2(context, refreshHeaderHeight);
                break;
            case "3":
                refreshHeaderHeight = SizeUtils.dp2px(55);
                refreshHeader = new SmartRecyclerViewExtendHeaderStyle3(context, refreshHeaderHeight);
                break;
            default:
                break;
        }
        // This call runs even on the default branch, when refreshHeader is still null.
        smartRefreshLayout.setRefreshHeader(refreshHeader);
    }
}
