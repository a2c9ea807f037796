/*
 * Builds an image carousel in code: a ViewPager filling the view, with a title strip along the
 * bottom and a page counter at the bottom right drawn over it. The setters only store values
 * (titles, page count, callback, first page); show() then installs an adapter that makes a
 * SliderImageViewItem for each page the pager asks for and hands it to the callback to bind. Each
 * page change, and show() itself, runs showPage to put the page's title and number on screen, so
 * the setters must come before show().
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An image carousel: one page per slide, bound by the LoadImageCallback, with the title of the
 * page shown and its number ("2/3") at the bottom.
 */
public class SliderImageViewBase extends RelativeLayout {

    private final ViewPager pager;
    private final TextView titleView;
    private final TextView indicatorView;
    /**
     * Starts empty so showPage works even when setTitles is never called.
     */
    private List<String> titles = new ArrayList<>();
    private ArrayList<NewsBean> headItems;
    /**
     * Number of pages; a negative count gives none.
     */
    private int count;
    private int pageIndicator;
    private LoadImageCallback callback;

    public SliderImageViewBase(Context context) {
        super(context);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(0x66000000);
        titleView.setSingleLine(true);
        // The 50 dp right padding keeps the title text clear of the counter sitting over its right
        // end.
        titleView.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(5), SizeUtils.dp2px(50), SizeUtils.dp2px(5));
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(titleView, titleParams);
        indicatorView = new TextView(context);
        indicatorView.setTextColor(Color.WHITE);
        indicatorView.setGravity(Gravity.CENTER);
        indicatorView.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(5), SizeUtils.dp2px(10), SizeUtils.dp2px(5));
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorParams.addRule(ALIGN_PARENT_RIGHT);
        // Added after the title, so the counter draws on top of the title strip.
        addView(indicatorView, indicatorParams);
        // Keeps the title and counter in step as the user swipes.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    /**
     * The slider's size.
     */
    public void setAttr(Context context, Map<String, String> module_data, int width, int height) {
        // Set on the view itself, so a parent that adds it without params keeps this width and
        // height.
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    /**
     * The page shown first.
     */
    public void setPageIndicator(int pageIndicator) {
        this.pageIndicator = pageIndicator;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    /**
     * The slides the pages show.
     */
    public void setHeadItems(ArrayList<NewsBean> headItems) {
        this.headItems = headItems;
    }

    public void setImages(int count, LoadImageCallback callback) {
        this.count = count;
        this.callback = callback;
    }

    /**
     * Builds the pages, from the first one on.
     */
    public void show(Context context) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A negative count is shown as zero pages.
                return Math.max(count, 0);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new item is made each time the pager needs the page, so the callback may run
                // again for a position that was dropped and later brought back.
                SliderImageViewItem item = new SliderImageViewItem(context);
                if (callback != null) {
                    // Without a callback the page stays as an empty image.
                    callback.loadImage(position, item);
                }
                container.addView(item);
                return item;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view the pager dropped keeps the container to the pages it still
                // holds.
                container.removeView((View) object);
            }
        });
        // A start page past the last falls back to the first, e.g. pageIndicator 4 with 3 pages
        // starts at page 0.
        int first = pageIndicator < count ? pageIndicator : 0;
        pager.setCurrentItem(first, false);
        // Called directly because moving a new adapter to its current page may not report a page
        // change, which would leave the title and counter unset.
        showPage(first);
    }

    private void showPage(int position) {
        // Pages beyond the titles list show an empty title.
        titleView.setText(position < titles.size() ? titles.get(position) : "");
        // E.g. position 1 of 3 pages shows "2/3"; with no pages the counter is empty.
        indicatorView.setText(count > 0 ? (position + 1) + "/" + count : "");
    }
}
