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
 * Base fragment for mixed list pages. It reads shared column arguments and reports page start and
 * end. Unlike the container base, it reports whatever its source.
 */
public abstract class ModMixListBaseFragment extends BaseSimpleFragment {

    protected String column_name;
    protected String column_id;
    protected String city_name;
    protected String keywords;  //关键字

    protected boolean haveSecondColumn; //是否有二级栏目
    protected int menuHeight;
    protected String mxu_params;
    protected String searchSign;
    protected String secondColumnParams;// 二级栏目参数值
    protected String containerSign;// 统计的标签
    protected String statisticsTagId;//统计上报时的标签的id
    protected String statisticsTagName;//统计上报时的标签的名称
    protected boolean mIsFragmentVisible = false;// 标识fragment是否可见
    protected int isFromListContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getParams();
    }

    protected void getParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            column_name = bundle.getString("column_name");
            column_id = bundle.getString("column_id");
            mxu_params = bundle.getString("mxu_params");
            keywords = bundle.getString("keywords");
            // The same key is read as a boolean here and as a string below. The result is then
            // overridden by the checks that follow.
            haveSecondColumn = bundle.getBoolean("SecondColumnParams", false);
            secondColumnParams = bundle.getString("SecondColumnParams");
            containerSign = bundle.getString("sign_of_listcontainer");

            //通过自定义参数值区分是否有二级栏目
            if (!TextUtils.isEmpty(secondColumnParams) || (!TextUtils.isEmpty(mxu_params) && mxu_params.contains("sub_column=1"))) {
                // A second column is assumed when SecondColumnParams is present or mxu_params
                // contains "sub_column=1".
                haveSecondColumn = true;
            }

            searchSign = bundle.getString("searchSign");
            if (searchSign == null || "".equals(searchSign)) {//module配置
                // An empty searchSign argument falls back to the module configuration. module_data
                // must already be set when onCreate runs.
                searchSign = ConfigureUtils.getMultiValue(module_data, "attrs/searchSign", "");
            }

            // Kept as an int. Only the value 1 adds the list-container source to the reports.
            isFromListContainer = bundle.getInt("isFromListContainer");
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
     * For local columns, the report uses city_name. If it is null, no report is sent.
     */
    protected void getRealColumnName() {
        if (!TextUtils.isEmpty(mxu_params) && mxu_params.contains("localColumn=1")) {// 本地栏目
            statisticsTagName = city_name;
        }
    }

    protected void determineFragmentVisible() {
        // Visible means resumed, not hidden, and hinted visible at the same time. Any callback may
        // trigger it, and the flag below deduplicates.
        if (isResumed() && !isHidden() && getUserVisibleHint()) {
            if (mIsFragmentVisible) {// 已经上报了
                return;
            }
            getRealColumnName();
            if (TextUtils.isEmpty(statisticsTagName)) {
                return;
            }
            if (!ConfigureUtils.isSelectCurrentTab(containerSign)) {
                return;
            }

            // Set before sending, so only one start report is sent per visible period.
            mIsFragmentVisible = true;
            HashMap<String, Object> params = new HashMap<>();
            params.put("data_column_id", statisticsTagId);
            params.put("data_column_name", statisticsTagName);// 栏目唯一标识
            if (isFromListContainer == 1) {
                params.put("come_from_which_pages", String.valueOf(StatsPageType.list_container));// 是否从二级栏目跳转来
            }
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageStartParams("\u65b0\u95fb\u5217\u8868\u9875", params));
        }
    }

    protected void determineFragmentInvisible() {
        // An end report is sent only after a matching start report, keeping the pair balanced.
        if (mIsFragmentVisible) {
            getRealColumnName();
            if (TextUtils.isEmpty(statisticsTagName)) {
                return;
            }
            mIsFragmentVisible = false;
            HashMap<String, Object> params = new HashMap<>();
            params.put("data_column_id", statisticsTagId);
            params.put("data_column_name", statisticsTagName);// 栏目唯一标识
            if (isFromListContainer == 1) {
                params.put("come_from_which_pages", String.valueOf(StatsPageType.list_container));// 是否从二级栏目跳转来
            }
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageEndParams("\u65b0\u95fb\u5217\u8868\u9875", params));
        }
    }
}
