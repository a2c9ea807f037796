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
 * Base for mixed-media list pages: reports one page-start and one page-end statistics event per
 * stretch of real visibility.
 */
public abstract class ModMixMediaBaseFragment extends BaseSimpleFragment {
    protected String containerSign;
    protected int menuHeight;

    protected String statisticsTagId;
    protected String statisticsTagName;
    protected int isFromListContainer;

    /**
     * Guards against double reporting; a start is sent only while false and an end only while
     * true, so starts and ends always pair up.
     */
    protected boolean mIsFragmentVisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getParams();
    }

    /**
     * Without arguments every field keeps its default, so statisticsTagName stays null and no
     * statistics are ever sent.
     */
    protected void getParams() {
        if (getArguments() != null) {
            Bundle args = getArguments();
            containerSign = args.getString("sign_of_listcontainer");
            // A missing key reads as 0, which means not from a list container.
            isFromListContainer=getArguments().getInt("isFromListContainer");
            statisticsTagId = args.getString("statistics_tag_id");
            statisticsTagName = args.getString("Statistics_Column_Name");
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

    /**
     * Pager-style hosts signal visibility through this hint rather than through resume or pause,
     * so both paths funnel into the same checks.
     */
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
     * All conditions must hold at once: resumed, not hidden, hinted visible, not already reported,
     * named column, and the host tab currently selected.
     */
    private void determineFragmentVisible() {
        if (isResumed() && !isHidden() && getUserVisibleHint() && !mIsFragmentVisible && !TextUtils.isEmpty(statisticsTagName) && ConfigureUtils.isSelectCurrentTab(containerSign)) {
            mIsFragmentVisible = true;
            HashMap<String, Object> dataParams = new HashMap<>();
            dataParams.put("data_column_id", statisticsTagId);
            dataParams.put("data_column_name", statisticsTagName);
            if (isFromListContainer == 1) {
                dataParams.put("come_from_which_pages", String.valueOf(StatsPageType.list_container));
            }
            dataParams.put("data_tab_name", ConfigureUtils.getCurrentTabName(containerSign));
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageStartParams("视听列表页", dataParams));
        }
    }

    /**
     * Checks only the flag, not resume or hidden state, so any of the three hide paths ends a
     * reported visit exactly once.
     */
    private void determineFragmentInvisible() {
        if (mIsFragmentVisible && !TextUtils.isEmpty(statisticsTagName)) {
            mIsFragmentVisible = false;
            HashMap<String, Object> dataParams = new HashMap<>();
            dataParams.put("data_column_id", statisticsTagId);
            dataParams.put("data_column_name", statisticsTagName);
            if (isFromListContainer == 1) {
                dataParams.put("come_from_which_pages", String.valueOf(StatsPageType.list_container));
            }
            dataParams.put("data_tab_name", ConfigureUtils.getCurrentTabName(containerSign));
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageEndParams("视听列表页", dataParams));
        }
    }
}
