package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsPageType;

import java.util.HashMap;

/**
 * Base fragment that reports page-start and page-end statistics for a news list page, pairing each
 * start with one end.
 */
public abstract class ModSpotBaseFragment extends BaseSimpleFragment {
    protected String containerSign, statisticsTagId, statisticsTagName;
    protected int menuHeight, isFromListContainer;
    /**
     * Guards the pairing: set when a start event is sent, cleared when the matching end event is
     * sent, so repeated lifecycle callbacks send nothing twice.
     */
    protected boolean mIsFragmentVisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取参数
        getParams();
    }

    /**
     * Missing arguments leave all fields null or zero; with a null tag name no statistics are ever
     * sent.
     */
    protected void getParams() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            containerSign = bundle.getString("sign_of_listcontainer");
            isFromListContainer = getArguments().getInt("isFromListContainer");//来自容器内部
            statisticsTagId = bundle.getString("statistics_tag_id");
            statisticsTagName = bundle.getString("Statistics_Column_Name");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume, visible hint and unhidden state can each be the last condition to become true,
        // so every one of these callbacks re-checks visibility.
        determineFragmentVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        determineFragmentInvisible();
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            determineFragmentInvisible();
        } else {
            determineFragmentVisible();
        }
    }

    /**
     * fragment显示时统计
     */

    protected void determineFragmentVisible() {
        // Sends a start event only when resumed, not hidden, user-visible, not already reported,
        // tagged with a column name, and its container tab is the selected one.
        if (isResumed() && !isHidden() && getUserVisibleHint() && !mIsFragmentVisible && !TextUtils.isEmpty(statisticsTagName) && ConfigureUtils.isSelectCurrentTab(containerSign)) {
            mIsFragmentVisible = true;
            HashMap<String, Object> map=new HashMap<>();
            map.put("data_column_id",statisticsTagId);
            map.put("data_column_name",statisticsTagName);
            // The source page is added only when the value is exactly 1; any other value omits the
            // key.
            if(isFromListContainer==1){
                map.put("come_from_which_pages",String.valueOf(StatsPageType.list_container));
            }
            map.put("data_tab_name",ConfigureUtils.getCurrentTabName(containerSign));
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageStartParams("新闻列表页",map));
        }

    }

    /**
     * fragment隐藏时统计
     */
    protected void determineFragmentInvisible() {
        // Ends only a visit that was reported as started, so pause followed by hide yields one end
        // event.
        if (mIsFragmentVisible && !TextUtils.isEmpty(statisticsTagName)) {
            mIsFragmentVisible = false;
            HashMap<String, Object> map = new HashMap<>();
            map.put("data_column_id", statisticsTagId);
            map.put("data_column_name", statisticsTagName);
            if (isFromListContainer == 1) {
                map.put("come_from_which_pages", String.valueOf(StatsPageType.list_container));
            }
            map.put("data_tab_name", ConfigureUtils.getCurrentTabName(containerSign));
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageEndParams("新闻列表页", map));
        }
    }
}
