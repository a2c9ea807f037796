/*
 * Turns the Flutter fragment's launch arguments into column and statistics fields, then sends
 * page-start and page-end statistics events as the fragment becomes visible or hidden. onCreate
 * runs getParams once, so the fields are filled before any lifecycle callback reaches the
 * visibility checks. onResume, onPause, setUserVisibleHint and onHiddenChanged all lead into
 * determineFragmentVisible or determineFragmentInvisible. Those two share mIsFragmentVisible, so
 * each start report is paired with at most one end report.
 */
package com.zenbefen.android.factory.util.flutter;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsPageType;
import com.zenbefen.android.util.ConvertUtils;

import io.flutter.embedding.android.FlutterFragment;

import java.util.HashMap;
import java.util.Map;

public class HogeFlutterBaseFragment extends FlutterFragment {
    protected String column_id;
    protected String column_name;
    protected String mxu_params;
    protected String keywords;
    protected String secondColumnParams;
    protected boolean haveSecondColumn;
    protected MyViewPager viewPager;
    // 统计分析，所需id、name
    protected String statisticsTagId, statisticsTagName, containerSign, city_name, searchSign;
    protected int isFromListContainer, menuHeight;// 是否来自list +盒子
    /**
     * True from a sent page-start report until the matching page-end report, so several visibility
     * callbacks firing together send only one start.
     */
    protected boolean mIsFragmentVisible = false;

    public void setViewPager(MyViewPager vp) {
        this.viewPager = vp;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getParams();
    }

    protected void getParams() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Query parameters come only from this route string; a route without '?' leaves params
            // empty, and every field read from params stays null.
            String initialRoute = bundle.getString("initial_route");

            Map<String,String> params = new HashMap<>();
            if (initialRoute.contains("?")) {
                // Only the first '?' is a separator: '/news?column_id=5&x=a?b' becomes
                // '/news????column_id=5&x=a?b', which splits into '/news' and 'column_id=5&x=a?b',
                // so later question marks stay in the query.
                String[] split_line = initialRoute.replaceFirst("\\?", "????").split("\\?\\?\\?\\?");
                if(split_line.length > 1 && !TextUtils.isEmpty(split_line[1])){
                    params = ConfigureUtils.toMap(split_line[1]);
                }
            }

            column_name = params.get("column_name");
            column_id = params.get("column_id");
            mxu_params = params.get("mxu_params");
            keywords = params.get("keywords");
            // The argument flag is only the starting value; the query can raise it to true but
            // never clear it.
            haveSecondColumn = bundle.getBoolean("SecondColumnParams", false);
            secondColumnParams = params.get("SecondColumnParams");
            containerSign = params.get("sign_of_listcontainer");
            if (!TextUtils.isEmpty(secondColumnParams) || (!TextUtils.isEmpty(mxu_params) && mxu_params.contains("sub_column=1"))) {
                haveSecondColumn = true;
            }

            // A bundle value of 0, which is also what an absent key gives, falls back to the
            // query's isFromListContainer, with 0 passed as the default.
            isFromListContainer = bundle.getInt("isFromListContainer");
            if (isFromListContainer == 0) {
                isFromListContainer = ConvertUtils.toInt(params.get("isFromListContainer"), 0);
            }
            menuHeight = bundle.getInt(Constants.MENU_HEIGHT);
            statisticsTagId = params.get("statistics_tag_id");
            statisticsTagName = params.get("Statistics_Column_Name");
            if (TextUtils.isEmpty(column_name)) {
                column_name = statisticsTagName;
            }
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

    protected void getRealColumnName() {
        // Runs before each report, so a local column is reported under the current city_name
        // instead of the statistics tag name.
        if (!TextUtils.isEmpty(mxu_params) && mxu_params.contains("localColumn=1")) {
            statisticsTagName = city_name;
        }
    }

    protected void determineFragmentVisible() {
        if (!isResumed() || isHidden() || !getUserVisibleHint()) {
            return;
        }
        // Already reported as visible, so a second trigger, such as onResume after
        // setUserVisibleHint(true), sends nothing.
        if (mIsFragmentVisible) {
            return;
        }
        getRealColumnName();
        if (!TextUtils.isEmpty(statisticsTagName)) {
            // The flag is set and the start report sent only when the name is non-empty and
            // ConfigureUtils.isSelectCurrentTab accepts containerSign; otherwise the flag stays
            // false and a later trigger tries again.
            if (ConfigureUtils.isSelectCurrentTab(containerSign)) {
                // 进入频道页 (发送进入频道页的统计拥有判断)
                mIsFragmentVisible = true;
                HashMap<String, Object> map = new HashMap<>();
                map.put("data_column_id", statisticsTagId);
                map.put("data_column_name", statisticsTagName);
                // Value 1 marks a page opened from a list container; any other value adds no
                // source key.
                if (isFromListContainer == 1) {
                    map.put("come_from_which_pages", String.valueOf(StatsPageType.list_container));
                }
                HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageStartParams("新闻列表页", map));
            }
        }
    }

    protected void determineFragmentInvisible() {
        // Without a prior start report there is nothing to close, so no end report is sent.
        if (!mIsFragmentVisible) {
            return;
        }
        getRealColumnName();
        // When the name is empty the flag stays set and no end report goes out.
        if (!TextUtils.isEmpty(statisticsTagName)) {
            mIsFragmentVisible = false;
            HashMap<String, Object> map = new HashMap<>();
            map.put("data_column_id", statisticsTagId);
            map.put("data_column_name", statisticsTagName);
            if (isFromListContainer == 1) {
                map.put("come_from_which_pages", String.valueOf(StatsPageType.list_container));
            }
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageEndParams("新闻列表页", map));
        }
    }
}
