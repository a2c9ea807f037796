package com.zenbefen.android.factory.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;

import java.util.List;

/**
 * The host of a module page: shows the fragment of the page class that the intent names for its
 * module, with the intent's bundle as its arguments. Started with no sign and no page class at
 * all it shows the first module of the configuration.
 */
public class ModuleActivity extends BaseSlidingActivity implements HomeEvent {

    protected Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String className = getIntent().getStringExtra(Go2Util.KEY_CLASS_NAME);
        // A class name in the intent wins over the module's "ui" entry.
        if (TextUtils.isEmpty(className)) {
            className = getPageClassName();
        }
        // Only with neither a sign nor a class does it fall back to the first module. The sign is
        // "" when the configuration has none.
        if (TextUtils.isEmpty(sign) && TextUtils.isEmpty(className)) {
            List<String> signs = ConfigureUtils.getModuleSigns();
            sign = signs.isEmpty() ? "" : signs.get(0);
            // module_data is read again for the new sign; api_data stays as read for the intent's
            // sign.
            module_data = ConfigureUtils.getModuleData(sign);
            className = getPageClassName();
        }
        FrameLayout container = new FrameLayout(this);
        // The page is kept under this id, so after recreation findFragmentById finds it again.
        container.setId(R.id.module_container);
        setContentView(container);
        // The fragment manager has restored the page already, and making a new one would add a
        // second.
        if (savedInstanceState != null) {
            fragment = getSupportFragmentManager().findFragmentById(R.id.module_container);
            return;
        }
        fragment = Go2Util.newFragment(className);
        if (fragment == null) {
            // a page this app doesn't hold: its route is shown
            TextView text = new TextView(this);
            text.setGravity(Gravity.CENTER);
            // For example, sign "news" with an empty class shows "news/".
            text.setText(sign + "/" + className);
            container.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            return;
        }
        Bundle args = new Bundle(bundle);
        args.putString(Go2Util.KEY_SIGN, sign);
        fragment.setArguments(args);
        // commitNow, so the page exists before onPostCreate sets its hint.
        getSupportFragmentManager().beginTransaction().replace(R.id.module_container, fragment).commitNow();
    }

    /**
     * The page class of the module, from its "ui" entry.
     */
    protected String getPageClassName() {
        return ConfigureUtils.getMultiValue(module_data, "ui", "");
    }

    @Override
    public void onBackPressed() {
        // The page's goBack in the base also finishes the activity.
        if (fragment instanceof BaseSimpleFragment && onBackToPage()) {
            ((BaseSimpleFragment) fragment).goBack();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Whether the back key goes to the page rather than closing the activity.
     */
    protected boolean onBackToPage() {
        return false;
    }

    /**
     * A page of its own has no next tab.
     */
    @Override
    public void rightClick() {
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * The page is the one shown, once its view is there: it is told so as a pager tells the page
     * it selects.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (fragment != null) {
            // Null when the class isn't held here, or when nothing was restored.
            fragment.setUserVisibleHint(true);
        }
    }
}
