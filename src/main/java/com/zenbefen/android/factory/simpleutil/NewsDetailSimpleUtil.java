/*
 * Copies a PhotosBean's identifying, column and publishing fields into a CloudStatisticsShareBean
 * for a content statistic.
 */
package com.zenbefen.android.factory.simpleutil;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.PhotosBean;

/**
 * Helpers of the detail screens.
 */
public class NewsDetailSimpleUtil {

    /**
     * What a content statistic reports about the photo set.
     */
    public CloudStatisticsShareBean getPhotosBean(PhotosBean bean) {
        // A new bean is made on each call. The photo set's id fills both id and content_id, and
        // its content_url becomes the share url.
        CloudStatisticsShareBean share = new CloudStatisticsShareBean();
        share.setId(bean.getId());
        share.setContent_id(bean.getId());
        share.setContent_fromid(bean.getContent_fromid());
        share.setTitle(bean.getTitle());
        share.setColumn_id(bean.getColumn_id());
        share.setColumn_name(bean.getColumn_name());
        share.setBundle_id(bean.getBundle_id());
        share.setModule_id(bean.getModule_id());
        share.setPublish_time(bean.getPublish_time());
        share.setShareUrl(bean.getContent_url());
        return share;
    }
}
