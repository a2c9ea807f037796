/*
 * Shows a pull-to-refresh list of subscribable items, either the user's own subscriptions or an
 * index that can be filtered by a sort id, and keeps each item's subscribed flag in step with
 * app-wide events. Arguments are read in getContentView and getModuleData, the view and adapter
 * are built once, and pages are fetched in onLoadMore by offset, then cleared or appended in the
 * adapter. Events registered in getContentView flip single items, while login or permission events
 * resync every flag from a shared map. Lifecycle callbacks funnel into two methods that pair one
 * page-start report with one page-end report per visible stretch.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zenbefen.android.factory.adapter.ModHarvestStyle5SubscribeListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Harvest5JsonUtil;
import com.zenbefen.android.factory.util.Harvest5SpacingItemDecoration;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsPageType;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModHarvestStyle5SubscribeListFragment extends BaseSimpleFragment implements SmartRecyclerDataLoadListener {

    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private ModHarvestStyle5SubscribeListAdapter adapter;
    /**
     * Chooses the my-subscriptions endpoint over the index endpoint in onLoadMore; parsed from the
     * string argument "isMy".
     */
    private boolean isMy;
    /**
     * Sort filter for the index request; comes from the "id" argument, but an "id" inside
     * mxu_params overrides it.
     */
    private String sort_id;
    /**
     * Read in getModuleData; "2" and "3" select grid layouts, and "2" also asks for 25 items per
     * page.
     */
    private String subscribeListStyle;

    /**
     * Last Variable.Mix12SubscribeRefreshTime value applied by refreshAllData; starts at 0 and
     * lets an unchanged value skip the resync.
     */
    private long lastLoadTimestamp;
    protected String containerSign;// 统计的标签
    protected String statisticsTagId;//统计上报时的标签的id
    protected String statisticsTagName;//统计上报时的标签的名称
    protected boolean mIsFragmentVisible = false;// 标识fragment是否可见
    /**
     * When 1, every statistics report also carries the come_from_which_pages key.
     */
    protected int fromListContainerForStatistics;
    private boolean isFromListContainer;


    @Override
    protected View getContentView(LayoutInflater inflater) {
        if (getArguments() != null) {
            // Defaults to an empty string, which onLoadMore treats as no sort filter.
            sort_id = getArguments().getString("id", "");
            isMy = ConvertUtils.toBoolean(getArguments().getString("isMy", ""));
            // mxu_params wins over the plain "id" argument: if its parsed map holds "id", that
            // value replaces sort_id.
            if (!TextUtils.isEmpty(getArguments().getString("mxu_params", ""))) {
                Map<String, String> mxuParams = Go2Util.parseParams(getArguments().getString("mxu_params", ""));
                if (mxuParams.containsKey("id")) {
                    sort_id = mxuParams.get("id");
                }
            }
        }
        initSmartRecyclerViewLayout();
        // Paired with unregister in onDestroy; events arrive in onEventMainThread.
        EventUtil.getInstance().register(this);
        return smartRecyclerViewLayout;
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        subscribeListStyle = ConfigureUtils.getMultiValue(module_data, "attrs/subscribeListStyle", "");

        Bundle bundle = getArguments();
        if (bundle != null) {
            statisticsTagId = bundle.getString("statistics_tag_id");
            statisticsTagName = bundle.getString("Statistics_Column_Name");
            containerSign = bundle.getString("sign_of_listcontainer");
            // getInt returns 0 when the key is absent, so reports then omit the origin key.
            fromListContainerForStatistics = bundle.getInt("isFromListContainer");
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Outside a list container the bar shows a back button and the "title" argument; inside
        // one it is hidden both as a view and through setHide_actionBar.
        isFromListContainer = ConvertUtils.toBoolean(String.valueOf(getArguments().getInt("isFromListContainer")));
        if (!isFromListContainer) {
            actionBar.setBackView(R.drawable.nav_back_selector);
            actionBar.setTitle(getArguments().getString("title", ""));
        }else {
            actionBar.setVisibility(View.GONE);
            actionBar.setHide_actionBar(true);
        }
    }


    private void initSmartRecyclerViewLayout() {
        smartRecyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        // The adapter and the layout branches below read subscribeListStyle; if getModuleData has
        // not run yet it is null, and neither grid is set.
        adapter = new ModHarvestStyle5SubscribeListAdapter(mContext, sign, isMy, subscribeListStyle, getClass().getName());
        smartRecyclerViewLayout.setAdapter(adapter);
        // Load-more stays off until a page returns at least 20 items, as decided in onLoadMore.
        smartRecyclerViewLayout.setPullLoadEnable(false);
        if (TextUtils.equals("2", subscribeListStyle)) {
            // Style "2": five columns with a 15dp horizontal gap and no vertical gap, plus 15dp
            // side padding on the RecyclerView.
            smartRecyclerViewLayout.setLayoutManager(new GridLayoutManager(mContext, 5));
            smartRecyclerViewLayout.getRecyclerView().addItemDecoration(new Harvest5SpacingItemDecoration(5, Util.dip2px(15), 0, false));
            smartRecyclerViewLayout.getRecyclerView().setPadding(Util.dip2px(15), 0, Util.dip2px(15), 0);
        } else if (TextUtils.equals("3", subscribeListStyle)) {
            // Style "3": three columns with 15dp gaps in both directions and the same side
            // padding.
            smartRecyclerViewLayout.setLayoutManager(new GridLayoutManager(mContext, 3));
            smartRecyclerViewLayout.getRecyclerView().addItemDecoration(new Harvest5SpacingItemDecoration(3, Util.dip2px(15), Util.dip2px(15), false));
            smartRecyclerViewLayout.getRecyclerView().setPadding(Util.dip2px(15), 0, Util.dip2px(15), 0);
        }
        // Falls back to #f6f6f6 when the module gives no list background colour.
        smartRecyclerViewLayout.setBackgroundColor(ModuleData.getListBgColor(module_data, "#f6f6f6"));
        smartRecyclerViewLayout.startRefresh();
    }

    @Override
    public void onLoadMore(SmartRecyclerListener recyclerListener, final boolean isRefresh) {
        // A refresh restarts at 0; paging continues from the count already shown, e.g. 25 items
        // loaded gives offset 25.
        int offset = isRefresh ? 0 : adapter.getAdapterItemCount();
        Map<String, String> params = new HashMap<>();
        params.put("offset", offset + "");
        if (TextUtils.equals("2", subscribeListStyle)) {
            // Only style "2" sends a count; the other styles leave the page size to the server.
            params.put("count", "25");
        }
        String url;
        // The my-subscriptions URL never carries sort_id; the index URL adds it only when it is
        // non-empty.
        if (isMy) {
            url = ModHarvestApi.getHarMySubscribe(api_data, params);
        } else {
            if (!Util.isEmpty(sort_id)) {
                params.put("sort_id", sort_id);
            }
            url = ModHarvestApi.getSubscribeIndex(api_data, params);
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonStr) {
                try {
                    // Parse errors land in the catch below, which handles them like a network
                    // failure.
                    ArrayList<SubscribeBean> list = Harvest5JsonUtil.getSubscribeList(jsonStr, "");
                    // Clearing only after a good response keeps the old items on screen while a
                    // refresh is pending or if it fails.
                    if (isRefresh) {
                        adapter.clearData();
                    }
                    if (list != null && list.size() > 0) {
                        adapter.appendData(list);
                    } else {
                        // An empty refresh shows the empty list and returns early, leaving
                        // load-more as it was; an empty later page only toasts "no more data" and
                        // falls through, which turns load-more off.
                        if (isRefresh) {
                            adapter.clearData();
                            smartRecyclerViewLayout.showData(false);
                            return;
                        } else {
                            showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                        }
                    }
                    // Load-more is enabled only for pages of 20 or more items, e.g. a 25-item
                    // style "2" page keeps it on and a 12-item page turns it off.
                    smartRecyclerViewLayout.setPullLoadEnable(list != null && list.size() >= 20);
                    smartRecyclerViewLayout.showData(false);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The failure view appears only when nothing is shown; otherwise the existing
                    // items stay and only the refresh indicator stops.
                    if (adapter.getAdapterItemCount() == 0) {
                        smartRecyclerViewLayout.showFailure();
                    }
                    smartRecyclerViewLayout.stopRefresh();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                if (adapter.getAdapterItemCount() == 0) {
                    smartRecyclerViewLayout.showFailure();
                }
                smartRecyclerViewLayout.stopRefresh();
                // The connection toast is shown only when offline; other errors show just the
                // failure view or nothing.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                }
            }
        });
    }


    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // The payload is a Bundle with "id" and the boolean key "isSubsbried"; every item with a
        // matching site id gets "1" or "0", then all rows are rebound with the "notifyChange"
        // payload for a partial update.
        if (EventUtil.isEvent(eventBean, "refresh_subscribe_sign", "action_refresh_subscribe_list")) {
            try {
                Bundle bundle = (Bundle) eventBean.object;
                String siteId = bundle.getString("id", "");
                boolean isSubscribed = bundle.getBoolean("isSubsbried");
                if (adapter != null && adapter.getItems() != null) {
                    for (int i = 0; i < adapter.getItems().size(); i++) {
                        SubscribeBean subscribeBean = (SubscribeBean) adapter.getItems().get(i);
                        if (TextUtils.equals(siteId, subscribeBean.getSite_id())) {
                            subscribeBean.setIs_subscribe(isSubscribed ? "1" : "0");
                        }
                    }
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "notifyChange");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure here, such as a payload that is not a Bundle, falls back to a full
                // reload from offset 0.
                onLoadMore(smartRecyclerViewLayout, true);
            }
        } else if (TextUtils.equals("AUTHORITY_LOGIN_SUCCESS", eventBean.action) || TextUtils.equals("AUTHORITY_PRMS_FAIL", eventBean.action)) {
            // Login success or a permission failure resyncs every flag from
            // SubscribeActionUtil.subscribeMap.
            refreshAllData();
        }
    }

    private void refreshAllData() {
        // Repeated events with no new global refresh time do nothing; e.g. two login events with
        // the same time resync only once.
        if (lastLoadTimestamp == Variable.Mix12SubscribeRefreshTime) {
            return;
        }
        try {
            if (adapter != null && adapter.getItems() != null) {
                // The stamp is taken before the loop, so an exception partway through still counts
                // as applied and is not retried.
                lastLoadTimestamp = Variable.Mix12SubscribeRefreshTime;
                int itemSize = adapter.getItems().size();
                for (int i = 0; i < itemSize; i++) {
                    SubscribeBean subscribeBean = (SubscribeBean) adapter.getItems().get(i);
                    // Items without a site id keep their flag; others get "1" only when the map
                    // holds true, and a missing or false entry gives "0".
                    if (!TextUtils.isEmpty(subscribeBean.getSite_id())) {
                        Boolean isSubscribe = SubscribeActionUtil.subscribeMap.get(subscribeBean.getSite_id());
                        subscribeBean.setIs_subscribe((isSubscribe != null && isSubscribe) ? "1" : "0");
                    }
                }
                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "notifyChange");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            determineFragmentVisible();
        } else {
            determineFragmentInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        determineFragmentVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        determineFragmentInvisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            determineFragmentInvisible();
        } else {
            determineFragmentVisible();
        }
    }

    /**
     * Sends a page start only when resumed, not hidden and user-visible, with a non-empty tag name
     * and its container tab selected; mIsFragmentVisible blocks a second start until
     * determineFragmentInvisible clears it.
     */
    protected void determineFragmentVisible() {
        if (isResumed() && !isHidden() && getUserVisibleHint()) {
            if (mIsFragmentVisible) {// 已经上报了
                return;
            }
            if (TextUtils.isEmpty(statisticsTagName)) {
                return;
            }
            if (!ConfigureUtils.isSelectCurrentTab(containerSign)) {
                return;
            }
            // The flag is set before sending, so onResume and setUserVisibleHint firing back to
            // back yield a single report.
            mIsFragmentVisible = true;
            HashMap<String, Object> params = new HashMap<>();
            params.put("data_column_id", statisticsTagId);
            params.put("data_column_name", statisticsTagName);// 栏目唯一标识
            if (fromListContainerForStatistics == 1) {
                params.put("come_from_which_pages", String.valueOf(StatsPageType.list_container));// 是否从二级栏目跳转来
            }
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageStartParams("\u65b0\u95fb\u5217\u8868\u9875", params));
        }
    }

    protected void determineFragmentInvisible() {
        // An end report is sent only after a matching start, with the same keys as that start.
        if (mIsFragmentVisible) {
            if (TextUtils.isEmpty(statisticsTagName)) {
                return;
            }
            mIsFragmentVisible = false;
            HashMap<String, Object> params = new HashMap<>();
            params.put("data_column_id", statisticsTagId);
            params.put("data_column_name", statisticsTagName);// 栏目唯一标识
            if (fromListContainerForStatistics == 1) {
                params.put("come_from_which_pages", String.valueOf(StatsPageType.list_container));// 是否从二级栏目跳转来
            }
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageEndParams("\u65b0\u95fb\u5217\u8868\u9875", params));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

}
