/*
 * Fetches detail data through DataRequestUtil, turns the JSON into a PhotosBean or a NewsBean
 * list, and hands the result to the PhotosDetailView given at construction. Both photo-set paths
 * share firstObject, which accepts an object or an array's first item, and addImgs, which fills
 * the set's image list using a caption key the caller chooses. A reply that fails the validity
 * check or cannot be parsed leaves the view uncalled. A parse error in the related items still
 * delivers whatever was read before it.
 */
package com.zenbefen.android.factory.presenter;

import android.content.Context;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads a detail screen's data and hands it to the screen: the photo set (from the app's server
 * or from the news-feed partner's reply) and its related items.
 */
public class NewsDetailPresenter {

    /**
     * The screen that shows what the presenter loads.
     */
    public interface PhotosDetailView {
        /**
         * This presenter passes false for isRefresh on every call.
         */
        void showSuccessPage(PhotosBean bean, boolean isRefresh);

        /**
         * Gets whatever items parsed before any error, which can be an empty list.
         */
        void showRelateData(ArrayList<NewsBean> list);
    }

    private final Context mContext;
    private final PhotosDetailView view;

    public NewsDetailPresenter(Context context, PhotosDetailView view) {
        this.mContext = context;
        this.view = view;
    }

    /**
     * The photo set from the app's server: {id, title, brief, …, imgs: [{url, brief}]}, or an
     * array whose first item is the set.
     */
    public void getPhotoDetailData(String url) {
        // The reply arrives in the first lambda. A request error goes to
        // ValidateHelper.showFailureError, and the view is not called.
        DataRequestUtil.getInstance(mContext).request(url, response -> {
            // Uses the two-argument check, whereas the related-items request passes false as a
            // third argument.
            if (!ValidateHelper.isHogeValidData(mContext, response)) {
                return;
            }
            // Accepts {…} or [{…}, …]. For an array only the first item is used and the rest are
            // dropped.
            JSONObject obj = firstObject(response);
            // Null when the reply is neither an object nor an array, or is an empty array; the
            // screen then gets nothing.
            if (obj == null) {
                return;
            }
            PhotosBean bean = new PhotosBean();
            bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
            bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
            bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
            bean.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
            bean.setContent_fromid(JsonUtil.parseJsonBykey(obj, "content_fromid"));
            bean.setBundle_id(JsonUtil.parseJsonBykey(obj, "bundle_id"));
            bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
            bean.setColumn_id(JsonUtil.parseJsonBykey(obj, "column_id"));
            bean.setColumn_name(JsonUtil.parseJsonBykey(obj, "column_name"));
            bean.setPublish_time(JsonUtil.parseJsonBykey(obj, "publish_time"));
            bean.setSubscribe_id(JsonUtil.parseJsonBykey(obj, "subscribe_id"));
            bean.setIs_praise(JsonUtil.parseJsonBykey(obj, "is_praise"));
            bean.setIs_favor(JsonUtil.parseJsonBykey(obj, "is_favor"));
            // Images from the app's server keep their caption under brief.
            addImgs(bean, obj.optJSONArray("imgs"), "brief");
            view.showSuccessPage(bean, false);
        }, error -> ValidateHelper.showFailureError(mContext, error));
    }

    /**
     * The photo set from the news-feed partner's reply: {infoId, infoType, title, summary, url,
     * images: [{url, desc}]}, or an array whose first item is the set.
     */
    public void getNewsFeedsPhotoDetailData(String response) {
        // The reply is already in hand, so no request or validity check happens here, unlike
        // getPhotoDetailData.
        JSONObject obj = firstObject(response);
        if (obj == null) {
            return;
        }
        PhotosBean bean = new PhotosBean();
        // infoId fills both id and infoId, so the statistics bean (which reads id) and the
        // behaviour url (which reads infoId) see the same value.
        bean.setId(JsonUtil.parseJsonBykey(obj, "infoId"));
        bean.setInfoId(JsonUtil.parseJsonBykey(obj, "infoId"));
        bean.setInfoType(JsonUtil.parseJsonBykey(obj, "infoType"));
        bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
        // The partner's summary and url go into brief and content_url, so the screen reads both
        // sources the same way.
        bean.setBrief(JsonUtil.parseJsonBykey(obj, "summary"));
        bean.setContent_url(JsonUtil.parseJsonBykey(obj, "url"));
        // Partner images keep their caption under desc instead of brief.
        addImgs(bean, obj.optJSONArray("images"), "desc");
        view.showSuccessPage(bean, false);
    }

    /**
     * Related items: an array of {id, title, indexpic, outlink}.
     */
    public void getPhotoRelateData(String url) {
        DataRequestUtil.getInstance(mContext).request(url, response -> {
            // Passes false as a third argument to the validity check, unlike the photo-set
            // request.
            if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                return;
            }
            ArrayList<NewsBean> list = new ArrayList<>();
            // A parse error stops the loop but the items read so far are still shown. For example,
            // a reply of [{…}, 7] shows one item.
            try {
                JSONArray array = new JSONArray(response);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    NewsBean item = new NewsBean();
                    item.setId(JsonUtil.parseJsonBykey(obj, "id"));
                    item.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                    item.setImgUrl(JsonUtil.parseJsonBykey(obj, "indexpic"));
                    item.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
                    list.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Called even when nothing parsed, in which case the list is empty.
            view.showRelateData(list);
        }, null);
    }

    /**
     * Appends to bean.getImgs(), so that list must already exist on the PhotosBean. A null array
     * adds nothing.
     */
    private static void addImgs(PhotosBean bean, JSONArray array, String briefKey) {
        // The null check sits in the loop condition, so a missing images key just skips the loop.
        for (int i = 0; array != null && i < array.length(); i++) {
            // optJSONObject gives null for an item that is not an object. That null is passed on
            // to parseJsonBykey, and an image is still appended for it.
            JSONObject obj = array.optJSONObject(i);
            PhotosBean.ImgBean img = new PhotosBean.ImgBean();
            img.setUrl(JsonUtil.parseJsonBykey(obj, "url"));
            img.setBrief(JsonUtil.parseJsonBykey(obj, briefKey));
            bean.getImgs().add(img);
        }
    }

    private static JSONObject firstObject(String json) {
        try {
            // Trimming first lets the first non-blank character decide between array and object.
            String trimmed = json.trim();
            return trimmed.startsWith("[") ? new JSONArray(trimmed).optJSONObject(0) : new JSONObject(trimmed);
        } catch (JSONException | NullPointerException e) {
            // Null input and malformed JSON both come back as null instead of throwing.
            return null;
        }
    }
}
