/*
 * Shows a list of contributions for one module, with a share button in the action bar and either a
 * tab view or a pager view holding one list per tag plus a slide header. getModuleData reads the
 * share config and the column style. getContentView builds the matching view once. onStart
 * schedules loadTab, which gets the tag list from cache and network and passes it to the active
 * view through setTagsToView. That view then calls onLoadMore, which loads 20 items a page, and in
 * pager mode also loads the slides. Pages of data are cached in fdb, keyed by the request URL; the
 * fragment registers on the event bus when the view is built and unregisters in onDestroy.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.ModContributeStyle11Fragment;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.ContributeModuleData;
import com.zenbefen.android.factory.modcontributestyle11.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Contribute11PermissionUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.Contribute11JsonUtil;
import com.zenbefen.android.factory.views.Contribute11DataPagerView;
import com.zenbefen.android.factory.views.Contribute11TabsView;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ModContributeStyle11AllFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {

    /**
     * Pager view, created only when columnStyle is not 1; otherwise it stays null, and every use
     * of it is null-checked.
     */
    private Contribute11DataPagerView dataList;
    /**
     * Tab view, created only when columnStyle is 1; otherwise it stays null.
     */
    private Contribute11TabsView tabsView;

    /**
     * Raw share config JSON; empty means no share button is added and a menu click shows a toast
     * instead.
     */
    private String shareDataStr;
    /**
     * Starting tab index taken from the "columnIndex" argument; it is applied again each time
     * setTagsToView runs.
     */
    private int oriColumnIndex;
    /**
     * Set to true in the finally block of every successful list response; after that onStart stops
     * reloading the tags.
     */
    public boolean dataIsInView = false;
    /**
     * A value of 1 selects the tab view; any other value, including the default 0, selects the
     * pager view.
     */
    private int columnStyle = 0;

    /**
     * Last parsed slides; cached and network results both overwrite it.
     */
    private ArrayList<NewsBean> slide_list;
    /**
     * Current tags; loadTab's error callback reuses it when the cache already supplied tags.
     */
    private ArrayList<TagBean> tag_list;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The view, its listeners and the event-bus registration are set up only on the first
        // call; later calls return the same view.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.contribute11_main_layout, null);
            initBaseViews(mContentView);
            initViews();
            setListener();
            EventUtil.getInstance().register(this);
        }
        if (getArguments() != null) {
            oriColumnIndex = ConvertUtils.toInt(getArguments().getString("columnIndex"));
        }

        // A reused view may still be attached to its old container, and Android refuses to add a
        // view that already has a parent, so it is detached first.
        ViewGroup viewGroup = (ViewGroup) mContentView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mContentView);
        }
        return mContentView;
    }

    private void initViews() {
        FrameLayout pagerLayout = mContentView.findViewById(R.id.pager_layout);
        // columnStyle must already be read when this runs; if it is not, the default 0 picks the
        // pager view.
        if (columnStyle == 1) {
            tabsView = new Contribute11TabsView(mContext, module_data, sign);
            tabsView.setListLoadCall(this);
            pagerLayout.addView(tabsView);
        } else {
            dataList = new Contribute11DataPagerView(mContext, module_data, actionBar, sign);
            dataList.setListLoadCall(this);
            pagerLayout.addView(dataList);
        }
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        shareDataStr = ConfigureUtils.getMultiValue(module_data, "attrs/Contribute_RightBtn_Share", "");
        // A missing value falls back to "0", so only a configured "1" switches to the tab view.
        columnStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, ContributeModuleData.columnBarStyle, "0"));
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The button is added under menu id 3, which onMenuClick checks for.
        if (!TextUtils.isEmpty(shareDataStr)) {
            ImageView shareButton = new ImageView(mContext);
            shareButton.setPadding(0, 0, SizeUtils.dp2px(15), 0);
            ThemeUtil.setImageResource(shareButton, R.drawable.modcontributestyle11_detail_share);
            shareButton.setLayoutParams(new LinearLayout.LayoutParams(SizeUtils.dp2px(32), SizeUtils.dp2px(45)));
            actionBar.addMenu(3, shareButton);
        }
    }

    @Override
    public void onMenuClick(int id, View view) {
        super.onMenuClick(id, view);
        if (id == 3) {
            if (!TextUtils.isEmpty(shareDataStr)) {
                try {
                    // Malformed share JSON is caught and only logged, so the click then does
                    // nothing visible.
                    JSONObject jsonObject = new JSONObject(shareDataStr);
                    String shareTitle = JsonUtil.parseJsonBykey(jsonObject, "shareTitle");
                    String shareSubTitle = JsonUtil.parseJsonBykey(jsonObject, "shareSubTitle");
                    String shareIcon = JsonUtil.parseJsonBykey(jsonObject, "shareIcon");
                    String shareContentUrl = JsonUtil.parseJsonBykey(jsonObject, "shareUrl");

                    Bundle shareBundle = new Bundle();
                    shareBundle.putString("title", shareTitle);
                    shareBundle.putString("content", shareSubTitle);
                    shareBundle.putString("pic_url", shareIcon);
                    shareBundle.putString("content_url", shareContentUrl);
                    shareBundle.putString("module", sign);

                    Go2Util.goShareActivity(mContext, sign, shareBundle, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                showToast("暂无可分享内容");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Until a list response has arrived, each start shows the loading layout and loads the
        // tags after a 300 ms delay; if every list request fails, each later start tries again.
        if (!dataIsInView) {
            mRequestLayout.setVisibility(View.VISIBLE);
            mLoadingFailureLayout.setVisibility(View.GONE);
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadTab();
                }
            }, 300);
        }
    }

    private void setTagFatherId(ArrayList<TagBean> tagList) {
        // The father id is recorded only when this fragment sits inside
        // ModContributeStyle11Fragment.
        if (!(getParentFragment() instanceof ModContributeStyle11Fragment)) {
            return;
        }
        if (tagList == null || tagList.size() <= 0) {
            return;
        }
        String fid = "";
        // 得到父ID;
        for (int i = 0; i < tagList.size(); i++) {
            fid = tagList.get(i).getFid();
            if (!TextUtils.isEmpty(fid)) {
                Contribute11PermissionUtil.setFatherId(fid);
                return;
            }
        }
    }

    private void loadTab() {
        String url = ConfigureUtils.getUrl(api_data, "contribute_column");
        // Without a configured tag URL, the single default tag is shown and no request is made.
        if (Util.isEmpty(url)) {
            setDefaultTag();
            return;
        }
        // Cached tags are parsed but not shown here; they are kept so the error callback has
        // something to fall back on.
        DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        if (dbListBean != null) {
            try {
                tag_list = JsonUtil.getTagBeanList(dbListBean.getData());
                setTagFatherId(tag_list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A valid response is cached under the same URL and shown. An invalid or empty one falls
        // back to the default tag. An exception is only logged, which leaves the loading layout as
        // it was.
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (!ValidateHelper.isValidData(mActivity, response, false)) {
                        setDefaultTag();
                        return;
                    }
                    Util.save(fdb, DBListBean.class, response, url);
                    tag_list = JsonUtil.getTagBeanList(response);
                    setTagFatherId(tag_list);
                    if (tag_list == null || tag_list.size() == 0) {
                        setDefaultTag();
                        return;
                    }
                    setTagsToView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On a network error, the tags from the cache are shown if there were any;
                // otherwise the default tag is shown.
                if (tag_list != null && tag_list.size() > 0) {
                    setTagsToView();
                } else {
                    setDefaultTag();
                }
            }
        });
    }

    private void setDefaultTag() {
        tag_list = new ArrayList<>();
        TagBean bean = new TagBean();
        // The id "no" is the marker that getContributeList and loadSlide read as "no sort filter",
        // so this tag lists everything under the label "全部".
        bean.setId("no");
        bean.setName("全部");
        tag_list.add(bean);
        setTagsToView();
    }

    private void setTagsToView() {
        // Both status layouts are hidden so that the list view shows through.
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);

        if (columnStyle == 1 && tabsView != null) {
            // In tab mode the slides are loaded once, for the first tag. Every caller makes sure
            // tag_list is non-empty, so get(0) is safe from out-of-range here.
            loadSlide(tag_list.get(0), new OnSlideDataCallback() {
                @Override
                public void onDataCallback(ArrayList<NewsBean> slideList) {
                    tabsView.setSlideList(slideList);
                }
            });
            tabsView.setTabList(tag_list);
            tabsView.setIndex(oriColumnIndex);
            tabsView.show();
        } else {
            if (dataList != null) {
                dataList.setTabList(tag_list);
                dataList.setIndex(oriColumnIndex);
                dataList.show();
            }
        }
    }

    /**
     * Returns the visible list of the active view, or null if neither view exists.
     */
    private RecyclerViewLayout getCurrentList() {
        if (columnStyle == 1 && tabsView != null) {
            return tabsView.getCurrentList();
        }
        if (dataList != null) {
            return dataList.getCurrentList();
        }
        return null;
    }

    private void setListener() {
        // A tap on the failure layout restarts the tag load and shows the loading layout again.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                loadTab();
                mRequestLayout.setVisibility(View.VISIBLE);
                mLoadingFailureLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh) {
        if (columnStyle == 1 && tabsView != null) {
            // In tab mode only the list is loaded here, because the slides were already set in
            // setTagsToView.
            getContributeList(tabsView.getCurrentTag(), recyclerLayout, isRefresh);
        } else if (dataList != null) {
            final TagBean tagBean = dataList.getCurrentTag();
            // In pager mode each load reloads the slides, then requests the contribute list once.
            // The slide callback can fire for both the cache and the network, so it only sets the
            // slides.
            loadSlide(tagBean, new OnSlideDataCallback() {
                @Override
                public void onDataCallback(ArrayList<NewsBean> slideList) {
                    dataList.setSlideList(slideList);
                }
            });
            getContributeList(tagBean, recyclerLayout, isRefresh);
        }
    }

    private void getContributeList(TagBean tagBean, final RecyclerListener recyclerLayout, final boolean isRefresh) {
        // A refresh starts at offset 0, while loading more continues after the items already
        // shown; for example, with 40 items loaded the next URL carries offset=40.
        final BaseSimpleRecycleAdapter adapter = recyclerLayout.getAdapter();
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getAdapterItemCount();
        }
        String tagStr = "";
        // An empty id or "no" leaves out the filter; a tag with id "7" adds "&sort_id=7".
        if (tagBean != null && !TextUtils.isEmpty(tagBean.getId()) && !TextUtils.equals("no", tagBean.getId())) {
            tagStr = "&sort_id=" + tagBean.getId();
        }
        // The page size of 20 matches the threshold that setPullLoadEnable uses below.
        final String url = ConfigureUtils.getUrl(api_data, "contribute_show") + "&count=20&offset=" + offset + tagStr;
        // The cache is read only on a refresh of an empty list, so a cached first page can appear
        // at once without replacing items already shown.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                ArrayList<ContributeBean> beans = ContributeJsonUtil.getSubmitList(dbListBean.getData());
                if (beans != null && beans.size() > 0) {
                    adapter.clearData();
                    adapter.appendData(beans);
                    recyclerLayout.showData(false);
                }
            }
        }

        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (ValidateHelper.isHogeValidData(mContext, response, false)) {
                        if (isRefresh) {
                            // Only refresh responses are cached, so the cache key always holds
                            // offset=0 for a given tag.
                            Util.save(fdb, DBListBean.class, response, url);
                        }
                        ArrayList<ContributeBean> list = ContributeJsonUtil.getSubmitList(response);
                        // An empty page clears the list on a refresh; on load-more it only shows
                        // the "no more data" toast.
                        if (list.size() == 0) {
                            if (isRefresh) {
                                adapter.clearData();
                            }

                            if (!isRefresh) {
                                CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                            }
                        } else {
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            adapter.appendData(list);
                        }
                        // A full page keeps pull-to-load enabled, while a short one disables it;
                        // for example, 13 items means no further load-more.
                        recyclerLayout.setPullLoadEnable(list.size() >= 20);
                    } else {
                        // An invalid response clears the list on a refresh and is still cached. On
                        // load-more it shows the toast and disables further loading.
                        if (isRefresh) {
                            adapter.clearData();
                        }

                        if (!isRefresh) {
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                            recyclerLayout.setPullLoadEnable(false);
                        }
                        if (isRefresh) {
                            Util.save(fdb, DBListBean.class, response, url);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This runs even after an invalid response or an exception, so any response
                    // that reaches the success path counts as data shown for onStart.
                    dataIsInView = true;
                    recyclerLayout.showData(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On an error the refresh spinner stops; the failure layout appears only when
                // there is nothing to show, so items already loaded stay visible.
                recyclerLayout.stopRefresh();
                ValidateHelper.showFailureError(mActivity, error);
                if (adapter.getAdapterItemCount() == 0) {
                    recyclerLayout.showFailure();
                }
            }
        });
    }

    /**
     * The callback can fire twice, first with cached slides and then with the network result. A
     * null argument means there are no slides.
     */
    private void loadSlide(final TagBean tagBean, final OnSlideDataCallback dataCallback) {
        String url = ConfigureUtils.getUrl(api_data, "contribute_silde");
        // Without a slide URL the callback gets null once and no request is made.
        if (Util.isEmpty(url)) {
            if (dataCallback != null) {
                dataCallback.onDataCallback(null);
            }
            return;
        }
        String tagStr = "";
        // The same filter rule as the list applies here: the "no" tag or an empty id requests
        // slides without a sort_id.
        if (tagBean != null && !TextUtils.isEmpty(tagBean.getId()) && !TextUtils.equals("no", tagBean.getId())) {
            tagStr = "&sort_id=" + tagBean.getId();
        }
        String newsUrl = url + tagStr;

        DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, newsUrl);
        if (dbListBean != null) {
            try {
                slide_list = Contribute11JsonUtil.getNewsListOfSlide(dbListBean.getData());
                if (dataCallback != null) {
                    dataCallback.onDataCallback(slide_list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(newsUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // An invalid response, a parse exception or a network error all send null,
                    // which can replace slides that were shown from the cache.
                    if (!ValidateHelper.isValidData(mActivity, response, false)) {
                        if (dataCallback != null) {
                            dataCallback.onDataCallback(null);
                        }
                        return;
                    }
                    // Only a valid response is cached, keyed by the full URL including the tag
                    // filter.
                    Util.save(fdb, DBListBean.class, response, newsUrl);
                    slide_list = Contribute11JsonUtil.getNewsListOfSlide(response);
                    if (dataCallback != null) {
                        dataCallback.onDataCallback(slide_list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (dataCallback != null) {
                        dataCallback.onDataCallback(null);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (dataCallback != null) {
                    dataCallback.onDataCallback(null);
                }
            }
        });
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // A "refrshList" event for this module whose payload is the string "success" reloads the
        // current list from offset 0.
        if (EventUtil.isEvent(eventBean, sign, "refrshList") && eventBean.object instanceof String && TextUtils.equals((String) eventBean.object, "success")) {
            if (getCurrentList() != null) {
                onLoadMore(getCurrentList(), true);
            }
        } else if (EventUtil.isEvent(eventBean, "sign", Constants.RefreshData)) {
            // A RefreshData event scrolls the list back to the top, but only while this fragment
            // is visible to the user.
            if (getUserVisibleHint() && getCurrentList() != null) {
                getCurrentList().getRecyclerview().smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the single registration in getContentView.
        EventUtil.getInstance().unregister(this);
    }

    /**
     * Lets loadTab and onLoadMore pass slides to whichever view is active.
     */
    public interface OnSlideDataCallback {
        void onDataCallback(ArrayList<NewsBean> slideList);
    }
}
