/*
 * Builds the action bar in code as a FrameLayout that stacks a centred title, a left row at the
 * start, a right row at the end and a divider along the bottom. Every left or right view is tagged
 * with its menu id; adding with an id first removes the view with that id from the same row, and
 * lookups and removals find views by that tag. menuView wires each added view to the one listener,
 * which is read at click time, so it may be set before or after the menus are added.
 */
package com.zenbefen.android.factory.views.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.util.SizeUtils;

/**
 * The screens' action bar: left views (the back button is menu -2), a centred title, right
 * menus and a divider below. A tap on any of them goes to the listener with its menu id.
 */
public class HGLActionBar extends FrameLayout {

    public static final int BACK_MENU = -2;
    /**
     * Titles longer than this many characters are cut by setTitleWithLength.
     */
    private static final int TITLE_MAX_LENGTH = 12;

    public interface OnMenuClickListener {
        void onMenuClick(int id, View view);
    }

    private final LinearLayout leftLayout;
    private final LinearLayout menuLayout;
    private final TextView titleView;
    private final View divider;
    private OnMenuClickListener listener;
    /**
     * Remembers the last setHide_actionBar call; a visibility change made any other way does not
     * update it.
     */
    private boolean hide_actionBar;

    public HGLActionBar(Context context) {
        super(context);
        setBackgroundColor(ModuleData.getMainColor());
        int height = SizeUtils.dp2px(48);
        // Full width and 48 dp high, given as LinearLayout params.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Added first, so the left and right rows added after it draw above the title and take
        // taps where they overlap it.
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        leftLayout = new LinearLayout(context);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(leftLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));

        menuLayout = new LinearLayout(context);
        menuLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(menuLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));

        divider = new View(context);
        divider.setBackgroundColor(0x22000000);
        // A 1 px line of translucent black along the bottom edge.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Sets the title, cut to its first twelve characters with an ellipsis.
     */
    public void setTitleWithLength(String title) {
        // E.g. a 15-character title becomes its first 12 characters plus "...", 15 characters in
        // all; a title of exactly 12 is kept whole, and null goes to setTitle unchanged.
        if (title != null && title.length() > TITLE_MAX_LENGTH) {
            title = title.substring(0, TITLE_MAX_LENGTH) + "...";
        }
        setTitle(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setDividerVisible(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setHide_actionBar(boolean hide) {
        hide_actionBar = hide;
        setVisibility(hide ? GONE : VISIBLE);
    }

    public boolean isHide_actionBar() {
        return hide_actionBar;
    }

    /**
     * Puts the back button (menu -2) first on the left, replacing the one before.
     */
    public void setBackView(int drawableRes) {
        // Removing first keeps one back button however often this is called; index 0 puts it
        // before any other left view.
        removeLeftView(BACK_MENU);
        View back = menuView(BACK_MENU, imageView(drawableRes));
        leftLayout.addView(back, 0, menuParams());
    }

    public View addMenu(int id, int drawableRes) {
        return addMenu(id, imageView(drawableRes));
    }

    public View addMenu(int id, View view) {
        return addMenu(id, view, true);
    }

    /**
     * Adds a right menu; with defaultSize false the view keeps its own layout params.
     */
    public View addMenu(int id, View view, boolean defaultSize) {
        // Only the right row is searched, so a left view with the same id stays.
        removeMenu(id);
        menuView(id, view);
        // Even with defaultSize false, a view without layout params gets the 48 dp square.
        if (defaultSize || view.getLayoutParams() == null) {
            menuLayout.addView(view, menuParams());
        } else {
            menuLayout.addView(view);
        }
        return view;
    }

    public void removeMenu(int id) {
        remove(menuLayout, id);
    }

    public View addLeftView(int id, View view) {
        removeLeftView(id);
        // The left view keeps its own layout params, or the row's defaults when it has none.
        leftLayout.addView(menuView(id, view));
        return view;
    }

    public void removeLeftView(int id) {
        remove(leftLayout, id);
    }

    public void removeAllLeftView() {
        leftLayout.removeAllViews();
    }

    public View getMenu(int id) {
        // The right row is searched first, so if both rows hold the id, the right menu is
        // returned.
        View view = menuLayout.findViewWithTag(id);
        return view != null ? view : leftLayout.findViewWithTag(id);
    }

    private void remove(LinearLayout layout, int id) {
        View view = layout.findViewWithTag(id);
        if (view != null) {
            layout.removeView(view);
        }
    }

    private View menuView(int id, View view) {
        // The id is stored as a boxed Integer, and findViewWithTag compares tags with equals, so
        // lookups match by value.
        view.setTag(id);
        // The listener field is read at click time; with none set the tap does nothing.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMenuClick(id, v);
            }
        });
        return view;
    }

    private ImageView imageView(int drawableRes) {
        ImageView imageView = new ImageView(getContext());
        // CENTER_INSIDE with 10 dp padding keeps the whole image inside the 48 dp square given by
        // menuParams.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageResource(drawableRes);
        int padding = SizeUtils.dp2px(10);
        imageView.setPadding(padding, padding, padding, padding);
        return imageView;
    }

    private LinearLayout.LayoutParams menuParams() {
        // Square menus the same 48 dp as the bar's height.
        int size = SizeUtils.dp2px(48);
        return new LinearLayout.LayoutParams(size, size);
    }
}
