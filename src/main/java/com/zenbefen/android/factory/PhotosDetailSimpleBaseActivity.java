package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.base.BaseSlidingActivity;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.constants.NewsDetailModuleData;
import com.zenbefen.android.factory.presenter.NewsDetailPresenter;
import com.zenbefen.android.factory.simpleutil.NewsDetailSimpleUtil;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.NewsDetailBottomView;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the photo-set detail screens. The bundle's "id" names the set: getDetailData loads it,
 * showSuccessPage shows one pager page per image with the title, the index, the total and the
 * image's caption (mBrief), then getRelateData loads the related items below the caption. The
 * bottom bar has the comment entry (checkComment), like, favourite and share; the "more" menu
 * (addShareMenu) opens the share page with getShareBundle, the bar's share with
 * getBottomShareBundle. A style gives its layout (getResId), which holds the views looked up in
 * initView, and its chrome through the hooks.
 */
public abstract class PhotosDetailSimpleBaseActivity extends BaseSlidingActivity implements NewsDetailPresenter.PhotosDetailView {

    /**
     * Passed to addMenu and matched again in onMenuClick.
     */
    protected static final int MENU_MORE = 11;

    protected String id;
    protected String id_2;
    protected String channelTag;
    protected boolean shareFollowIsComment;
    protected PhotosBean bean;
    protected NewsDetailPresenter mNewsDetailPresenter;
    protected NewsDetailSimpleUtil mNewsDetailSimpleUtil;
    protected NewsDetailBottomView detailBottomView;
    protected boolean praiseStatus;
    protected boolean hasFavor;
    protected int size;
    protected int watchedCount;
    protected int currentIndex;
    // height of the bottom bar, which lies over the lower part of the caption panel
    protected int bottomLayout;
    protected LinearLayout mShareImgLayout;
    protected ImageView mRightMenuImg;
    protected MyViewPager mViewPager;
    protected TextView mTitle;
    protected TextView mIndex;
    protected TextView mIndexTotal;
    protected TextView mBrief;
    protected View mBriefLayout;
    protected LinearLayout mRelateLayout;
    private boolean briefExpanded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNewsDetailPresenter = new NewsDetailPresenter(this, this);
        mNewsDetailSimpleUtil = new NewsDetailSimpleUtil();
        // Order matters. initView reads shareFollowIsComment, so module data comes first. It also
        // needs the layout, and it places actionBar before initActionBar adds the menu. The detail
        // request is sent last because its result fills those views.
        initModuleData();
        setContentView(getResId());
        initView();
        initActionBar();
        getDetailData();
    }

    /**
     * Reads the set's ids from the bundle and the module's settings.
     */
    protected void initModuleData() {
        id = bundle.getString("id");
        id_2 = bundle.getString("id_2");
        // Defaults to "0", which reads as false.
        shareFollowIsComment = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, NewsDetailModuleData.shareFollowIsComment, "0"));
    }

    /**
     * The style's layout.
     */
    protected abstract int getResId();

    protected void initView() {
        mViewPager = findViewById(R.id.photo_viewpager);
        mTitle = findViewById(R.id.photo_title);
        mIndex = findViewById(R.id.photo_index);
        mIndexTotal = findViewById(R.id.photo_index_total);
        mBrief = findViewById(R.id.photo_brief);
        mBriefLayout = findViewById(R.id.photo_brief_layout);
        mRelateLayout = findViewById(R.id.photo_relate_layout);
        ((ViewGroup) findViewById(R.id.photo_actionbar_layout)).addView(actionBar);

        ViewGroup bottom = findViewById(R.id.photo_bottom_layout);
        // Read from the layout params, so only a fixed height in the layout gives a usable number.
        // match_parent and wrap_content read as -1 and -2.
        bottomLayout = bottom.getLayoutParams().height;
        detailBottomView = new NewsDetailBottomView(mContext);
        bottom.addView(detailBottomView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // the share icon follows the comment entry only where the module says so
        Util.setVisibility(detailBottomView.getShare(), shareFollowIsComment ? View.VISIBLE : View.GONE);
        detailBottomView.getComment().setOnClickListener(v -> checkComment());
        detailBottomView.getLike().setOnClickListener(v -> onLikeClick());
        detailBottomView.getFavor().setOnClickListener(v -> onFavorClick());
        detailBottomView.getShare().setOnClickListener(v -> goShare(getBottomShareBundle()));
        // The base adds nothing for the bottom bar. A style that overrides addShareMenu may.
        addShareMenu(false);

        // a style that shares single pictures has looked up its share-image layout before this
        if (mShareImgLayout != null) {
            mShareImgLayout.setVisibility(View.VISIBLE);
            mShareImgLayout.setOnClickListener(v -> {
                Bundle share = new Bundle();
                share.putBoolean("sharePic", true);
                goShare(share);
            });
        }
        mBrief.setOnClickListener(v -> {
            briefExpanded = !briefExpanded;
            resizeBrief();
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the index, caption and currentIndex in step with the swiped page.
                setCurrentData(position);
            }
        });
    }

    protected void initActionBar() {
        actionBar.setBackView(R.drawable.nav_back);
        addShareMenu(true);
    }

    /**
     * Adds the "more" menu, asked for by the top bar (fromTop) and by the bottom bar; by default
     * it goes on the top bar only.
     */
    protected void addShareMenu(boolean fromTop) {
        if (fromTop) {
            mRightMenuImg = (ImageView) actionBar.addMenu(MENU_MORE, R.drawable.photos_detail_more);
        }
    }

    @Override
    public void onMenuClick(int id, View view) {
        super.onMenuClick(id, view);
        if (id == MENU_MORE) {
            goShare(getShareBundle());
        }
    }

    /**
     * What the "more" menu's share page offers.
     */
    protected Bundle getShareBundle() {
        return new Bundle();
    }

    /**
     * What the bottom bar's share page offers.
     */
    protected Bundle getBottomShareBundle() {
        return getShareBundle();
    }

    /**
     * Opens the share page with the set's title, brief, link and current picture.
     */
    private void goShare(Bundle share) {
        // Nothing can be shared before the detail has loaded.
        if (bean == null) {
            return;
        }
        share.putString("title", bean.getTitle());
        share.putString("content", bean.getBrief());
        share.putString("content_url", bean.getContent_url());
        // Uses the picture of the current page. An empty set shares "" rather than reading
        // images.get(0).
        share.putString("pic_url", size > 0 ? bean.getImgs().get(currentIndex).getUrl() : "");
        share.putString("module", sign);
        Go2Util.goShareActivity(mContext, sign, share, null);
    }

    protected void getDetailData() {
        mNewsDetailPresenter.getPhotoDetailData(ConfigureUtils.getUrl(api_data, "detail", Collections.singletonMap("id", id))
                + "&access_token=" + Variable.SETTING_USER_TOKEN);
    }

    protected void getRelateData() {
        mNewsDetailPresenter.getPhotoRelateData(ConfigureUtils.getUrl(api_data, "relate", Collections.singletonMap("id", id)));
    }

    @Override
    public void showSuccessPage(PhotosBean bean, boolean isRefresh) {
        this.bean = bean;
        // size must be set before the adapter, whose getCount returns it.
        size = bean.getImgs().size();
        praiseStatus = ConvertUtils.toBoolean(bean.getIs_praise());
        hasFavor = ConvertUtils.toBoolean(bean.getIs_favor());
        mTitle.setText(bean.getTitle());
        mViewPager.setAdapter(new PhotosAdapter());
        // With no images, no page is shown, and the index and caption keep what they had.
        if (size > 0) {
            setCurrentData(0);
        }
        onFavorAction(hasFavor);
        // Related items are requested only after the detail arrives, once per successful load.
        getRelateData();
    }

    /**
     * Shows the image at index: its number, the total and its caption (the set's brief where the
     * image has none).
     */
    protected void setCurrentData(int index) {
        currentIndex = index;
        // The highest page number reached. Visiting pages 0, 4 and 2 leaves 5.
        watchedCount = Math.max(watchedCount, index + 1);
        PhotosBean.ImgBean img = bean.getImgs().get(index);
        mIndex.setText(String.valueOf(index + 1));
        // Index 2 of 8 images shows "3" and "/8".
        mIndexTotal.setText("/" + size);
        mBrief.setText(Util.isEmpty(img.getBrief()) ? bean.getBrief() : img.getBrief());
        // Posted because getLineCount is 0 until the new text has been laid out.
        mBrief.post(this::resizeBrief);
    }

    /**
     * The caption panel's height with the whole caption shown.
     */
    protected int getBriefHeight() {
        // Line height 40px and 5 lines give 200px, plus toDip(50) for the panel's padding, plus
        // the bottom bar's height.
        return mBrief.getLineHeight() * mBrief.getLineCount() + Util.toDip(50) + bottomLayout;
    }

    /**
     * The caption panel's height while collapsed.
     */
    protected int getBriefDefaultHeight() {
        // The same sum with three lines.
        return mBrief.getLineHeight() * 3 + Util.toDip(50) + bottomLayout;
    }

    /**
     * A tap on the caption expands the panel to the whole caption and the next one collapses
     * it; a caption shorter than the collapsed height keeps its own.
     */
    private void resizeBrief() {
        ViewGroup.LayoutParams lp = mBriefLayout.getLayoutParams();
        // A two-line caption stays at two lines collapsed, not padded to three.
        lp.height = briefExpanded ? getBriefHeight() : Math.min(getBriefHeight(), getBriefDefaultHeight());
        mBriefLayout.setLayoutParams(lp);
    }

    @Override
    public void showRelateData(ArrayList<NewsBean> list) {
        mRelateLayout.removeAllViews();
        // The subclass's name without "Activity", so related items open in this same style's page.
        String page = getClass().getSimpleName().replace("Activity", "");
        for (NewsBean item : list) {
            TextView view = Util.getNewTextView(mContext);
            view.setText(item.getTitle());
            view.setPadding(0, Util.toDip(5), Util.toDip(15), Util.toDip(5));
            view.setOnClickListener(v -> Go2Util.goTo(mContext, Go2Util.join(sign, page, Collections.singletonMap("id", item.getId())),
                    item.getOutlink(), "", null));
            mRelateLayout.addView(view);
        }
        Util.setVisibility(mRelateLayout, list.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Opens the set's comment page.
     */
    protected void checkComment() {
        if (bean == null) {
            return;
        }
        Bundle extra = new Bundle();
        extra.putString("content_id", bean.getId());
        extra.putString("content_title", bean.getTitle());
        extra.putString("app_uniqueid", bean.getBundle_id());
        extra.putString("mod_uniqueid", bean.getModule_id());
        extra.putString("third_id", bean.getThird_id());
        extra.putString("third_sec_id", bean.getThird_sec_id());
        Go2Util.startDetailActivity(mContext, sign, "CommentList", null, extra);
    }

    /**
     * Likes the set once; then shows the module's quick-comment text, or opens the comments where
     * the module says so.
     */
    private void onLikeClick() {
        // Once liked, further taps do nothing. praiseStatus starts from the detail's is_praise.
        if (bean == null || praiseStatus) {
            return;
        }
        mDataRequestUtil.post(ConfigureUtils.getUrl(api_data, "praise"), response -> {
            // An invalid response leaves praiseStatus false, so the user can tap again.
            if (!ValidateHelper.isHogeValidData(mContext, response)) {
                return;
            }
            praiseStatus = true;
            // The module's likeGoComment defaults to "0" and likeQuickComment to "".
            boolean goComment = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/likeGoComment", "0"));
            onLikeQuickCommentActn(ConfigureUtils.getMultiValue(module_data, "attrs/likeQuickComment", ""), goComment);
            if (goComment) {
                checkComment();
            }
        }, error -> ValidateHelper.showFailureError(mContext, error), contentParams(null));
    }

    private void onFavorClick() {
        if (bean == null) {
            return;
        }
        mDataRequestUtil.post(ConfigureUtils.getUrl(api_data, "favor"), response -> {
            if (ValidateHelper.isHogeValidData(mContext, response)) {
                // Flipped only on a valid response. A failed request leaves the icon as it was.
                hasFavor = !hasFavor;
                onFavorAction(hasFavor);
            }
        }, error -> ValidateHelper.showFailureError(mContext, error), contentParams(hasFavor ? "del" : "add"));
    }

    private Map<String, Object> contentParams(String op) {
        Map<String, Object> params = new HashMap<>();
        params.put("content_id", bean.getId());
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        // The like request passes null and sends no op.
        if (op != null) {
            params.put("op", op);
        }
        return params;
    }

    /**
     * The like took: the like icon shows it.
     */
    protected void onLikeQuickCommentActn(String content, boolean goComment) {
        // The base ignores content and goComment. A style can override this to show the
        // quick-comment text.
        detailBottomView.getLike().setSelected(true);
    }

    /**
     * The favourite state: the favourite icon shows it.
     */
    protected void onFavorAction(boolean hasFavor) {
        detailBottomView.getFavor().setSelected(hasFavor);
    }

    private class PhotosAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // 0 until the detail arrives, so the pager is empty.
            return size;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoaderUtil.loadingImg(mContext, bean.getImgs().get(position).getUrl(), image, ImageLoaderUtil.loading_400);
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
