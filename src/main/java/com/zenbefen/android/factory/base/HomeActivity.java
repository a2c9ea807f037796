package com.zenbefen.android.factory.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The launcher when the configuration's main_ui is "tabbed": a bottom bar with one tab per
 * module whose page this app holds, other than the "more" modules. A tab's page is made as
 * ModuleActivity makes it, and added on its first selection; only the selected page is shown.
 */
public class HomeActivity extends BaseFragmentActivity implements HomeEvent {

    private final List<String> tabs = new ArrayList<>();
    private final List<Fragment> pages = new ArrayList<>();
    private LinearLayout tabBar;
    private int selected = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any other main_ui hands over to ModuleActivity. The return keeps the tab set-up from
        // running on a finishing activity.
        if (ConfigureUtils.getMainUI() != MainUI.tabbed) {
            startActivity(new Intent(this, ModuleActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.home_layout);
        tabBar = findViewById(R.id.home_tabs);
        for (String tab : ConfigureUtils.getModuleSigns()) {
            Map<String, String> module = ConfigureUtils.getModuleData(tab);
            Fragment page = Go2Util.newFragment(ConfigureUtils.getMultiValue(module, "ui", ""));
            // modules that only hold settings for other pages have no page of their own here
            if (ConfigureUtils.isMoreModule(tab) || page == null) {
                continue;
            }
            // Each tab starts from a copy of the intent's extras, and its own sign and link then
            // override them.
            Bundle args = new Bundle(bundle);
            args.putString(Go2Util.KEY_SIGN, tab);
            // a web module names its page's link
            args.putString(Go2Util.KEY_OUTLINK, module.get(Go2Util.KEY_OUTLINK));
            page.setArguments(args);
            pages.add(page);
            // Taken before tabs.add, so it is this tab's position. tabs, pages and the bar's
            // children share one index.
            int index = tabs.size();
            TextView text = new TextView(this);
            text.setGravity(Gravity.CENTER);
            text.setText(ConfigureUtils.getMultiValue(module, "name", tab));
            text.setOnClickListener(v -> select(index));
            tabBar.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
    }

    /**
     * The first tab is selected once the pages' views can be made, so its page is told it is shown.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // With no tabs, select(0) returns at once because 0 >= tabs.size().
        select(0);
    }

    /**
     * Shows the tab's page (added on its first selection) and hides the others.
     */
    public void select(int index) {
        // Selecting the shown tab does nothing, and an index past the last is ignored.
        if (index == selected || index >= tabs.size()) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            String tab = tabs.get(i);
            // Pages are found by their sign as tag, so each is added once and later only shown or
            // hidden.
            Fragment page = manager.findFragmentByTag(tab);
            if (page == null && i == index) {
                transaction.add(R.id.module_container, pages.get(i), tab);
            } else if (page != null) {
                if (i == index) {
                    transaction.show(page);
                } else {
                    transaction.hide(page);
                }
            }
            ((TextView) tabBar.getChildAt(i)).setTextColor(getResources().getColor(i == index ? R.color.home_tab_selected : R.color.home_tab));
        }
        // commitNow, so findFragmentByTag below finds a page added in this transaction.
        transaction.commitNow();
        if (selected >= 0) {
            // The old page loses its hint before the new one gets it.
            manager.findFragmentByTag(tabs.get(selected)).setUserVisibleHint(false);
        }
        manager.findFragmentByTag(tabs.get(index)).setUserVisibleHint(true);
        selected = index;
    }

    /**
     * A fling at the right edge of a page: the next tab, when there is one.
     */
    @Override
    public void rightClick() {
        // On the last tab this index is past the end, and select ignores it.
        select(selected + 1);
    }
}
