/*
 * Builds a column pager in code: one page per TagBean, each a vertical layout with an empty slider
 * holder above a RecyclerViewLayout. The caller sets the load listener, the tab list and the start
 * index, then calls show(), which builds the pages and selects one. The field index is shared
 * state: selectPage keeps it on the shown page, and getCurrentTag, getCurrentList and setSlideList
 * all act on the page it names, so those must follow show(). Images and taps of the slides are
 * bound per slide by bindSlide.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.ModContributeStyle11Adapter;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.actionbar.HGLActionBar;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.tab.SimplePagerViewOfTabLayout;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我来供稿11的栏目 pager: the columns' names in a bar above a pager with one page per column, each
 * page its slider above its list. Showing a page (tap or swipe) loads its list while it is empty.
 */
public class Contribute11DataPagerView extends LinearLayout {

    private final Context mContext;
    /**
     * The module's configuration, read here for the slider ratio and list background and handed on
     * to the tab pager and the slider.
     */
    private final Map<String, String> module_data;
    private final String sign;
    private final SimplePagerViewOfTabLayout pagerView;
    private RecyclerDataLoadListener dataLoadListener;
    private ArrayList<TagBean> tagBeanList;
    private final List<View> pages = new ArrayList<>();
    private final List<RecyclerViewLayout> lists = new ArrayList<>();
    private final List<RelativeLayout> sliderLayouts = new ArrayList<>();
    /**
     * Position of the shown page; set before show() it picks the start page, after show() only
     * selectPage changes it.
     */
    private int index;
    private int slideHeight;
    /**
     * True only while show() hands the pages to the pager, so page events fired by that call are
     * ignored and show() selects the page itself.
     */
    private boolean building;

    public Contribute11DataPagerView(Context context, Map<String, String> module_data, HGLActionBar actionBar, String sign) {
        super(context);
        this.mContext = context;
        this.module_data = module_data;
        this.sign = sign;
        // Height over width of a slide, default 0.563; a value that is not a number makes
        // Float.parseFloat throw here.
        String slideHRatio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        slideHeight = (int) (Variable.WIDTH * Float.parseFloat(slideHRatio));
        pagerView = new SimplePagerViewOfTabLayout(context, module_data, actionBar);
        pagerView.getViewPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Also skips the page already tracked, so an event for the page selectPage has
                // just set does not run selectPage again.
                if (!building && position != index) {
                    selectPage(position);
                }
            }
        });
        addView(pagerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListLoadCall(RecyclerDataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    public void setTabList(ArrayList<TagBean> tagBeanList) {
        this.tagBeanList = tagBeanList;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Builds one page per column and shows the page at the index (the first one when the index is
     * past the columns); the bar shows only with more than one column.
     */
    public void show() {
        // Clearing first lets a second show() rebuild every page from the current tag list; with a
        // null or empty list the lists stay empty and there is no page to index.
        pages.clear();
        lists.clear();
        sliderLayouts.clear();
        if (tagBeanList == null || tagBeanList.isEmpty()) {
            return;
        }
        for (int i = 0; i < tagBeanList.size(); i++) {
            LinearLayout page = new LinearLayout(mContext);
            page.setOrientation(VERTICAL);
            RelativeLayout sliderLayout = new RelativeLayout(mContext);
            page.addView(sliderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            RecyclerViewLayout list = new RecyclerViewLayout(mContext);
            // Each list takes the listener at this point, so setListLoadCall must come before
            // show() to reach the built pages.
            list.setListLoadCall(dataLoadListener);
            list.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
            list.setAdapter(new ModContributeStyle11Adapter(mContext, sign));
            // Height 0 with weight 1 gives the list all the page height left below the slider.
            page.addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            pages.add(page);
            lists.add(list);
            sliderLayouts.add(sliderLayout);
        }
        building = true;
        pagerView.setViewPagerAdapter(pages, tagBeanList, true);
        building = false;
        // One column shows no bar; two or more show it.
        pagerView.enableTabBar(tagBeanList.size() > 1);
        // An index past the columns falls back to the first page, e.g. index 5 with 3 columns
        // selects page 0.
        selectPage(index < tagBeanList.size() ? index : 0);
    }

    private void selectPage(int position) {
        index = position;
        pagerView.setCurrentIndex(position);
        RecyclerViewLayout list = lists.get(position);
        // Only an empty list refreshes, so coming back to a page already loaded keeps its rows.
        if (list.getAdapter().isEmpty()) {
            list.startRefresh();
        }
    }

    public TagBean getCurrentTag() {
        return tagBeanList.get(index);
    }

    public RecyclerViewLayout getCurrentList() {
        return lists.get(index);
    }

    /**
     * The slides of the shown page; null or none removes its slider.
     */
    public void setSlideList(ArrayList<NewsBean> slideList) {
        // The slider goes into the holder of the page shown now, so the slides must belong to that
        // page; a call before show() finds no holder.
        RelativeLayout sliderLayout = sliderLayouts.get(index);
        // Removing first means a new call replaces the old slider instead of stacking a second
        // one.
        sliderLayout.removeAllViews();
        if (slideList == null || slideList.isEmpty()) {
            return;
        }
        SliderImageViewBase slider = CompUtil.getSliderImage(mContext, module_data);
        if (slider == null) {
            return;
        }
        // Sized to Variable.WIDTH by the slide height worked out in the constructor.
        slider.setAttr(mContext, module_data, Variable.WIDTH, slideHeight);
        List<String> titles = new ArrayList<>();
        for (NewsBean bean : slideList) {
            titles.add(bean.getTitle());
        }
        slider.setTitles(titles);
        slider.setHeadItems(slideList);
        // The callback binds by position, so page n of the slider shows slideList.get(n).
        slider.setImages(slideList.size(), (position, item) -> bindSlide(slideList.get(position), item.getImageView()));
        sliderLayout.addView(slider);
        slider.show(mContext);
    }

    private void bindSlide(final NewsBean newsBean, ImageView imageView) {
        if (!TextUtils.isEmpty(newsBean.getImgUrl())) {
            // Asks Util for the image url at the slide's own size before loading it with the
            // loading_400 placeholder.
            String url = Util.getImageUrlByWidthHeight(newsBean.getImgUrl(), Variable.WIDTH, slideHeight);
            ImageLoaderUtil.loadingImg(mContext, url, imageView, ImageLoaderUtil.loading_400);
        } else {
            ThemeUtil.setImageResource(imageView, ImageLoaderUtil.loading_400);
        }
        imageView.setOnClickListener(v -> {
            // Tracks the tap, then opens the target built from the slide's module_id and outlink,
            // passing its id in the bundle.
            AutoTrackerAgent.onViewClick(v);
            Bundle bundle = new Bundle();
            bundle.putString("id", newsBean.getId());
            Go2Util.goTo(mContext, Go2Util.join(newsBean.getModule_id(), "", new HashMap<>()), newsBean.getOutlink(), "", bundle);
        });
    }
}
