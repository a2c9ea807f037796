/*
 * Shows one column's short videos as a grid or list and pages them in from the video_publish_list
 * API. onCreateView reads layout settings from module_data, builds the view and listeners,
 * registers for events and starts the first load. Later pages come from the scroll listener when
 * the last item is reached, and the list layout calls back into onLoadMore through
 * setListLoadCall. Clicking an item opens the detail screen with the whole list, and the list is
 * kept so praise events can update its entries. The release button opens the camera screen, and
 * asks for login first when no user token is set.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModShortVideo8Adapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ShortVideo8Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modshortvideostyle8.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShortVideo8JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.GridSpacingItemDecoration;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModShortVideoStyle8ListFragment extends BaseFragment implements RecyclerDataLoadListener, ModShortVideo8Adapter.OnItemClickListener {

    private RecyclerViewLayout recyclerViewLayout;
    private ModShortVideo8Adapter mAdapter;
    private String columnId;
    private String userId;
    private boolean isShowEditList;
    private ImageView shortVideo8Release;
    //0:双排，1:单排  2:双排无标题  3大图，带标题    4大图，不带标题
    private int listStyle = 0;
    private boolean hiddenColumn;

    /**
     * The list last handed in by an item click. It is null until the first click, and praise
     * events update entries only in it.
     */
    private ArrayList<ShortVideo8Bean> items;
    private boolean isCloud;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.short_video8_list_layout, null);
        isShowEditList = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowEditList", ""));
        isCloud = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isCloud", ""));
        // Falls back to 0 when the attribute is absent. initView also handles the value 5: two
        // columns with 1dp gaps.
        listStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/listIsOneColumnStyle", ""), 0);
        // Registration happens with the view; the matching unregister is in onDestroy.
        EventUtil.getInstance().register(this);
        initView();
        initListener();
        // The first page is asked for as soon as the view exists, with offset 0 and no loadingMore
        // check.
        onLoadMore(recyclerViewLayout, true);
        return mContentView;
    }

    private void initListener() {
        if (recyclerViewLayout != null && recyclerViewLayout.getRecyclerview() != null) {
            recyclerViewLayout.getRecyclerview().addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // The cast holds because initView always installs a GridLayoutManager.
                    GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                    int lastVisibleItem = manager.findLastVisibleItemPosition();
                    int visibleItemCount = manager.getChildCount();
                    int totalItemCount = manager.getItemCount();
                    int scrollState = recyclerView.getScrollState();
                    // 判断是否滚动到底部
                    if (visibleItemCount > 0 && lastVisibleItem == (totalItemCount - 1)) {
                        // Loads only once scrolling has stopped with the last item on screen.
                        // Example: with 20 items and index 19 visible while idle, it asks for
                        // offset 20, and loadingMore then blocks repeats until that reply arrives.
                        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                            onLoadMore(recyclerViewLayout, false);
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
        shortVideo8Release.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // An empty token sends the user to login first. Its success callback opens the
                // camera with the same column_id, using the context the callback gets.
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, ModShortVideoStyle8ListFragment.this.getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            Bundle bundle = new Bundle();
                            bundle.putString("column_id", columnId);
                            Go2Util.startDetailActivity(context, sign, "ModShortVideoStyle8Camera", null, bundle);
                        }
                    });
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("column_id", columnId);
                Go2Util.startDetailActivity(mContext, sign, "ModShortVideoStyle8Camera", null, bundle);
            }
        });


    }

    private void initView() {
        recyclerViewLayout = mContentView.findViewById(R.id.short_recycler_view_layout);
        shortVideo8Release = mContentView.findViewById(R.id.short_video8_release_iv);
        recyclerViewLayout.setBackgroundColor(Color.WHITE);
        // Styles 1, 3 and 4 use one column; 0, 2, 5 and any other value use two.
        int spanCount = 2;
        if (listStyle == 1 || listStyle == 3 || listStyle == 4) {
            spanCount = 1;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spanCount);
        recyclerViewLayout.setLayoutManager(gridLayoutManager);
        mAdapter = new ModShortVideo8Adapter(module_data, mContext, sign, listStyle);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setHideColumn(hiddenColumn);
        recyclerViewLayout.setAdapter(mAdapter);
        // Style 0 gets 10dp side padding and gaps, style 2 gets 3dp, and style 5 gets 1dp gaps
        // with no side padding. Any other style gets no spacing.
        if (listStyle == 0) {
            recyclerViewLayout.getRecyclerview().setPadding(Util.dip2px(10), 0, Util.dip2px(10), 0);
            GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(Util.dip2px(10));
            gridSpacingItemDecoration.setPadding(0, Util.dip2px(10), 0, 0);
            recyclerViewLayout.getRecyclerview().addItemDecoration(gridSpacingItemDecoration);
        } else if (listStyle == 2) {
            recyclerViewLayout.getRecyclerview().setPadding(Util.dip2px(3), 0, Util.dip2px(3), 0);
            GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(Util.dip2px(3));
            gridSpacingItemDecoration.setPadding(0, Util.dip2px(3), 0, 0);
            recyclerViewLayout.getRecyclerview().addItemDecoration(gridSpacingItemDecoration);
        } else if (listStyle == 5) {
            int dis = Util.dip2px(1);
            GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(dis);
            gridSpacingItemDecoration.setPadding(0, dis, 0, 0);
            recyclerViewLayout.getRecyclerview().addItemDecoration(gridSpacingItemDecoration);
        }
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);
        Util.setVisibility(shortVideo8Release, isShowEditList ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Missing keys leave columnId and userId null and hiddenColumn false. A null or empty
        // columnId drops the column_id parameter from list requests.
        if (getArguments() != null) {
            columnId = getArguments().getString("column_id");
            userId = getArguments().getString("userId");
            hiddenColumn = getArguments().getBoolean("hidden_column");
        }

    }

    protected boolean mIsFragmentVisible = false;
    /** A next page is on its way; no other is asked for until it has come. */
    private boolean loadingMore;

    @Override
    public void onLoadMore(RecyclerListener recyclerListener, final boolean isFirstLoad) {
        // A first load always goes ahead; only next-page loads are held back while one is pending.
        if (!isFirstLoad) {
            if (loadingMore) {
                return;
            }
            loadingMore = true;
        }
        int offset = 0;
        offset = isFirstLoad ? offset : mAdapter.getAdapterItemCount();
        String url = "";
        String params = "";
        if (!TextUtils.isEmpty(columnId)) {
            params = "&column_id=" + columnId;
        }
        // Example: with columnId "7" and 20 items shown, a next-page load builds
        // "&column_id=7&offset=20&count=" plus Variable.DEFAULT_COUNT, appended to the configured
        // URL as it stands.
        params += "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        url = ConfigureUtils.getUrl(api_data, "video_publish_list") + params;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                // Cleared on both reply paths, so the next bottom-of-list scroll can load again.
                loadingMore = false;
                Util.setVisibility(mRequestLayout, View.GONE);
                recyclerViewLayout.showData(true);
                // Invalid data empties the list on a first load, but on a later page it leaves the
                // loaded items as they are.
                if (!ValidateHelper.isHogeValidData(mContext, s)) {
                    if (isFirstLoad) {
                        mAdapter.clearData();
                    }
                    return;
                }
                ArrayList<ShortVideo8Bean> videoBeens = ShortVideo8JsonUtil.getShortVideoList(s);
                // Clearing waits until the new page is parsed, so a first load swaps the contents
                // in one step; an empty page adds nothing.
                if (isFirstLoad) {
                    mAdapter.clearData();
                }
                if (videoBeens != null && videoBeens.size() > 0) {
                    mAdapter.appendData(videoBeens);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                loadingMore = false;
                Util.setVisibility(mRequestLayout, View.GONE);
                recyclerViewLayout.stopRefresh();
                ValidateHelper.showFailureError(mContext, errorMsg);
                // The failure view appears only when nothing is shown; pages already loaded stay
                // visible after a failed next page.
                if (mAdapter.getAdapterItemCount() == 0) {
                    recyclerViewLayout.showFailure();
                }
            }
        });
    }


    @Override
    public void onItemClickListener(int pos, ArrayList arrayList) {
        // Kept for onEventMainThread, which writes praise changes into this list.
        items = arrayList;
        ShortVideo8Bean item = (ShortVideo8Bean) arrayList.get(pos);
        Bundle bundle = new Bundle();
        bundle.putString("column_id", columnId);
        // The whole clicked list goes to the detail screen along with the chosen id.
        bundle.putSerializable("VIDEO_LIST", arrayList);
        bundle.putString("id", item.getId());
        String route = Go2Util.join(sign, "ModShortVideoStyle8Detail", null);
        // Non-cloud items send a contribute_detail request for the item, and its reply is not read
        // here; cloud items send a click report instead. Either way the detail screen opens at
        // once without waiting.
        if (!isCloud) {
            Map<String, String> params = new HashMap<>();
            params.put("id", item.getId());
            String url = ConfigureUtils.getUrl(api_data, "contribute_detail", params);
            mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {

                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String errorMsg) {
                }
            });
        } else {
            reportClickEventNew(item);
        }
        Go2Util.goTo(mContext, route, null, "", bundle);
    }

    /**
     * 上报列表页点击
     */
    private void reportClickEventNew(ShortVideo8Bean videoBean) {
        // A null bean leads to null being passed to the report helper. Otherwise id and content_id
        // both carry the video id, and bundle_id is fixed to "contribute".
        CloudStatisticsShareBean cloudStatisticsShareBean = null;
        if (videoBean != null) {
            cloudStatisticsShareBean = new CloudStatisticsShareBean();
            cloudStatisticsShareBean.setId(videoBean.getId());
            cloudStatisticsShareBean.setContent_id(videoBean.getId());
            cloudStatisticsShareBean.setModule_id(videoBean.getModule_id());
            cloudStatisticsShareBean.setBundle_id("contribute");
            cloudStatisticsShareBean.setTitle(videoBean.getTitle());
            cloudStatisticsShareBean.setColumn_id(videoBean.getColumn_id());
            cloudStatisticsShareBean.setColumn_name(videoBean.getColumn_name());
            cloudStatisticsShareBean.setPublish_time(videoBean.getPublish_time());
        }
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(mContext, cloudStatisticsShareBean, "click"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(EventBean bean) {
        super.onEventMainThread(bean);
        // Only the ShortVideoStyle8praise / praiseAction event is handled, and its object is read
        // as a ShortVideo8Bean.
        if (EventUtil.isEvent(bean, "ShortVideoStyle8praise", "praiseAction")) {
            ShortVideo8Bean videoBeen = (ShortVideo8Bean) bean.object;
            // The first entry with a matching id takes the new praise count and flag, and its
            // index in items is the adapter position that gets redrawn. Before any click, items is
            // null and nothing changes.
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    ShortVideo8Bean item = items.get(i);
                    if (TextUtils.equals(item.getId(), videoBeen.getId())) {
                        items.get(i).setPraise_num(videoBeen.getPraise_num());
                        items.get(i).setPraise(ConvertUtils.toBoolean(videoBeen.getIs_praise()));
                        mAdapter.notifyItemChanged(i);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
