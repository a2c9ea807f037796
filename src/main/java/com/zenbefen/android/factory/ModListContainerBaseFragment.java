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

/**
 * Base fragment for list-container pages. It reads shared column arguments and reports page start
 * and end for statistics.
 */
public abstract class ModListContainerBaseFragment extends BaseSimpleFragment {

    protected String column_name;
    protected String column_id;
    protected String city_name;

    protected int menuHeight;
    protected String mxu_params;
    protected String secondColumnParams;// 二级栏目参数值
    protected String containerSign;// 统计的标签
    protected String statisticsTagId;//统计上报时的标签的id
    protected String statisticsTagName;//统计上报时的标签的名称
    protected boolean mIsFragmentVisible = false;// 标识fragment是否可见
    protected boolean isFromListContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read in onCreate, so subclasses see the fields filled before their views
        // are built.
        getParams();
    }

    protected void getParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            column_name = bundle.getString("column_name");
            column_id = bundle.getString("column_id");
            mxu_params = bundle.getString("mxu_params");
            secondColumnParams = bundle.getString("SecondColumnParams");
            containerSign = bundle.getString("sign_of_listcontainer");
            // Only the value 1 counts as true. A missing key reads as 0.
            isFromListContainer = getArguments().getInt("isFromListContainer") == 1;
            menuHeight = bundle.getInt(Constants.MENU_HEIGHT);
            statisticsTagId = bundle.getString("statistics_tag_id");
            statisticsTagName = bundle.getString("Statistics_Column_Name");

            // Falls back to the statistics name when no column name is given.
            column_name = TextUtils.isEmpty(column_name) ? statisticsTagName : column_name;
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
     * For local columns, the report uses city_name instead. It is null unless a subclass sets it,
     * and a null name suppresses the report.
     */
    protected void getRealColumnName() {
        if (!TextUtils.isEmpty(mxu_params) && mxu_params.contains("localColumn=1")) {// 本地栏目
            statisticsTagName = city_name;
        }
    }

    protected void determineFragmentVisible() {
        // Pages not opened from a list container never send page reports.
        if (!isFromListContainer) {
            return;
        }
        // Reports only when resumed, not hidden, and hinted visible at once. Each of the callbacks
        // above checks this again.
        if (isResumed() && !isHidden() && getUserVisibleHint()) {
            if (mIsFragmentVisible) {// 已经上报了
                return;
            }
            // Resolved again on every call, so a city_name set later is still picked up.
            getRealColumnName();
            if (TextUtils.isEmpty(statisticsTagName)) {
                return;
            }
            if (!ConfigureUtils.isSelectCurrentTab(containerSign)) {
                return;
            }

            // Set before sending, so a re-entrant visibility callback cannot report twice.
            mIsFragmentVisible = true;
            HashMap<String, Object> params = new HashMap<>();
            params.put("data_column_id", statisticsTagId);
            params.put("data_column_name", statisticsTagName);// 栏目唯一标识
            if (isFromListContainer) {
                params.put("come_from_which_pages", String.valueOf(StatsPageType.list_container));// 是否从二级栏目跳转来
            }
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageStartParams("\u65b0\u95fb\u5217\u8868\u9875", params));
        }
    }

    protected void determineFragmentInvisible() {
        if (!isFromListContainer) {
            return;
        }
        // An end report is sent only after a start report. If the name became empty since then,
        // the flag stays set and no end report is sent.
        if (mIsFragmentVisible) {
            getRealColumnName();
            if (TextUtils.isEmpty(statisticsTagName)) {
                return;
            }
            mIsFragmentVisible = false;
            HashMap<String, Object> params = new HashMap<>();
            params.put("data_column_id", statisticsTagId);
            params.put("data_column_name", statisticsTagName);// 栏目唯一标识
            if (isFromListContainer) {
                params.put("come_from_which_pages", String.valueOf(StatsPageType.list_container));// 是否从二级栏目跳转来
            }
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageEndParams("\u65b0\u95fb\u5217\u8868\u9875", params));
        }
    }
}
