/*
 * Builds a screen with a tag list, a paged content area and an optional image slider. Callers pass
 * tags, a start index and a data-load listener through setters, then call show(). show() creates
 * one pull-refresh list per tag and hands them to a pager. That pager cannot be swiped and hides
 * its own tab bar, so only the tag list changes pages. Selecting a tag, by a click or from show(),
 * stores index, moves the pager, highlights the row and refreshes that page only while its list is
 * empty. setSlideList fills the slider separately from the tabs.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModContributeStyle11Adapter;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.modcontributestyle11.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.tab.SimplePagerViewOfTabLayout;
import com.zenbefen.android.util.SizeUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我来供稿11的tabs view
 */

public class Contribute11TabsView extends RelativeLayout {

    private RelativeLayout sliderLayout;
    private SliderImageViewBase sliderImageView;
    private TabListAdapter tabsAdapter;
    private SimplePagerViewOfTabLayout simplePagerView;

    private RecyclerDataLoadListener dataLoadListener;

    private Context mContext;
    /**
     * Module configuration, read through ConfigureUtils keys and also handed to the pager, the
     * slider and the list background lookup.
     */
    private Map<String, String> module_data;

    protected List<TagBean> tagBeanList;
    private ArrayList<NewsBean> slideBeanList;
    /**
     * One RecyclerViewLayout per tag, in the same order as tagBeanList; each show() call rebuilds
     * it.
     */
    protected List<View> views;

    /**
     * Selected tab position; setIndex sets it before show(), and selectTabBy updates it.
     */
    private int index;

    /**
     * Slider height in pixels, computed once in the constructor; it stays 0 when the ratio is
     * empty or "0".
     */
    private int slideHeight;
    private String sign;


    public Contribute11TabsView(Context context, Map<String, String> module_data, String sign) {
        super(context);

        this.sign = sign;
        this.mContext = context;
        this.module_data = module_data;

        // With the default ratio 0.563 and a width of 1080, the slider is (int)(1080 * 0.563) =
        // 608 px tall. A non-numeric ratio makes Float.parseFloat throw NumberFormatException.
        String slideHRatio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        if (!TextUtils.isEmpty(slideHRatio) && !"0".equals(slideHRatio)) {
            slideHeight = (int) (Variable.WIDTH * Float.parseFloat(slideHRatio));
        }

        initView();

    }


    private void initView() {
        // With this view as the root, the layout is attached here and the call returns this view,
        // so the lookups below search this view.
        View rootView = View.inflate(mContext, R.layout.contribute11_main_tabs_layout, this);

        sliderLayout = rootView.findViewById(R.id.slider_layout);

        RecyclerView recyclerView = rootView.findViewById(R.id.tabs_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        tabsAdapter = new TabListAdapter(mContext);
        // Row clicks take the same selectTabBy path that show() uses for the starting tab.
        tabsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                selectTabBy(position);
            }
        });
        recyclerView.setAdapter(tabsAdapter);


        FrameLayout simpleFramLayout = rootView.findViewById(R.id.tab_content_layout);
        simplePagerView = new SimplePagerViewOfTabLayout(mContext, module_data, null);
        // Page changes come only from setCurrentIndex in selectTabBy, never from swiping.
        simplePagerView.getViewPager().setCanScroll(false);
        simplePagerView.enableTabBar(false);

        simpleFramLayout.addView(simplePagerView);

    }


    /**
     * Must run after setTabList, setIndex and setListLoadCall, because the tags, index and
     * listener are read here while the pages are built.
     */
    public void show() {

        if (tagBeanList == null) {
            tagBeanList = new ArrayList<TagBean>();
        }

        if (views == null) {
            views = new ArrayList<>();
        }
        // Old pages are dropped on every call. With no tags the method returns before the adapter
        // or pager is touched, so views stays empty.
        views.clear();

        if (tagBeanList.size() == 0) {
            return;
        }

        tabsAdapter.setDatas(tagBeanList);

        simplePagerView.enableTabBar(false);


        for (int i = 0; i < tagBeanList.size(); i++) {
            RecyclerViewLayout view = new RecyclerViewLayout(mContext);
            view.setPullLoadEnable(false);
            // Every page gets the same load listener.
            view.setListLoadCall(dataLoadListener);
            view.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
            // Each page gets its own adapter instance, built with sign.
            view.setAdapter(new ModContributeStyle11Adapter(mContext, sign));

            // Only the last item gets 75 dp of bottom space; every other item gets none.
            view.getRecyclerview().addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);

                    if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                        outRect.bottom = SizeUtils.dp2px(75);
                    } else {
                        outRect.bottom = SizeUtils.dp2px(0);
                    }
                }
            });
            views.add(view);
        }

        simplePagerView.setViewPagerAdapter(views, tagBeanList, true);

        // The tab from setIndex is selected and loaded here; an index past the tabs selects the
        // first one.
        selectTabBy(index < tagBeanList.size() ? index : 0);

    }

    /**
     * The position must be a valid index into views. A page whose adapter already holds items is
     * shown without reloading, so data is fetched only while a page is still empty.
     */
    private void selectTabBy(int position) {

        index = position;

        simplePagerView.setCurrentIndex(index);
        tabsAdapter.setSelected(index);

        RecyclerViewLayout view = getCurrentList();
        if (view != null && view.getAdapter() != null && !view.getAdapter().isEmpty()) {
            return;
        }

        // This is the same list getCurrentList just returned, because index was set to position
        // above.
        RecyclerViewLayout currentList = (RecyclerViewLayout) views.get(position);
        currentList.startRefresh();

    }

    /**
     * Read only when show() builds the pages, so a later call does not reach lists that already
     * exist.
     */
    public void setListLoadCall(RecyclerDataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    /**
     * Stored as given; nothing changes on screen until show() runs.
     */
    public void setTabList(ArrayList<TagBean> tagBeanList) {
        this.tagBeanList = tagBeanList;
    }

    /**
     * Takes effect only at the next show() call and does not move the pager now.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The slider area is cleared first, so a null or empty list removes any slider shown before.
     * The slider view is created once and reused on later calls.
     */
    public void setSlideList(ArrayList<NewsBean> slideBeanList) {
        this.slideBeanList = slideBeanList;


        sliderLayout.removeAllViews();
        if (slideBeanList != null && slideBeanList.size() > 0) {

            // This can stay null if CompUtil returns no slider for this configuration; then no
            // slider is shown.
            if (sliderImageView == null) {
                sliderImageView = getSlideImage();
            }
            if (sliderImageView != null) {
                sliderLayout.addView(sliderImageView);
                setSlideData();
            }
        }
    }

    /**
     * Sizes the slider to the full width and slideHeight and starts its page indicator at 0.
     */
    private SliderImageViewBase getSlideImage() {

        int slideWidth = Variable.WIDTH;
        SliderImageViewBase slideImage = CompUtil.getSliderImage(mContext, module_data);

        if (slideImage != null) {
            slideImage.setAttr(mContext, module_data, slideWidth, slideHeight);
            slideImage.setPageIndicator(0);
            slideImage.setVisibility(VISIBLE);

            return slideImage;
        }
        return null;
    }

    /**
     * Titles, items and the image count all come from slideBeanList, so slider page i matches bean
     * i.
     */
    private void setSlideData() {

        List<String> sliderTitles = new ArrayList<String>();
        for (int i = 0; i < slideBeanList.size(); i++) {
            sliderTitles.add(slideBeanList.get(i).getTitle());
        }

        sliderImageView.setTitles(sliderTitles);
        sliderImageView.setHeadItems(slideBeanList);

        // The slider calls back with a page position and its item view, and the image is bound
        // then.
        sliderImageView.setImages(slideBeanList.size(), new LoadImageCallback() {
            @Override
            public void loadImage(int currentItem, SliderImageViewItem item) {
                initImageView(slideBeanList, currentItem, item);
            }
        });

        sliderImageView.show(mContext);

    }


    /**
     * Requests an image sized to the width and slideHeight, or shows the placeholder when the bean
     * has no image URL.
     */
    private void initImageView(List listBeans, final int i, SliderImageViewItem item) {

        final NewsBean newsBean = (NewsBean) listBeans.get(i);
        ImageView slide_imageview = item.getImageView();

        if (!TextUtils.isEmpty(newsBean.getImgUrl())) {
            String url = Util.getImageUrlByWidthHeight(newsBean.getImgUrl(), Variable.WIDTH, slideHeight);
            ImageLoaderUtil.loadingImg(mContext, url, slide_imageview, ImageLoaderUtil.loading_400);
        } else {
            ThemeUtil.setImageResource(slide_imageview, ImageLoaderUtil.loading_400);
        }

        slide_imageview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);

                // hash_data stays empty here; the bean id travels in the bundle.
                HashMap<String, String> hash_data = new HashMap<String, String>();
                Bundle bundle = new Bundle();
                bundle.putString("id", newsBean.getId());
                Go2Util.goTo(mContext, Go2Util.join(newsBean.getModule_id(), "", hash_data), newsBean.getOutlink(), "", bundle);
            }
        });

    }


    private interface OnItemClickListener {
        void OnItemClick(int position);
    }

    /**
     * Shows tag names as rows and colours the selected row; clicks are passed to the listener with
     * the bound position.
     */
    private class TabListAdapter extends RecyclerView.Adapter<TabListAdapter.ViewHolder> {
        private List<TagBean> mData;
        private Context context;
        /**
         * Starts at -1, so no row is highlighted until setSelected runs.
         */
        private int selectedIndex = -1;
        private OnItemClickListener listener;

        private int selectedColor;
        private int normalColor;

        private int bgColor;

        public TabListAdapter(Context context) {
            this.context = context;

            selectedColor = Color.parseColor("#EA2C26");
            normalColor = Color.parseColor("#666666");
            bgColor = Color.parseColor("#F6F6F6");
        }

        public void setDatas(List<TagBean> datas) {
            this.mData = datas;

            notifyDataSetChanged();
        }

        /**
         * Rebinds every row, so the old highlight is cleared while the new one is set.
         */
        public void setSelected(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.contribute11_tabs_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final TagBean item = mData.get(position);
            holder.tvTitle.setText(item.getName());
            if (position == selectedIndex) {
                holder.tvTitle.setTextColor(selectedColor);
                holder.rootView.setBackgroundColor(Color.WHITE);
            } else {
                holder.tvTitle.setTextColor(normalColor);
                holder.rootView.setBackgroundColor(bgColor);
            }
            holder.rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    if (listener != null) {
                        listener.OnItemClick(position);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // Reports zero rows until setDatas has been called.
            return mData != null ? mData.size() : 0;
        }

        public void setOnItemClickListener(OnItemClickListener l) {
            this.listener = l;
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout rootView;
            TextView tvTitle;

            public ViewHolder(View itemView) {
                super(itemView);
                rootView = itemView.findViewById(R.id.item_layout);
                tvTitle = itemView.findViewById(R.id.item_title);
            }
        }
    }


    public int getIndex() {
        return index;
    }


    /**
     * Needs a tag list set and an index inside it; otherwise this throws.
     */
    public TagBean getCurrentTag() {
        return tagBeanList.get(index);
    }

    /**
     * views holds pages only after show() has run with at least one tag.
     */
    public RecyclerViewLayout getCurrentList() {
        return (RecyclerViewLayout) views.get(index);
    }

}
