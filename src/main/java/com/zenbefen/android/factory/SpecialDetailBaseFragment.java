/*
 * A base fragment for special-topic detail pages. It reads its arguments, sets the title and an
 * optional share menu, and sends page-start and page-end statistics on resume and pause. It also
 * builds the share link and share bundle from the first item of slideBean. mSpecialBean and
 * slideBean are read here but never assigned in this class. The goShare flag holds back both page
 * reports, and onResume clears it, so only one resume after a share goes unreported.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.SpecialBean;
import com.zenbefen.android.factory.bean.SpecialSlideBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modspecialbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpecialDataUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsPageType;
import com.zenbefen.android.util.ConvertUtils;

import java.util.HashMap;
import java.util.Map;

public class SpecialDetailBaseFragment extends BaseSimpleFragment {
    protected SpecialBean mSpecialBean;
    protected SpecialSlideBean slideBean;
    /**
     * Kept for the fragment's life; each resume overwrites the same keys. A list-container resume
     * adds column keys that later resumes leave in place.
     */
    protected HashMap<String, Object> extras = new HashMap<>();
    /**
     * Built when the fragment is constructed, while mSpecialBean is still null. onPause replaces
     * it before it is sent.
     */
    protected HashMap<String, Object> paramsPause = NewsReportDataUtil.getContentDataParams(mContext, SpecialDataUtil.getCloudShareBean(mSpecialBean, null), "");
    protected String title;
    protected String column_id;
    protected String column_name;
    protected Map<String, String> list_data;
    protected String specialDetailId;
    protected String platformType;
    protected String id;
    /**
     * 1 means opened from a list container; getInt gives 0 when the argument is absent.
     */
    protected int isFromListContainer;
    protected String statisticsTagId;
    protected String statisticsTagName;
    protected String brief;
    protected boolean goShare;

    @Override
    protected void getModuleData() {
        super.getModuleData();

        list_data = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            id = bundle.getString("id");
            if (TextUtils.isEmpty(id)) {
                // Falls back to the id in mxuParamsMap when the argument is empty or missing.
                id = mxuParamsMap.get("id");
            }
            isFromListContainer = bundle.getInt("isFromListContainer");
            specialDetailId = bundle.getString(Constants.SPECIAL_DETAIL_ID);
            platformType = bundle.getString("platformType");
            title = bundle.getString("title");
            column_id = bundle.getString("column_id");
            column_name = bundle.getString("column_name");
            statisticsTagId = bundle.getString("statistics_tag_id");
            statisticsTagName = bundle.getString("Statistics_Column_Name");
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        if (!TextUtils.isEmpty(title)) {
            actionBar.setTitle(title);
        } else {
            actionBar.setTitle(getString(R.string.special_detail));
        }


        // The share menu, id 3, appears only when the isOpenShare attribute converts to true; the
        // default "0" leaves it off.
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"))) {
            ImageView menuImg = new ImageView(mContext);
            menuImg.setPadding(Util.toDip(0), 0, Util.toDip(0), 0);
            menuImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ThemeUtil.setImageResource(menuImg, R.drawable.special_share_selected);
            actionBar.addMenu(3, menuImg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Column keys are reported only for list-container pages; every other page is reported as
        // coming from a news detail.
        if (isFromListContainer == 1) {
            extras.put("data_column_id", statisticsTagId);
            extras.put("data_column_name", statisticsTagName);
            extras.put("come_from_which_pages", String.valueOf(StatsPageType.list_container));
        } else {
            extras.put("come_from_which_pages", String.valueOf(StatsPageType.news_detail));
        }
        // A resume after sharing sends no page-start report, and clearing the flag afterwards lets
        // the next resume report again.
        if (!goShare) {
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageStartParams("专题详情页", extras));
        }

        goShare = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // These extras are set on every pause, even when the page-end report is held back.
        HashMap<String, Object> params = NewsReportExtraUtil.getTRSExtraParams("专题详情页", "", "", "C01");
        params.put("data_content_id", specialDetailId);
        // Rebuilt on every pause from the current special bean; a page left before its special
        // loaded reports an empty one.
        SpecialBean bean = mSpecialBean != null ? mSpecialBean : new SpecialBean();
        paramsPause = NewsReportDataUtil.getContentDataParams(mContext, SpecialDataUtil.getCloudShareBean(bean, bean.getContent_url()), "");
        if (isFromListContainer == 1) {
            paramsPause.put("data_column_id", statisticsTagId);
            paramsPause.put("data_column_name", statisticsTagName);
            paramsPause.put("come_from_which_pages", String.valueOf(StatsPageType.list_container));
        } else {
            // Outside a list container, the bean's own id, site id and title replace the content
            // and column values, and the share link is added.
            paramsPause.put("data_content_id", bean.getId());
            paramsPause.put("data_column_id", bean.getSite_id());
            paramsPause.put("share_url", getShareLink());
            paramsPause.put("data_column_name", bean.getTitle());
            paramsPause.put("come_from_which_pages", String.valueOf(StatsPageType.news_detail));
        }
        HGLNewsReport.setExtraDatas(params);
        if (!goShare) {
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageEndParams("专题详情页", paramsPause));
        }
    }

    /**
     * Returns an empty string when slideBean has no items. With a default share link configured,
     * the link is that base plus the special page path and this fragment's id. Otherwise it is the
     * first slide's content URL joined by '?' or '&', so "a?b=1" becomes
     * "a?b=1&_hgOutLink=special/specialDetail&id=7".
     */
    protected String getShareLink() {
        String link = "";
        if (slideBean != null && slideBean.getList() != null && slideBean.getList().size() > 0) {
            String content_url = slideBean.getList().get(0).getContent_url();
            if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
                if (!Util.isEmpty(content_url)) {
                    if (content_url.contains("?")) {
                        link = content_url + "&_hgOutLink=special/specialDetail&id=" + slideBean.getList().get(0).getId();
                    } else {
                        link = content_url + "?_hgOutLink=special/specialDetail&id=" + slideBean.getList().get(0).getId();
                    }
                } else {
                    // Used when the first slide has no content URL.
                    link = Variable.SHARE_URL_DEFAULT;
                }
            } else {
                link = Variable.SHARE_Default_Link + "pages/special/index.html?id=" + id;
            }
        }

        return link;
    }

    protected Bundle getShareData(String title, String summary, String imgUrl) {
        Bundle bundle = new Bundle();
        String link = getShareLink();
        bundle.putString("title", title);
        bundle.putString("content", summary);
        bundle.putString("module", sign);
        bundle.putString("content_url", link);
        bundle.putString("pic_url", imgUrl);
        // The statistics bean gets the same link that is shared as content_url.
        bundle.putSerializable("CloudStatisticsbean", getCloudStatistics(link));
        return bundle;
    }

    protected CloudStatisticsShareBean getCloudStatistics(String link) {
        // Reads the first item of slideBean's list, so callers need a loaded, non-empty list.
        CloudStatisticsShareBean shareBean = SpecialDataUtil.getCloudShareBean(slideBean.getList().get(0), link);

        if (!TextUtils.isEmpty(column_id)) {
            // A comma-separated column id on the share bean is replaced by this fragment's single
            // column_id, so "3,5" becomes "5" when column_id is "5".
            if (!TextUtils.isEmpty(shareBean.getColumn_id()) && shareBean.getColumn_id().contains(",")) {
                shareBean.setColumn_id(column_id);
            }
        }
        return shareBean;
    }

}
