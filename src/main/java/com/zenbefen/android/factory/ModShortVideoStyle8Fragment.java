/*
 * Hosts a paged set of short-video lists, with one ModShortVideoStyle8ListFragment per column tag.
 * getModuleData reads the arguments, getContentView inflates the layout and builds the pager, and
 * a delayed task then calls loadTabs. loadTabs either fetches the column list or, when columns are
 * hidden, goes straight to setDatasToView. setDatasToView makes sure there is at least one tag
 * before showTabsView builds or reuses the child fragments and decides whether the tab bar shows.
 * mFragmentsMap is created in onCreate, so repeated builds reuse the same child fragment for a tag
 * id.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.modshortvideostyle8.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ShortVideo8JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.tab.FragmentStatePagerViewOfTabLayout;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModShortVideoStyle8Fragment extends ModShortVideoBaseFragment {

    private FragmentStatePagerViewOfTabLayout mPagerView;
    private HashMap<String, Fragment> mFragmentsMap;
    /**
     * Stays null until a valid column list is parsed; setDatasToView replaces null or empty with
     * one blank tag.
     */
    protected List<TagBean> tagBeanList;
    /**
     * When true, no column list is fetched, and a single list for columnId is shown without a tab
     * bar.
     */
    private boolean hiddenColumn = false;
    private String title;
    private String columnId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentsMap = new HashMap<>();
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.short_video8_layout, null);
        initView();
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The title replaces the action bar title only in hidden-column mode. Both fields come
        // from getModuleData.
        if (!TextUtils.isEmpty(title) && hiddenColumn) {
            actionBar.setTitle(title);
        }
    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        hiddenColumn = bundle.getBoolean("hidden_column");
        title = bundle.getString("title");
        columnId = bundle.getString("column_id");
    }

    private void initView() {
        FrameLayout contentLayout = mContentView.findViewById(R.id.short_video8_content_layout);
        mPagerView = new FragmentStatePagerViewOfTabLayout(mContext, 0, module_data, actionBar);
        mPagerView.getCompColumnBarBase().setActionBar(actionBar);
        mPagerView.getCompColumnBarBase().setModuleData(module_data);
        mPagerView.setSubListContainer(true);
        contentLayout.addView(mPagerView);
        // Tabs load 500 ms after the view is built, on the handler from Util; the fields set in
        // getModuleData must already hold their values when this runs. A view destroyed before
        // then takes the pending load with it.
        Util.getHandler(mContext).postDelayed(loadTabsRunnable, 500);
    }

    private final Runnable loadTabsRunnable = new Runnable() {
        @Override
        public void run() {
            loadTabs();
        }
    };

    @Override
    public void onDestroyView() {
        // Drops a load that has not run yet, so loadTabs never acts on a destroyed view.
        Util.getHandler(mContext).removeCallbacks(loadTabsRunnable);
        super.onDestroyView();
    }

    private void loadTabs() {
        // Hidden mode skips the network. tagBeanList is normally still null here, so
        // setDatasToView puts in one blank tag, and the single list takes its column from the
        // arguments.
        if (hiddenColumn) {
            setDatasToView();
            return;
        }
        String url = ConfigureUtils.getUrl(api_data, "column_list");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                Util.setVisibility(mRequestLayout, View.GONE);
                // Invalid data still reaches setDatasToView, so the page falls back to one blank
                // tag instead of staying empty.
                if (!ValidateHelper.isHogeValidData(mActivity, s)) {
                    setDatasToView();
                    return;
                }
                tagBeanList = ShortVideo8JsonUtil.parseTagList(s);
                setDatasToView();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                // On a failed request only the loading layout is hidden; no tabs are built.
                Util.setVisibility(mRequestLayout, View.GONE);
            }
        });
    }

    private void setDatasToView() {
        // Example: a parsed list of 0 tags becomes [blank tag], which gives one list and no tab
        // bar.
        if (tagBeanList != null && tagBeanList.size() > 0) {
            showTabsView();
        } else {
            tagBeanList = new ArrayList<>();
            tagBeanList.add(new TagBean());
            showTabsView();
        }
    }

    private void showTabsView() {
        if (tagBeanList == null) {
            tagBeanList = new ArrayList<>();
        }
        String openTabs = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", "0");
        boolean showTabsView = ConvertUtils.toBoolean(openTabs);
        // A single tag never shows a tab bar, whatever the openColumn setting says.
        if (tagBeanList.size() == 1) {
            showTabsView = false;
        }
        ArrayList<Fragment> frList = new ArrayList<>();
        if (tagBeanList.size() == 0) {
            return;
        }
        for (int i = 0; i < tagBeanList.size(); i++) {
            TagBean tagBean = tagBeanList.get(i);
            Fragment fragment = null;
            String tagBeanId = tagBean.getId();
            // Only a non-empty id is looked up. A tag with an empty id gets a new fragment on each
            // build, though it is still stored under that id.
            if (!Util.isEmpty(tagBeanId)) {
                fragment = mFragmentsMap.get(tagBeanId);
            }
            if (fragment == null) {
                Bundle bundle = new Bundle();
                bundle.putString("sign", sign);
                fragment = new ModShortVideoStyle8ListFragment();
                // In hidden mode every child lists this fragment's own column and is marked
                // hidden; otherwise each child lists its own tag's column.
                if (hiddenColumn) {
                    bundle.putString("column_id", columnId);
                    bundle.putBoolean("hidden_column", true);
                } else {
                    bundle.putString("column_id", tagBean.getId());
                }
                fragment.setArguments(bundle);
                mFragmentsMap.put(tagBean.getId(), fragment);
            }
            frList.add(fragment);
        }

        mPagerView.setViewPagerAdapter(frList, tagBeanList, true, getChildFragmentManager());
        if (showTabsView) {
            mPagerView.enableTabBar(true);
            // With the tab bar shown, the pager is padded down by the bar's height so its top rows
            // sit below the bar; without the bar the padding goes back to zero.
            int height = mPagerView.getCompColumnBarBase().getColumnBarHeight();
            mPagerView.getViewPager().setPadding(0, height, 0, 0);
        } else {
            mPagerView.enableTabBar(false);
            mPagerView.getViewPager().setPadding(0, 0, 0, 0);
        }
        mPagerView.setCurrentIndex(0);
        showContentView(false, mContentView);
    }
}
