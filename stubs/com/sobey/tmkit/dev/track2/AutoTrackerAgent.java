/*
 * Stand-in for the click-tracking hook of an analytics SDK that no registry serves. The SDK is not
 * rebuilt: this keeps the ids of the views clicked, in order, so a run can read them back.
 */
package com.sobey.tmkit.dev.track2;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AutoTrackerAgent {

    public static final List<Integer> clicks = new ArrayList<>();

    public static void onViewClick(View view) {
        if (view != null) {
            clicks.add(view.getId());
        }
    }
}
