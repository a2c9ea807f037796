/*
 * Keeps one list of page views, which a single fixed PagerAdapter serves to a MyViewPager, and a
 * row of TextView tabs inside a horizontal scroll bar above the pager. setViewPagerAdapter
 * replaces the pages and the tabs together. Tapping a tab moves the pager, and the pager's page
 * listener, setCurrentIndex and setViewPagerAdapter all call highlight to recolour the tabs. The
 * views list is shared between the adapter and setViewPagerAdapter, so notifyDataSetChanged must
 * follow any change to it.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.actionbar.HGLActionBar;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A pager of views, one per column, under a bar of the columns' names: tapping a name shows its
 * page, and the shown page's name is highlighted in the main colour. The bar sits above the pages
 * (the action bar is not used).
 */
public class SimplePagerViewOfTabLayout extends LinearLayout {

    private final HorizontalScrollView tabBar;
    private final LinearLayout tabsLayout;
    private final MyViewPager viewPager;
    private final int selectedColor;
    private final int normalColor = Color.parseColor("#666666");
    /**
     * The pages that the adapter reads. setViewPagerAdapter refills this same list in place and
     * never replaces it, so the adapter's reference stays valid.
     */
    private final List<View> views = new ArrayList<>();

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            // A view can have only one parent, and addView throws IllegalStateException for a view
            // that is still attached. A page is therefore detached from any earlier parent before
            // it is added.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and re-create every page on
            // notifyDataSetChanged. New views at the same positions then replace the shown ones.
            return POSITION_NONE;
        }
    };

    public SimplePagerViewOfTabLayout(Context context, Map<String, String> module_data, HGLActionBar actionBar) {
        super(context);
        setOrientation(VERTICAL);
        // Selected tabs use the configured attrs/mainColor, or #2b7de1 when none is set.
        selectedColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/mainColor", "#2b7de1");
        tabBar = new HorizontalScrollView(context);
        tabBar.setHorizontalScrollBarEnabled(false);
        tabsLayout = new LinearLayout(context);
        // The tab row takes its content's width, so it can be wider than the screen and scroll
        // sideways.
        tabBar.addView(tabsLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, SizeUtils.dp2px(40)));
        viewPager = new MyViewPager(context);
        // ViewPager needs a view id to save and restore its state.
        viewPager.setId(View.generateViewId());
        // A height of 0 with weight 1 gives the pager all the height left under the 40dp bar.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highlight(position);
            }
        });
    }

    public MyViewPager getViewPager() {
        return viewPager;
    }

    public void enableTabBar(boolean enable) {
        tabBar.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * Shows these pages, with one name per tag in the bar; toFirst goes back to the first page.
     */
    public void setViewPagerAdapter(List<View> pages, List<TagBean> tags, boolean toFirst) {
        views.clear();
        views.addAll(pages);
        tabsLayout.removeAllViews();
        // Tabs are built from tags alone and match pages only by index: tab i turns to page i.
        for (int i = 0; i < tags.size(); i++) {
            // The lambda needs a final copy, because i changes on each pass of the loop.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tags.get(i).getName());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(SizeUtils.dp2px(12), 0, SizeUtils.dp2px(12), 0);
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            tabsLayout.addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // The first call attaches the one adapter. Later calls only notify it, because it already
        // reads views.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Without toFirst, the pager stays on its current index.
        if (toFirst) {
            viewPager.setCurrentItem(0, false);
        }
        // The rebuilt tabs start without colour, so the current page is highlighted again. For
        // example, with current item 2, tab 2 gets selectedColor and the rest #666666.
        highlight(viewPager.getCurrentItem());
    }

    public void setCurrentIndex(int index) {
        viewPager.setCurrentItem(index, false);
        // If index is already current, the pager fires no onPageSelected, so highlight is called
        // here directly.
        highlight(index);
    }

    /**
     * Recolours every tab. A position with no tab, such as -1, leaves all tabs in normalColor.
     */
    private void highlight(int position) {
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            ((TextView) tabsLayout.getChildAt(i)).setTextColor(i == position ? selectedColor : normalColor);
        }
    }
}
