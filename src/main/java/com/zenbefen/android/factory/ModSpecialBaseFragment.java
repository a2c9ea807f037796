package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsPageType;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends page start and end statistics for a column page, only when statisticsTagName is set.
 */
public abstract class ModSpecialBaseFragment extends BaseSimpleFragment {

    protected int isFromListContainer;
    protected String statisticsTagId;
    protected String statisticsTagName;

    protected Map<String, String> list_data;
    protected String containerSign;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read in onCreate, so the statistics fields are set before the first
        // onResume.
        getParams();
    }


    protected void getParams() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            containerSign = bundle.getString("sign_of_listcontainer");
            isFromListContainer = getArguments().getInt("isFromListContainer");
            statisticsTagId = bundle.getString("statistics_tag_id");
            statisticsTagName = bundle.getString("Statistics_Column_Name");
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
     * 页面启动
     **/
    protected boolean mIsFragmentVisible = false;

    /**
     * Start is reported only when the fragment is resumed, not hidden, visible to the user and its
     * tab is the current one in its container; the flag stops a second start until an end is sent.
     */
    private void determineFragmentVisible() {
        if (isResumed() && !isHidden() && getUserVisibleHint()) {
            // Lifecycle, visibility hint and hidden callbacks can all fire for one appearance;
            // mIsFragmentVisible turns those into a single start report.
            if (!mIsFragmentVisible && !TextUtils.isEmpty(statisticsTagName)) {
                if (ConfigureUtils.isSelectCurrentTab(containerSign)) {
                    mIsFragmentVisible = true;
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("data_column_id", statisticsTagId);
                    param.put("data_column_name", statisticsTagName);
                    // Only the value 1 marks the page as opened from a list container; 0, the
                    // default when the argument is absent, adds nothing.
                    if (isFromListContainer == 1) {
                        param.put("come_from_which_pages", String.valueOf(StatsPageType.list_container));
                    }
                    HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageStartParams("新闻列表页", param));
                }

            }
        }
    }

    private void determineFragmentInvisible() {
        // An end is sent only after a matching start, so pause, hide and losing the visibility
        // hint together give one end report.
        if (mIsFragmentVisible && !TextUtils.isEmpty(statisticsTagName)) {
            mIsFragmentVisible = false;
            HashMap<String, Object> param = new HashMap<>();
            param.put("data_column_id", statisticsTagId);
            param.put("data_column_name", statisticsTagName);
            if (isFromListContainer == 1) {
                param.put("come_from_which_pages", String.valueOf(StatsPageType.list_container));
            }
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageEndParams("新闻列表页", param));
        }
    }
}
