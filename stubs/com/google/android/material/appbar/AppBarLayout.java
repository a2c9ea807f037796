/*
 * Stand-in for the design library's AppBarLayout, named by the refresh layout kernel's
 * CoordinatorLayout hook (it listens to the bar's offset). The design library is served only with a
 * chain of androidx aars and resources this build does not carry, and no screen here puts a
 * refresh layout under an app bar: the kernel needs the names to load, no more.
 */
package com.google.android.material.appbar;

import android.content.Context;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public AppBarLayout(Context context) {
        super(context);
    }

    /**
     * Ignores the listener; the design library calls it on offset changes.
     */
    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
    }
}
