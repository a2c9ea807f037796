package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.views.actionbar.HGLActionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A pager of column pages with the column bar over its top: tapping a tab turns to its page and
 * turning a page selects its tab. bottomHeight is kept free below the pager (for a bottom menu).
 */
public class FragmentStatePagerViewOfTabLayout extends FrameLayout {

    private final MyViewPager viewPager;
    private final CompColumnBarBase columnBar;
    private PagerAdapter adapter;
    private boolean subListContainer;

    public FragmentStatePagerViewOfTabLayout(Context context, int bottomHeight, Map<String, String> module_data, HGLActionBar actionBar) {
        super(context);
        viewPager = new MyViewPager(context);
        // FragmentStatePagerAdapter places its fragments into the pager by the pager's view id, so
        // the pager needs a unique one.
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        columnBar = new CompColumnBarBase(context);
        columnBar.setActionBar(actionBar);
        columnBar.setModuleData(module_data);
        // Added after the pager, so the FrameLayout draws the column bar over the pager's top.
        addView(columnBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // The bottom padding keeps bottomHeight free under both children.
        setPadding(0, 0, 0, bottomHeight);
        columnBar.setOnTabClickListener(index -> viewPager.setCurrentItem(index));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                columnBar.setSelected(position);
            }
        });
    }

    public CompColumnBarBase getCompColumnBarBase() {
        return columnBar;
    }

    /**
     * Whether this pager is a sub list container: its pages then get the argument
     * is_from_sub_list_container "1", and leave the page statistics to the container.
     */
    public void setSubListContainer(boolean subListContainer) {
        this.subListContainer = subListContainer;
    }

    /**
     * Shows the pages, one per column; refresh sets a new adapter (the pager rebuilds its pages),
     * otherwise the one there takes the new pages.
     */
    public void setViewPagerAdapter(ArrayList<Fragment> fragments, List<TagBean> tags, boolean refresh, FragmentManager fragmentManager) {
        if (subListContainer) {
            for (Fragment fragment : fragments) {
                Bundle args = fragment.getArguments();
                // A fragment with null arguments is left without the flag.
                if (args != null) {
                    args.putString("is_from_sub_list_container", "1");
                }
            }
        }
        columnBar.setTags(tags);
        // A new adapter is made on refresh or on the first call. ViewPager goes back to page 0
        // when one adapter replaces another.
        if (refresh || adapter == null) {
            adapter = new PagerAdapter(fragmentManager, fragments);
            viewPager.setAdapter(adapter);
        } else {
            // The list is used as given, not copied. getItemPosition is not overridden, so pages
            // already made keep their fragments and only the page count changes.
            adapter.fragments = fragments;
            adapter.notifyDataSetChanged();
        }
        // Neither setAdapter nor notifyDataSetChanged calls onPageSelected, so the bar is synced
        // here.
        columnBar.setSelected(viewPager.getCurrentItem());
    }

    public void enableTabBar(boolean enable) {
        columnBar.show(enable);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setCurrentIndex(int index) {
        // Jumps without animation. The bar is set directly, since onPageSelected does not come
        // when index is already the current page.
        viewPager.setCurrentItem(index, false);
        columnBar.setSelected(index);
    }

    private static class PagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments;

        PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            // Only the current page's fragment is resumed; the others stay started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
