/*
 * Shows a login-gated feed of content from the user's subscriptions. A horizontal header strip
 * lists the subscribed sources, and tapping one filters the vertical list below it. The strip's
 * data is fetched on a background executor into a Future held in result, and onLoadMore waits on
 * that Future, then rebuilds the strip on the main thread while it also requests the list page.
 * Which endpoint is used depends on the "selected_site_id" preference, which header taps and
 * unsubscribe events change. Videos in the list play inline through one reused
 * VideoPlayerOfRecyclerView that follows list scrolling. Page start and end statistics go out in
 * pairs, guarded by mIsFragmentVisible.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModHarvestStyle5Adapter;
import com.zenbefen.android.factory.adapter.ModHarvestStyle5AllMySubcribedAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.Lock;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.list.OnDestoryListener;
import com.zenbefen.android.factory.list.recycler.VideoPlayerOfRecyclerView;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.OnMySubscribeSelectedListener;
import com.zenbefen.android.factory.listeners.VideoOrientationPortraitFullListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.smartrefresh.listener.SmartRecycleMoveListener;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Harvest5JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsPageType;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModHarvestStyle5AllSubscribedFragment extends BaseFragment implements
        SmartRecyclerDataLoadListener {
    private static final String TAG = "ModHarvestStyle5AllSubscribedFragment";

    /**
     * Parent view the list video player floats its view in; it is passed to setParams together
     * with the list's layout manager.
     */
    private ViewGroup video_container;
    private Button submit_login_btn;
    private LinearLayout login_layout;
    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private ModHarvestStyle5Adapter adapter;
    private RecyclerView allSubscribedRecyclerView;
    private LinearLayout headerEmptyLayout;//暂时没有订阅列表
    private LinearLayout headerView;//列表头部


    /**
     * Created on the first video tap and reused after that. It stays null until then, which is why
     * every lifecycle hook checks it first.
     */
    private VideoPlayerOfRecyclerView listVideoPlayer;
    /**
     * Supplied by the player when a video starts; the list's scroll listener forwards events to it
     * only while both it and the player exist.
     */
    private VideoPlayerOfRecyclerView.IListScrollListener listScrollListener;
    private SmartRecycleMoveListener smartRecycleMoveListener;
    /**
     * Bean of the most recently tapped video, read from the tapped view's tag.
     */
    private ListVideoBean listVideoBean;
    /**
     * Corner radius of 5 dp, converted to pixels once when the fragment is constructed.
     */
    private int corner = Util.dip2px(5);
    /**
     * Eight values, an x and y radius for each of the four corners, as
     * GradientDrawable.setCornerRadii expects; all corners get the same 5 dp radius.
     */
    private float[] ALLCorner = new float[]{corner, corner, corner, corner, corner, corner, corner, corner};

    private ModHarvestStyle5AllMySubcribedAdapter subcribedAdapter;
    /**
     * Name of the "all subscriptions" entry in the header strip and the column title posted when
     * there are no subscriptions; it falls back to "融合号" when the module attributes lack it.
     */
    private String subscribeListTitle;
    /**
     * Replaced by every loadHeaderData call and never cleared, so later refreshes read the same
     * finished Future again until a new fetch starts.
     */
    private Future<ArrayList<SubscribeBean>> result;//全部订阅列表获取结果
    /**
     * Replaced by each header fetch; it is shut down right after submitting, so it never takes a
     * second task.
     */
    private ExecutorService singleThreadExecutor;

    /**
     * When true, the next onLoadMore rebuilds the header strip from result. A header tap sets it
     * to false so the strip and its selection stay put while the list reloads; a subscribe-change
     * event sets it back to true.
     */
    private boolean needRefreshMySubscribedList = true;
    /**
     * True only for the instance that won the shared Lock.updateNaviTag flag, so onDestroy
     * releases the flag only when this instance holds it.
     */
    private boolean tookNaviTag;
    protected String containerSign;
    /**
     * Compared with 1 when building the statistics parameters; any other value leaves out the
     * "come_from_which_pages" entry.
     */
    protected int isFromListContainer;
    /**
     * True between a sent page-start report and its page-end report; it keeps repeated visibility
     * callbacks from sending duplicates.
     */
    protected boolean mIsFragmentVisible = false;
    protected String statisticsTagId;
    protected String statisticsTagName;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. initView must run before setListener, because setListener
        // uses the login button and the refresh layout that initView looks up. Both registrations
        // made here are undone in onDestroy.
        mContentView = inflater.inflate(R.layout.harvest5_subscribed_layout, null);
        initView();
        setListener();
        LoginUtil.getInstance(mContext).register(this);
        EventUtil.getInstance().register(this);
        return mContentView;
    }

    /**
     * 获取模块配置数据
     */
    @Override
    protected void getModuleData() {
        // Beyond the module configuration, this reads the statistics tag, the container sign and
        // the list-container marker from the fragment arguments; without arguments, those fields
        // keep their defaults.
        super.getModuleData();

        subscribeListTitle = ConfigureUtils.getMultiValue(module_data, "attrs/subscribeListTitle", "融合号");

        Bundle bundle = getArguments();
        if (bundle != null) {
            statisticsTagId = bundle.getString("statistics_tag_id");
            statisticsTagName = bundle.getString("Statistics_Column_Name");
            containerSign = bundle.getString("sign_of_listcontainer");
            isFromListContainer = bundle.getInt("isFromListContainer");
        }
    }

    private void initView() {
        video_container = mContentView.findViewById(R.id.video_container);
        submit_login_btn = mContentView.findViewById(R.id.submit_login_btn);
        // The login button gets the rounded state drawable built from the module's button color.
        submit_login_btn.setBackgroundDrawable(getModuleIconSelector());
        login_layout = mContentView.findViewById(R.id.login_layout);

        smartRecyclerViewLayout = mContentView.findViewById(R.id.smartRecyclerViewLayout);
        // The refresh layout calls back into this fragment, so both pull-to-refresh and load-more
        // end in onLoadMore.
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);

        adapter = new ModHarvestStyle5Adapter(mContext, module_data, sign, getClass().getName());
        adapter.setVideoPlayListener(imgListener);

        smartRecyclerViewLayout.setAdapter(adapter);
        adapter.setShowSubscribeTextView(false);
        // Load-more starts disabled; onLoadMore enables it only after a page returns at least 20
        // items.
        smartRecyclerViewLayout.setPullLoadEnable(false);
        smartRecyclerViewLayout.setBackgroundColor(ModuleData.getListBgColor(module_data, "#f6f6f6"));
        // Puts a 7 dp gap above every item except the one at adapter position 0.
        smartRecyclerViewLayout.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (position != 0) {
                    outRect.top = SizeUtils.dp2px(7);
                }
            }
        });

        // The header is attached before any refresh can start, so refreshAllMySubscribed always
        // has its views.
        smartRecyclerViewLayout.setHeaderView(getHeaderView());

        // Only the instance that flips the shared flag from false to true fetches the header and
        // refreshes on creation; it gives the flag back when destroyed. Instances made while it
        // lives wait for a login or subscribe event to start a fetch.
        if (Lock.updateNaviTag.compareAndSet(false, true)) {
            tookNaviTag = true;
            result = loadHeaderData();
            smartRecyclerViewLayout.startRefresh();
            LogUtil.i(TAG, "loadHeaderData and do not refresh navagator tag");
        }
    }

    /**
     * Builds the header strip. Its adapter reports taps to listener, which changes the selected
     * site and reloads the list.
     */
    private View getHeaderView() {
        headerView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.harvest5_subscribe_recommend_all, null, false);
        allSubscribedRecyclerView = headerView.findViewById(R.id.scroll_my_all_subscribed);
        headerEmptyLayout = headerView.findViewById(R.id.ll_my_all_subscribed_header_empty);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // Horizontal, so the subscribed sources scroll sideways above the vertical feed.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        allSubscribedRecyclerView.setLayoutManager(layoutManager);

        subcribedAdapter = new ModHarvestStyle5AllMySubcribedAdapter(mContext);
        subcribedAdapter.setListener(listener);
        subcribedAdapter.setSign(sign);
        allSubscribedRecyclerView.setAdapter(subcribedAdapter);
        return headerView;
    }

    /**
     * Rebuilds the header strip from a fetched list and changes that list in place. The header
     * view's own visibility is set only on the non-empty path. Example: the server returns [A(site
     * 12), B(site 34)] and the stored selection is "34". The list becomes [all(""), A, B, more], B
     * at index 2 is marked selected, and B's name is posted as the column title.
     */
    private void refreshAllMySubscribed(ArrayList<SubscribeBean> allSubscribedList) {
        // Null or empty: the strip holds only the "更多订阅" entry with site id "more", the empty hint
        // is shown, and the default title is posted as the column name.
        if (ListUtils.isEmpty(allSubscribedList)) {
            if (allSubscribedList == null) {
                allSubscribedList = new ArrayList<>();
            }
            EventUtil.getInstance().post("update_column_name_by_subscribe_sign", "update_column_name_by_subscribe", subscribeListTitle);
            subcribedAdapter.clearData();
            SubscribeBean moreSubscribeBean = new SubscribeBean();
            moreSubscribeBean.setName("更多订阅");
            moreSubscribeBean.setSite_id("more");
            allSubscribedList.add(moreSubscribeBean);
            Util.setVisibility(headerEmptyLayout, View.VISIBLE);
            subcribedAdapter.appendData(allSubscribedList);
            return;
        }

        Util.setVisibility(headerView, View.VISIBLE);

        subcribedAdapter.clearData();

        // Prepends an "all" entry with an empty site id, which matches an empty stored selection.
        // It is skipped when the first entry already has an empty or "more" id, so a list rebuilt
        // a second time gains no duplicate.
        if (!TextUtils.isEmpty(allSubscribedList.get(0).getSite_id()) && !TextUtils.equals(allSubscribedList.get(0).getSite_id(), "more")) {
            SubscribeBean realhandpickedBean = new SubscribeBean();
            realhandpickedBean.setName(subscribeListTitle);
            realhandpickedBean.setSite_id("");
            allSubscribedList.add(0, realhandpickedBean);
        }

        // Runs before the "more" entry is appended, so the selected index matches the final list.
        // If no entry matches the stored id, no position is set and no title is posted.
        for (int i = 0; i < allSubscribedList.size(); i++) {
            SubscribeBean allMySubscribedBean = allSubscribedList.get(i);
            if (TextUtils.equals(allMySubscribedBean.getSite_id(), mSharedPreferenceService.get("selected_site_id", ""))) {
                subcribedAdapter.setSelectedPosition(i);
                EventUtil.getInstance().post("update_column_name_by_subscribe_sign", "update_column_name_by_subscribe", allMySubscribedBean.getName());
                break;
            }
        }

        // Appends "更多订阅" unless the last entry already has an empty or "more" id. This guard also
        // keeps a reused list from growing on a rebuild.
        if (!ListUtils.isEmpty(allSubscribedList) && !TextUtils.isEmpty(allSubscribedList.get(allSubscribedList.size() - 1).getSite_id()) && !TextUtils.equals(allSubscribedList.get(allSubscribedList.size() - 1).getSite_id(), "more")) {
            SubscribeBean moreSubscribeBean = new SubscribeBean();
            moreSubscribeBean.setName("更多订阅");
            moreSubscribeBean.setSite_id("more");
            allSubscribedList.add(moreSubscribeBean);
        }

        // A single entry, for example one item with an empty site id, leaves the empty hint's
        // visibility as it was.
        if (allSubscribedList.size() > 1) {
            Util.setVisibility(headerEmptyLayout, View.GONE);
        }
        subcribedAdapter.appendData(allSubscribedList);

    }


    /**
     * Static and built on the application context, so the queued task holds no reference to the
     * fragment. call runs on the executor thread and performs the request synchronously before
     * parsing the subscription list.
     */
    static class HandpickedTask implements Callable<ArrayList<SubscribeBean>> {
        private String url;

        public HandpickedTask(String url) {
            this.url = url;
        }

        @Override
        public ArrayList<SubscribeBean> call() {
            String json = DataRequestUtil.getInstance(ContextUtils.getApplicationContext()).getResponse(ContextUtils.getApplicationContext(), url, 3000, null, null);
            return Harvest5JsonUtil.getSubscribeList(json, "");

        }
    }


    /**
     * Each call creates a new executor and returns a new Future. Callers store it in result, where
     * the next refresh picks it up.
     */
    private Future<ArrayList<SubscribeBean>> loadHeaderData() {
        singleThreadExecutor = Executors.newSingleThreadExecutor();
        Future<ArrayList<SubscribeBean>> future = singleThreadExecutor.submit(new HandpickedTask(ModHarvestApi.getHarMySubscribe(api_data)));
        // Each fetch runs on its own single thread, which ends once the fetch is done.
        singleThreadExecutor.shutdown();
        return future;
    }

    /**
     * 按钮状态
     */
    public StateListDrawable getModuleIconSelector() {
        // StateListDrawable uses the first state set that matches, in the order added. A pressed
        // button shows the gray fill unless it is also focused, because the focused entry comes
        // first; the empty set makes the module color the default.
        GradientDrawable nor = new GradientDrawable();
        nor.setCornerRadii(ALLCorner);
        nor.setShape(GradientDrawable.RECTANGLE);
        nor.setColor(ModuleData.getButtonBgColor(module_data, "#FD5056"));

        GradientDrawable pre = new GradientDrawable();
        pre.setCornerRadii(ALLCorner);
        pre.setShape(GradientDrawable.RECTANGLE);
        pre.setColor(Color.parseColor("#dddddd"));

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_focused}, nor);
        drawable.addState(new int[]{android.R.attr.state_pressed}, pre);
        drawable.addState(new int[]{android.R.attr.state_selected}, nor);
        drawable.addState(new int[]{}, nor);
        return drawable;
    }


    /**
     * A header tap stores the chosen site id and reloads the list for it. It turns off the header
     * rebuild so the strip keeps its current selection, and it posts the name as the column title.
     */
    private OnMySubscribeSelectedListener listener = new OnMySubscribeSelectedListener() {
        @Override
        public void onMySubscribeSelected(String siteId, String name) {
            needRefreshMySubscribedList = false;
            mSharedPreferenceService.put("selected_site_id", siteId);
            smartRecyclerViewLayout.startRefresh();

            EventUtil.getInstance().post("update_column_name_by_subscribe_sign", "update_column_name_by_subscribe", name);
        }
    };

    /**
     * Starts inline playback for a tapped list video. A tag without a bean does nothing, and a
     * bean without a url shows a toast. Any exception during setup is printed and swallowed.
     */
    OnClickEffectiveListener imgListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            try {
                listVideoBean = (ListVideoBean) v.getTag();
                if (listVideoBean == null) {
                    return;
                }
                if (TextUtils.isEmpty(listVideoBean.getUrl())) {
                    showToast(ResourceUtils.getString(R.string.no_video));
                    return;
                }
                // One player is reused; it is destroyed first so only one video plays at a time.
                if (listVideoPlayer == null) {
                    listVideoPlayer = new VideoPlayerOfRecyclerView();
                } else {
                    listVideoPlayer.onDestroy();
                }
                // Marks this fragment's sign as the one whose system-back event onEventMainThread
                // answers by leaving vertical full screen.
                Variable.InterceptSystemBackSign = sign;

                // The width is rounded to the nearest multiple of 16 and the height set to 9/16 of
                // it; the measured height is not used. Example: width 1077 gives 1077/16 ≈ 67.3,
                // rounded to 67, so the size is 1072 × 603.
                int width = v.getMeasuredWidth();
                int height = v.getMeasuredHeight();
                width = (int) (Math.round(width * 1.0 / 16) * 16);
                height = (int) (Math.round(width * 1.0 / 16) * 9);
                listVideoPlayer.initVideoView(mContext, module_data, width, height);
                listVideoPlayer.setParams(video_container, (LinearLayoutManager) smartRecyclerViewLayout.getRecyclerView().getLayoutManager());
                listScrollListener = listVideoPlayer.getScrollListener();

                // The refresh layout gets the player's move listener so the floating video follows
                // the list during pull gestures.
                smartRecycleMoveListener = listVideoPlayer.getSmartRecycleMoveListener();
                smartRecyclerViewLayout.setSmartRecycleMoveListener(smartRecycleMoveListener);
                listVideoPlayer.setPlayInfo(listVideoBean, sign);
                listVideoPlayer.startMoveFloatContainer(v, true);
                listVideoPlayer.getVideoPlayer().setVideoVerticalFullListener(verticalFullListener);
                final ListVideoBean playedBean = listVideoBean;
                listVideoPlayer.setOnDestoryListener(new OnDestoryListener() {
                    @Override
                    public void destory() {
                        // Duration statistics are sent when the played item's stored position is
                        // an index of the adapter's items, the last one included. The cast
                        // assumes every adapter item is a Harvest5ItemBean. The bean is this
                        // player's own: a tap on another video replaces listVideoBean first.
                        if (adapter != null && playedBean.getPosition() < adapter.getAdapterItemCount()) {
                            Harvest5ItemBean itemBean = (Harvest5ItemBean) adapter.getItems().get(playedBean.getPosition());
                            CloudStatisticsUtil.sendDuraContent(mContext, getCloudStatisticsShareBean(itemBean), String.valueOf(CloudEvent.duration));
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Copies the item's identifying fields into a statistics bean. data_num is the player's
     * current position divided by 1000 with integer division, e.g. 65432 becomes "65". It reads
     * listVideoPlayer, so it is called only from that player's destroy callback.
     */
    private CloudStatisticsShareBean getCloudStatisticsShareBean(Harvest5ItemBean item) {
        CloudStatisticsShareBean statisticsBean = new CloudStatisticsShareBean();
        statisticsBean.setId(item.getId());
        statisticsBean.setSite_id(item.getSite_id());
        statisticsBean.setContent_id(item.getContent_id());
        statisticsBean.setContent_fromid(item.getContent_fromid());
        statisticsBean.setTitle(item.getTitle());
        statisticsBean.setColumn_id(item.getColumn_id());
        statisticsBean.setColumn_name(item.getColumn_name());
        statisticsBean.setBundle_id(item.getBundle_id());
        statisticsBean.setData_num(String.valueOf(listVideoPlayer.getVideoPlayer().getCurrentPosition() / 1000));
        statisticsBean.setContent_type(String.valueOf(CloudContentType.content));
        return statisticsBean;
    }

    /**
     * Portrait full screen hides the list behind the video; leaving it restores the list.
     */
    protected VideoOrientationPortraitFullListener verticalFullListener = new VideoOrientationPortraitFullListener() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void verticalFull(boolean isFull) {
            if (isFull) {
                if (listVideoPlayer != null) {
                    listVideoPlayer.updateVericalFull();
                }
                Util.setVisibility(smartRecyclerViewLayout, View.GONE);
            } else {
                if (listVideoPlayer != null) {
                    listVideoPlayer.updatePortraitVideo();
                }
                Util.setVisibility(smartRecyclerViewLayout, View.VISIBLE);
            }
        }
    };


    private void setListener() {
        // Opens the login flow with this fragment's sign. The success callback is empty, so
        // nothing on this path reloads the view.
        submit_login_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context context) {

                    }
                });
            }
        });

        // Forwards list scrolling to the player so the floating video tracks its item, but only
        // once a video has been started.
        smartRecyclerViewLayout.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (listVideoPlayer != null && listScrollListener != null) {
                    listScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (listVideoPlayer != null && listScrollListener != null) {
                    listScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
    }


    /**
     * On becoming visible, this shows either the feed or the login prompt, which also triggers a
     * refresh when logged in, and reports page start. On becoming hidden, it destroys the player
     * and reports page end.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showLayout();
            determineFragmentVisible();
        }
        if (!isVisibleToUser) {
            if (listVideoPlayer != null) {
                listVideoPlayer.onDestroy();
            }
            determineFragmentInvisible();
        }
    }

    /**
     * Only the statistics report follows hide and show; the player is left running.
     */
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
     * The action switch and the if/else chain below are independent, so one event may match in
     * both.
     */
    @Override
    public void onEventMainThread(EventBean eventBean) {

        if (eventBean == null) {
            return;
        }
        switch (eventBean.action) {
            case "AUTHORITY_LOGIN_SUCCESS":
                // A fresh header fetch is started before showLayout, whose refresh then waits on
                // this new Future.
                result = loadHeaderData();
                showLayout();
                break;
            case "AUTHORITY_PRMS_FAIL":
                showLayout();
                break;
        }

        // A refresh request for this sign is handled only while the page is visible to the user:
        // the list scrolls to the top and refreshes.
        if (EventUtil.isEvent(eventBean, "sign", Constants.RefreshData) && getUserVisibleHint()) {
            smartRecyclerViewLayout.getRecyclerView().smoothScrollToPosition(0);
            smartRecyclerViewLayout.autoRefresh();
        } else if (EventUtil.isEvent(eventBean, Variable.InterceptSystemBackSign, "system_exit_action")) {
            if (listVideoPlayer != null && listVideoPlayer.getVideoPlayer().isVerticalFull()) {
                listVideoPlayer.getVideoPlayer().updateOrientationPortraitFull();
            }
        } else if (EventUtil.isEvent(eventBean, "refresh_subscribe_sign", "action_refresh_subscribe_list")) {
            try {
                Bundle reportItem = (Bundle) eventBean.object;
                String siteId = reportItem.getString("id", "");
                boolean isSubsbried = reportItem.getBoolean("isSubsbried");
                if (!isSubsbried) {
                    String selectSiteId = mSharedPreferenceService.get("selected_site_id", "");
                    if (TextUtils.equals(siteId, selectSiteId)) {
                        mSharedPreferenceService.put("selected_site_id", "");
                    }
                }
                needRefreshMySubscribedList = true;
                result = loadHeaderData();
                smartRecyclerViewLayout.startRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * Does nothing before the views exist, since visibility callbacks can arrive before
     * onCreateView. Logged in means a non-empty user token.
     */
    private void showLayout() {
        if (login_layout == null || smartRecyclerViewLayout == null) {
            return;
        }
        if (!Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            login_layout.setVisibility(View.GONE);
            smartRecyclerViewLayout.setVisibility(View.VISIBLE);
            // The loading view is shown only when there is nothing to display yet, so existing
            // items stay visible during the reload.
            if (adapter != null && adapter.getAdapterItemCount() == 0) {
                smartRecyclerViewLayout.showLoading();
            }
            // Called directly as a refresh, so it also picks up the header Future when the rebuild
            // flag is set.
            onLoadMore(smartRecyclerViewLayout, true);
        } else {
            login_layout.setVisibility(View.VISIBLE);
            smartRecyclerViewLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Releases the player and both registrations, and frees the shared header flag only if this
     * instance took it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (listVideoPlayer != null) {
                listVideoPlayer.onDestroy();
            }
            LoginUtil.getInstance(mContext).unregister(this);
            EventUtil.getInstance().unregister(this);
            if (tookNaviTag) {
                Lock.updateNaviTag.set(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles both refresh (isRefresh true, offset 0) and load-more. It optionally rebuilds the
     * header strip on its own thread while it requests one page of list items for the selected
     * site.
     */
    @Override
    public void onLoadMore(SmartRecyclerListener smartRecyclerListener, final boolean isRefresh) {
        //1.强制刷新本地全部订阅列表
        if (needRefreshMySubscribedList && result != null) {
            final Future<ArrayList<SubscribeBean>> header = result;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<SubscribeBean> allSubscribedList = null;
                    try {
                        // Waits, off the main thread, at most 3 seconds on the background fetch.
                        // On a timeout, failure or interrupt the list stays null and the header
                        // still rebuilds from an empty list, so the header never stays stale
                        // because the request stalled.
                        allSubscribedList = header.get(3, TimeUnit.SECONDS);
                    } catch (ExecutionException e) {
                        LogUtil.w(TAG, "ExecutionException occurred when requestHandPickedData");
                    } catch (InterruptedException e) {
                        LogUtil.w(TAG, "InterruptedException occurred when requestHandPickedData");
                    } catch (TimeoutException e) {
                        LogUtil.w(TAG, "TimeoutException occurred when requestHandPickedData");
                    }
                    // A final copy is needed for the inner class. The rebuild is posted to the
                    // main thread because it touches views.
                    final ArrayList<SubscribeBean> list = allSubscribedList;
                    Util.getHandler(mContext).post(new Runnable() {
                        @Override
                        public void run() {
                            refreshAllMySubscribed(list);
                        }
                    });
                }
            }).start();
        }

        // Load-more asks from the current item count; with 20 items loaded, the offset is "20". A
        // refresh also stores the current time in seconds as "harvest_time" and posts
        // "update_harvest_data" for this sign.
        int offset = 0;
        if (isRefresh) {
            mSharedPreferenceService.put("harvest_time", (System.currentTimeMillis() / 1000) + "");
            EventUtil.getInstance().post(sign, "update_harvest_data", "");
        } else {
            offset = adapter.getAdapterItemCount();
        }
        Map<String, String> params = new HashMap<>();
        params.put("offset", offset + "");

        String url;
        // Empty selection: the "my subscribe content" endpoint, whose response is an object with a
        // "data" array. Otherwise: the contents endpoint filtered by site_id, which returns a bare
        // array. The response is parsed by the captured value, so a selection change during the
        // request cannot mismatch the shape.
        final String selectedSiteId = mSharedPreferenceService.get("selected_site_id", "");
        if (TextUtils.isEmpty(selectedSiteId)) {
            url = ModHarvestApi.getMySubscribeContent(api_data, params);
        } else {
            params.put("site_id", selectedSiteId);
            url = ModHarvestApi.getContents(api_data, params);
        }
        mDataRequestUtil.request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String json) {
                        try {
                            JSONArray array;
                            if (TextUtils.isEmpty(selectedSiteId)) {
                                JSONObject jo = new JSONObject(json);
                                array = jo.optJSONArray("data");
                            } else {
                                array = new JSONArray(json);
                            }
                            ArrayList<Harvest5ItemBean> hotItemList = Harvest5JsonUtil.getItemBeanList(array);

                            // Clearing happens only after a successful parse, so a failed refresh
                            // keeps the old items.
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            if (hotItemList != null && hotItemList.size() > 0) {
                                adapter.appendData(hotItemList);
                            } else {
                                // An empty refresh leaves no items. It shows the empty state only
                                // when the header is gone; otherwise it shows data so the header
                                // strip stays visible. The early return skips the load-more update
                                // below.
                                if (isRefresh) {
                                    adapter.clearData();
                                    if (headerView != null && headerView.getVisibility() == View.GONE) {
                                        smartRecyclerViewLayout.showEmpty();
                                    } else {
                                        smartRecyclerViewLayout.showData(false);
                                    }
                                    return;
                                } else {
                                    showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                                }
                            }
                            // A full page of at least 20 items allows another load; 13 items, for
                            // example, turns load-more off.
                            smartRecyclerViewLayout.setPullLoadEnable(hotItemList != null && hotItemList.size() >= 20);
                            smartRecyclerViewLayout.showData(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse failure: the failure view appears only when there is nothing
                            // to show, and the refresh spinner is stopped either way.
                            if (adapter.getAdapterItemCount() == 0) {
                                smartRecyclerViewLayout.showFailure();
                            }
                            smartRecyclerViewLayout.stopRefresh();
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String msg) {
                        // Like a parse failure, plus a connection toast when the device reports no
                        // network.
                        if (adapter.getAdapterItemCount() == 0) {
                            smartRecyclerViewLayout.showFailure();
                        }
                        smartRecyclerViewLayout.stopRefresh();
                        if (!Util.isConnected()) {
                            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes any existing player before the page-start report is checked.
        if (listVideoPlayer != null) {
            listVideoPlayer.onResume();
        }
        determineFragmentVisible();
    }


    @Override
    public void onPause() {
        super.onPause();
        try {
            // In portrait the player is destroyed; in any other orientation it is only paused, so
            // playback can continue there.
            if (mContext != null && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (listVideoPlayer != null) {
                    listVideoPlayer.onDestroy();
                }
            } else {
                if (listVideoPlayer != null) {
                    listVideoPlayer.onPause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sends the page-end report, which does nothing if no start was reported.
        determineFragmentInvisible();

    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Same orientation rule as onPause: destroyed in portrait, only stopped otherwise.
            if (mContext != null && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (listVideoPlayer != null) {
                    listVideoPlayer.onDestroy();
                }
            } else {
                if (listVideoPlayer != null) {
                    listVideoPlayer.onStop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listVideoPlayer != null && listVideoPlayer.getVideoPlayer() != null) {
            listVideoPlayer.onConfigurationChanged(newConfig);
        }

        // The list is visible only in portrait; any other orientation hides it behind the video.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Util.setVisibility(smartRecyclerViewLayout, View.VISIBLE);
        } else {
            Util.setVisibility(smartRecyclerViewLayout, View.GONE);
        }
    }

    /**
     * 确定Fragment可见
     */
    protected void determineFragmentVisible() {
        // A start report needs the fragment resumed, not hidden and visible to the user; it also
        // needs no start already sent, a non-empty tag name and this container's tab selected.
        if (isResumed() && !isHidden() && getUserVisibleHint()) {
            if (!mIsFragmentVisible && !TextUtils.isEmpty(statisticsTagName)) {
                if (ConfigureUtils.isSelectCurrentTab(containerSign)) {
                    // The flag is set before sending, so overlapping calls from onResume,
                    // setUserVisibleHint and onHiddenChanged send one start.
                    mIsFragmentVisible = true;
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("data_column_id", statisticsTagId);
                    params.put("data_column_name", statisticsTagName);

                    if (isFromListContainer == 1) {
                        params.put("come_from_which_pages", String.valueOf(StatsPageType.list_container));
                    }
                    HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageStartParams("新闻列表页", params));
                }
            }
        }
    }

    /**
     * 确定Fragment不可见
     */
    protected void determineFragmentInvisible() {
        // Sends an end report only when a start was sent, keeping starts and ends paired.
        if (mIsFragmentVisible && !TextUtils.isEmpty(statisticsTagName)) {
            mIsFragmentVisible = false;
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("data_column_id", statisticsTagId);
            params.put("data_column_name", statisticsTagName);
            if (isFromListContainer == 1) {
                params.put("come_from_which_pages", String.valueOf(StatsPageType.list_container));
            }
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageEndParams("新闻列表页", params));
        }
    }
}
