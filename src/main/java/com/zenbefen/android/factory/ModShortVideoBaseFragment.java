/*
 * Reports a short-video channel page as it is shown and hidden, using page-start and page-end
 * statistics keyed to column and tab arguments. Resume and pause, the pager's visible hint and
 * hidden changes all go through determineFragmentVisible and determineFragmentInvisible. The
 * mIsFragmentVisible flag makes each start pair with at most one end. Fragments opened from a
 * sub-column click skip reporting entirely. Subclasses can override both determine methods because
 * they are protected.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsPageType;

import java.util.HashMap;

public class ModShortVideoBaseFragment extends BaseSimpleFragment {
    protected String mxu_params;
    protected String column_id;
    protected String containerSign;
    protected String infoContainerSign;
    protected int menuHeight;
    protected boolean moduleIsLevel2;

    protected String statisticsTagId;
    protected String statisticsTagName;
    protected int isFromListContainer;
    protected String isFromSubListContainer;
    protected boolean mIsFragmentVisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getParams();
    }

    /**
     * Runs once from onCreate. Missing string keys stay null and missing int keys become 0, so
     * menuHeight and isFromListContainer default to 0.
     */
    protected void getParams() {
        Bundle args = getArguments();
        if (args != null) {
            mxu_params = args.getString("mxu_params");
            containerSign = args.getString("sign_of_listcontainer");
            infoContainerSign = args.getString("sign_of_listInfomation");
            isFromListContainer = args.getInt("isFromListContainer");
            column_id = args.getString("column_id");
            menuHeight = args.getInt(Constants.MENU_HEIGHT);
            statisticsTagId = args.getString("statistics_tag_id");
            statisticsTagName = args.getString("Statistics_Column_Name");
            isFromSubListContainer = args.getString("is_from_sub_list_container");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onResume. In that case isResumed fails and no start is sent,
        // and the invisible path acts only once the flag has been set.
        if (!isVisibleToUser) {
            determineFragmentInvisible();
        } else {
            determineFragmentVisible();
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

    protected void determineFragmentVisible() {
        // For sub-column launches this returns before touching the flag, so mIsFragmentVisible
        // stays false and no start or end is ever sent.
        if (checkFromSubListContainer()) {
            return;
        }
        // The tab check here takes both the list-container sign and the info-container sign. A
        // start is sent only while the fragment is resumed, shown, hinted visible, not already
        // flagged, and has a non-empty tag name.
        if (isResumed() && !isHidden() && getUserVisibleHint() && !mIsFragmentVisible && !TextUtils.isEmpty(statisticsTagName) && ConfigureUtils.isSelectCurrentTab(containerSign, infoContainerSign)) {
            mIsFragmentVisible = true;
            HashMap<String, Object> dataParams = new HashMap<>();
            dataParams.put("data_tab_name", ConfigureUtils.getCurrentTabName(containerSign));
            dataParams.put("data_column_id", statisticsTagId);
            dataParams.put("data_column_name", statisticsTagName);
            // The origin field is added only when the caller passed exactly 1.
            if (isFromListContainer == 1) {
                dataParams.put("come_from_which_pages", String.valueOf(StatsPageType.list_container));
            }
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageStartParams("短视频频道页", dataParams));
        }
    }

    protected void determineFragmentInvisible() {
        if (checkFromSubListContainer()) {
            return;
        }
        // An end report needs a prior start report. Because the tab selection is not rechecked,
        // leaving the tab still produces the closing report.
        if (mIsFragmentVisible && !TextUtils.isEmpty(statisticsTagName)) {
            mIsFragmentVisible = false;
            HashMap<String, Object> dataParams = new HashMap<>();
            dataParams.put("data_column_id", statisticsTagId);
            dataParams.put("data_column_name", statisticsTagName);
            if (isFromListContainer == 1) {
                dataParams.put("come_from_which_pages", String.valueOf(StatsPageType.list_container));
            }
            dataParams.put("data_tab_name", ConfigureUtils.getCurrentTabName(containerSign));
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageEndParams("短视频频道页", dataParams));
        }
    }
    /**
     * 是不是来自于子栏目点击
     */
    protected boolean checkFromSubListContainer() {
        // Returns true only when the argument is exactly "1". Null, an empty string or any other
        // value gives false, and reporting stays enabled.
        return !TextUtils.isEmpty(isFromSubListContainer) && TextUtils.equals(isFromSubListContainer, "1");
    }
}
