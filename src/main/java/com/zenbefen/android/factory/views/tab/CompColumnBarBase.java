/*
 * Builds a horizontally scrolling row of text tabs from a column list and reports a tapped tab's
 * index to the listener. The owner marks the current tab through setSelected. setTags paints each
 * new tab in the text colour held at that time, while setSelected repaints every tab. Colours
 * changed by setModuleData therefore reach existing tabs on the next setSelected. onMeasure fixes
 * the bar's height at columnBarHeight, whatever the parent offers.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.actionbar.HGLActionBar;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.List;
import java.util.Map;

/**
 * The column bar of a tab pager: one tab per column, the current one in the main colour. Its
 * height and colours come from the module's "attrs/CompColumnBar/..." settings; while it shows,
 * it joins the action bar, whose divider is hidden.
 */
public class CompColumnBarBase extends HorizontalScrollView {

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    private final LinearLayout tabLayout;
    private HGLActionBar actionBar;
    /**
     * 40 dp is also the fallback that setModuleData passes when it reads the height setting.
     */
    private int columnBarHeight = SizeUtils.dp2px(40);
    private int textColor = 0xff333333;
    /**
     * Read once at construction; setModuleData can replace it.
     */
    private int selectedColor = ModuleData.getMainColor();
    private OnTabClickListener listener;

    public CompColumnBarBase(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        setBackgroundColor(0xffffffff);
        tabLayout = new LinearLayout(context);
        tabLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setActionBar(HGLActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setModuleData(Map<String, String> module_data) {
        // The height setting is read in dp and converted to px; 40 is passed to toInt as the
        // default.
        columnBarHeight = SizeUtils.dp2px(ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/height", ""), 40));
        setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/backgroundColor", "#ffffff"));
        textColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/textColor", "#333333");
        // The fallback writes the main colour as eight hex digits, alpha first, so its alpha is
        // kept: 0xff3366cc becomes "#ff3366cc".
        selectedColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/selectedColor", String.format("#%08x", ModuleData.getMainColor()));
        // Needed so onMeasure applies the new height.
        requestLayout();
    }

    public int getColumnBarHeight() {
        return columnBarHeight;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    /**
     * One tab per column, named as the column.
     */
    public void setTags(List<TagBean> tags) {
        tabLayout.removeAllViews();
        int padding = SizeUtils.dp2px(12);
        // With a null list, the bar is left with no tabs.
        for (int i = 0; tags != null && i < tags.size(); i++) {
            // Each tab's listener captures its own index, the column's position in the list.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tags.get(i).getName());
            tab.setTextSize(15);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextColor(textColor);
            tab.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTabClick(index);
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setSelected(int index) {
        // An index outside the tabs, such as -1, leaves every tab unselected and in the plain text
        // colour.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            tab.setSelected(i == index);
            tab.setTextColor(i == index ? selectedColor : textColor);
        }
    }

    public void show(boolean show) {
        setVisibility(show ? View.VISIBLE : View.GONE);
        if (actionBar != null) {
            // The action bar's divider shows only while this bar is hidden.
            actionBar.setDividerVisible(!show);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec passes through unchanged, while the height is forced to exactly
        // columnBarHeight.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(columnBarHeight, MeasureSpec.EXACTLY));
    }
}
