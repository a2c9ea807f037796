/*
 * Builds CloudStatisticsShareBean records that describe a special-topic item for sharing and
 * statistics, and sends a click report for one. Two builders copy fields from SpecialBean or
 * SpecialContent and always tag bundle_id as "special" and the content type as
 * StatsContentType.content. Both builders return null for a null bean. trackClickStatistics passes
 * the SpecialBean builder's result through NewsReportDataUtil to HGLNewsReport.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.SpecialBean;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventType;

import java.util.HashMap;

public class SpecialDataUtil {
    /**
     * Passes no explicit content ID, so the fallback chain in the three-argument overload picks
     * one.
     */
    public static CloudStatisticsShareBean getCloudShareBean(SpecialBean bean, String shareUrl) {
        return getCloudShareBean(bean, null, shareUrl);
    }

    public static CloudStatisticsShareBean getCloudShareBean(SpecialBean bean, String content_id, String shareUrl) {
        CloudStatisticsShareBean cloudBean = null;
        if (bean != null) {
            cloudBean = new CloudStatisticsShareBean();
            // With no explicit content ID, the record uses publish_id if set, else content_id,
            // else id. For example, an empty publish_id, content_id "7" and id "3" give "7".
            // content_fromid and id always get the bean's own id, whichever value was chosen here.
            if (TextUtils.isEmpty(content_id)) {
                content_id = bean.getId();
                if (!TextUtils.isEmpty(bean.getPublish_id())) {
                    content_id = bean.getPublish_id();
                } else if (!TextUtils.isEmpty(bean.getContent_id())){
                    content_id = bean.getContent_id();
                }
            }
            cloudBean.setContent_id(content_id);
            cloudBean.setTitle(bean.getTitle());
            cloudBean.setSite_id(bean.getSite_id());
            cloudBean.setBundle_id("special");
            cloudBean.setColumn_id(bean.getColumn_id());
            cloudBean.setColumn_name(bean.getColumn_name());
            cloudBean.setContent_fromid(bean.getId());
            cloudBean.setPublish_time(bean.getPublish_time());
            cloudBean.setModule_id(bean.getModule_id());
            cloudBean.setContent_type(String.valueOf(StatsContentType.content));
            cloudBean.setShareUrl(shareUrl);
            cloudBean.setPraise_num(bean.getPraise_num());
            cloudBean.setId(bean.getId());
            cloudBean.setTrsThirdId(bean.getTrsThirdId());
            cloudBean.setOrigin_id(bean.getOrigin_id());
            cloudBean.setKeywords(bean.getKeywords());
        }
        return cloudBean;
    }

    /**
     * The SpecialContent builder has no fallback: content_id is copied as it is, even when empty.
     */
    public static CloudStatisticsShareBean getCloudShareBean(SpecialContent bean, String shareUrl) {
        CloudStatisticsShareBean cloudBean = null;
        if (bean != null) {
            cloudBean = new CloudStatisticsShareBean();
            cloudBean.setTitle(bean.getTitle());
            cloudBean.setSite_id(bean.getSite_id());
            cloudBean.setBundle_id("special");
            cloudBean.setColumn_id(bean.getColumn_id());
            cloudBean.setColumn_name(bean.getColumn_name());
            cloudBean.setContent_fromid(bean.getId());
            cloudBean.setContent_id(bean.getContent_id());
            cloudBean.setPublish_time(bean.getPublish_time());
            cloudBean.setModule_id(bean.getModule_id());
            cloudBean.setContent_type(String.valueOf(StatsContentType.content));
            cloudBean.setShareUrl(shareUrl);
            cloudBean.setPraise_num(bean.getPraise_num());
            cloudBean.setId(bean.getId());
            cloudBean.setTrsThirdId(bean.getTrsThirdId());
            cloudBean.setOrigin_id(bean.getOrigin_id());
            cloudBean.setKeywords(bean.getKeywords());
        }
        return cloudBean;
    }

    /**
     * publish_id is passed as the explicit content ID, so an empty one falls back through the
     * builder's chain, and content_url serves as the share URL. bean must be non-null, since its
     * getters are called before the builder's own null check runs.
     */
    public static void trackClickStatistics(Context mContext, SpecialBean bean) {
        HashMap<String, Object> params = NewsReportDataUtil.getContentDataParams(mContext, getCloudShareBean(bean, bean.getPublish_id(), bean.getContent_url()), String.valueOf(StatsEventType.click));
        HGLNewsReport.sendNewsReportWithDict(params);
    }
}
