/*
 * A photo-gallery detail screen built on the simple photo-detail base activity, which it adapts in
 * two ways: its own layout, icons and menus, and a second data path for pages opened with "from"
 * set to "youliao". The launch bundle is read in initModuleData and sets isFromYouliao. That flag
 * then picks where getDetailData, getRelateData and checkComment take their data. It also decides
 * whether onPause reports browsing when the screen finishes. Like, favor and pager-tip views are
 * restyled as data arrives and as the user acts on them.
 */
package com.zenbefen.android.factory;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.compnewsdetailstyle13.R;
import com.zenbefen.android.factory.constants.NewsDetailModuleData;
import com.zenbefen.android.factory.simpleutil.NewsDetailApiUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;
import com.zenbefen.android.factory.util.newsfeed.INewsFeedsCallBack;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ConvertUtils;

public class PhotosDetailStyle13Activity extends PhotosDetailSimpleBaseActivity {

    /**
     * Shown by setCurrentData only when an opinion tip is configured and the bean has a subscribe
     * id; nothing here hides it again.
     */
    private TextView photo_pager_tip;
    /**
     * Floating label that slides and fades after a like; it stays hidden when the like carries no
     * text.
     */
    private TextView mLikeTipsTv;

    /**
     * Read from the "hasSharePic" bundle string; when true, initView binds the share image layout
     * before the base set-up runs.
     */
    private boolean module_share_pic;
    /**
     * Configured text; an empty value turns the pager tip off.
     */
    private String tujiOpinionTip;

    @Override
    protected void initModuleData() {
        super.initModuleData();
        // start time of this visit, turned into the browse duration in onPause
        deltaTime = System.currentTimeMillis();
        if (bundle != null) {
            isFromYouliao = TextUtils.equals(bundle.getString("from"), "youliao");
            channelTag = bundle.getString("channelTag");
            rectId = bundle.getString("rectId");
            infoId = bundle.getString("infoId");
            thirdSecId = bundle.getString("third_sec_id");
            // Fallback for youliao pages whose bundle lacks rectId: id_2 is split on a literal
            // pipe, so "12|34" gives rectId "12" and infoId "34". A value with no pipe leaves both
            // fields as the bundle gave them.
            if (isFromYouliao && TextUtils.isEmpty(rectId) && !TextUtils.isEmpty(id_2)) {
                String[] ss = id_2.split("\\|");
                if (ss.length > 1) {
                    rectId = ss[0];
                    infoId = ss[1];
                }
            }
            module_share_pic = ConvertUtils.toBoolean(bundle.getString("hasSharePic"));
        }
        tujiOpinionTip = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.tujiOpinionTip, "");
    }

    @Override
    protected int getResId() {
        return R.layout.photo_detail_style13;
    }

    @Override
    protected void initView() {
        // Assigned before super.initView so the field is already set while the base set-up runs;
        // when the flag is false it is left untouched.
        if (module_share_pic) {
            mShareImgLayout = findViewById(R.id.share_img_layout);
        }
        super.initView();
        photo_pager_tip = findViewById(R.id.photo_pager_tip);
        mLikeTipsTv = findViewById(R.id.like_tips_tv);
    }

    @Override
    protected void getRelateData() {
        // The query is appended with '&', so the configured api string must already carry a query
        // part. The early return skips the base related-data request.
        if (isFromYouliao && bean != null) {
            String api = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/youliao_relate");
            String contentType = bean.getInfoType();
            String contentId = bean.getInfoId();
            String deviceId = HogeNewsFeedUtil.getUniqueIDImp(mActivity);
            String url = api + "&infoType=" + contentType + "&infoId=" + contentId + "&platform=1&deviceId=" + deviceId;
            mNewsDetailPresenter.getPhotoRelateData(url);
            return;
        }
        super.getRelateData();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("");
    }

    @Override
    protected Bundle getShareBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showCopyLink", true);
        bundle.putBoolean("showCollection", true);
        bundle.putBoolean("showNewReport", true);
        bundle.putBoolean("showFuncMenu", true);
        // The report fields are only added when a report link is configured, and they need bean to
        // be loaded.
        String newReportLink = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/newReportLink", "");
        if (!TextUtils.isEmpty(newReportLink)) {
            bundle.putString("app_uniqueid", bean.getBundle_id());
            bundle.putString("mod_uniqueid", bean.getModule_id());
            bundle.putString("content_id", bean.getContent_fromid());
            bundle.putString("newReportLink", newReportLink);
        }
        return bundle;
    }

    @Override
    protected Bundle getBottomShareBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showCopyLink", true);
        return bundle;
    }

    @Override
    protected void getDetailData() {
        if (isFromYouliao) {
            // Youliao details load through the news-feed util by the third-party secondary id; an
            // error is shown as the app's own detail request shows it, and not retried.
            HogeNewsFeedUtil.loadNewsDetails(thirdSecId, new INewsFeedsCallBack() {
                @Override
                public void onResponseSuccess(String response) {
                    mNewsDetailPresenter.getNewsFeedsPhotoDetailData(response);
                }

                @Override
                public void onResponseError(String error) {
                    ValidateHelper.showFailureError(mContext, error);
                }
            });
        } else {
            super.getDetailData();
        }
    }

    @Override
    protected void addShareMenu(boolean fromTop) {
        // The more-menu is added when share does not follow the comment action, or whenever the
        // call comes from the top bar.
        if (!shareFollowIsComment || fromTop) {
            mRightMenuImg = new ImageView(mContext);
            mRightMenuImg.setPadding(0, Util.toDip(10), Util.toDip(10), Util.toDip(10));
            ThemeUtil.setImageResource(mContext, mRightMenuImg, R.drawable.newsdetail13_tuji_more);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(37), Util.toDip(25));
            mRightMenuImg.setLayoutParams(lp);
            actionBar.addMenu(MENU_MORE, mRightMenuImg, false);
        }
    }

    @Override
    protected int getBriefHeight() {
        // Room for the brief's lines plus three, 50dp and the bottom spacing, which is 5dp when
        // bottomLayout is 0. With 40px lines and 2 lines this is 200px plus the rest.
        return mBrief.getLineHeight() * (mBrief.getLineCount() + 3) + Util.toDip(50) + (bottomLayout == 0 ? Util.toDip(5) : bottomLayout);
    }

    @Override
    protected int getBriefDefaultHeight() {
        // Fixed at four lines, so it matches getBriefHeight for a one-line brief.
        return mBrief.getLineHeight() * 4 + Util.toDip(50) + (bottomLayout == 0 ? Util.toDip(5) : bottomLayout);
    }

    @Override
    protected void setCurrentData(int index) {
        super.setCurrentData(index);
        // The total is written as "/ N" from the image count on every page change.
        mIndexTotal.setText("/ " + bean.getImgs().size());
        if (!TextUtils.isEmpty(tujiOpinionTip)) {
            if (!TextUtils.isEmpty(bean.getSubscribe_id())) {
                photo_pager_tip.setVisibility(View.VISIBLE);
                photo_pager_tip.setText(tujiOpinionTip);
            }
        }

    }

    @Override
    public void showSuccessPage(PhotosBean bean, boolean isRefresh) {
        super.showSuccessPage(bean, isRefresh);
        // Runs on every successful show, refreshes included.
        CCMemberCreditUtil.creditOpration("watch_news", null);
        if (detailBottomView != null && detailBottomView.getLike() != null) {
            // The like icon follows praiseStatus so a loaded page shows the stored like state.
            detailBottomView.getLike().setImageResource(praiseStatus ? R.drawable.newsdetail13_like_23 : R.drawable.newsdetail13_like_00);
        }

    }

    @Override
    protected void checkComment() {

        if (bean == null) {
            return;
        }

        if (isFromYouliao) {
            // Third-party ids from the launch bundle are put on the bean before the base comment
            // check reads it.
            bean.setThird_id(bundle.getString("third_id"));
            bean.setThird_sec_id(bundle.getString("third_sec_id"));
        }
        super.checkComment();
    }

    @Override
    protected void onLikeQuickCommentActn(String content, boolean goComment) {
        // When going on to comment, only the liked icon is set; the animation, tip and report run
        // only for a plain like.
        if (goComment) {
            ThemeUtil.setImageResource(detailBottomView.getLike(), R.drawable.newsdetail13_like_23);
        } else {
            if (detailBottomView != null && detailBottomView.getLike() != null) {
                ThemeUtil.setImageResource(detailBottomView.getLike(), R.drawable.newsdetail13_animation_like);
                // The cast holds only while newsdetail13_animation_like is an animation-list
                // drawable.
                AnimationDrawable drawable = (AnimationDrawable) detailBottomView.getLike().getDrawable();
                drawable.start();
            }

            if (mLikeTipsTv != null && !TextUtils.isEmpty(content)) {
                mLikeTipsTv.setText(content);
                mLikeTipsTv.setVisibility(View.VISIBLE);

                // The label bounces 0 to -150px over 1000ms, then fades over 440ms while moving
                // -150 to -250px. animFly2 has no duration set, so it uses the animator default of
                // 300ms.
                ObjectAnimator animFly1 = ObjectAnimator.ofFloat(mLikeTipsTv, "translationX", 0, -150);
                ObjectAnimator animFade = ObjectAnimator.ofFloat(mLikeTipsTv, "alpha", 1, 0);
                ObjectAnimator animFly2 = ObjectAnimator.ofFloat(mLikeTipsTv, "translationX", -150, -250);
                animFly1.setInterpolator(new BounceInterpolator());
                animFly1.setDuration(1000);
                animFade.setDuration(440);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(animFly1).before(animFade);
                animatorSet.play(animFade).with(animFly2);
                animatorSet.start();
            }
            if (bean != null) {
                // The like report is sent only when a bean is loaded.
                HGLNewsReport.setExtraDatas(NewsReportExtraUtil.getTRSExtraParams("普通稿件详情页", "点赞成功", "稿件", "C01"));
                HGLNewsReport.sendNewsReportByPlat(NewsReportDataUtil.getContentDataByCode(mContext, "A0021", mNewsDetailSimpleUtil.getPhotosBean(bean), String.valueOf(StatsEventType.like)), "TianMuYun");
            }
        }
    }

    @Override
    protected void onFavorAction(boolean hasFavor) {
        if (hasFavor) {
            ThemeUtil.setImageResource(detailBottomView.getFavor(), R.drawable.newsdetail13_collected);
        } else {
            ThemeUtil.setImageResource(detailBottomView.getFavor(), R.drawable.newsdetail13_tuji_uncollect);
        }
    }

    /**
     * Holds the start timestamp, then in onPause the elapsed milliseconds, then whole seconds.
     */
    private long deltaTime;
    private boolean isFromYouliao;
    private String rectId;
    private String infoId;
    private String thirdSecId;

    @Override
    protected void onPause() {
        super.onPause();
        // Runs only when the screen is finishing, was opened from youliao and has a bean. The
        // watched share is watchedCount/size capped at 1: 3 of 4 gives 0.75, 5 of 4 gives 1.0, and
        // size 0 gives 0.
        if (isFinishing() && isFromYouliao && bean != null) {
            deltaTime = System.currentTimeMillis() - deltaTime;
            double persent = 0.0f;
            if (size > 0) {
                persent = (double) watchedCount / (double) size;
            }
            // Browse tracking gets the duration in milliseconds, before the seconds conversion
            // below.
            HogeNewsFeedUtil.trackNewsBrowse(rectId, infoId, channelTag, bean.getInfoType(), deltaTime, persent > 1.0f ? 1.0f : persent);
            // Visits under one second skip the behavior request. Otherwise integer division gives
            // seconds, so 2500ms becomes 2.
            if (deltaTime < 1000) {
                return;
            } else {
                deltaTime = deltaTime / 1000;
            }
            String api = NewsDetailApiUtil.getBehaviorCreateUrl(this, bean, deltaTime);
            mDataRequestUtil.request(api, null, null);
        }
    }
}
