/*
 * Builds a bare container view and, the first time only, puts the contribution list fragment into
 * it with this page's arguments, while this page's own action bar is turned off.
 */
package com.zenbefen.android.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.fragment.ModContributeStyle11AllFragment;

/**
 * The contribute module's page: holds the contribution list (ModContributeStyle11AllFragment)
 * with this page's arguments; the list shows its own action bar.
 */
public class ModContributeStyle11Fragment extends BaseSimpleFragment {

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Set after super.getModuleData() so this value is the one left in place; the list draws
        // its own bar instead.
        hide_actionBar = true;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        FrameLayout container = new FrameLayout(mContext);
        // The id lets findFragmentById and replace below find this container.
        container.setId(R.id.contribute11_all_container);
        // A list already in the container, such as one the child fragment manager restored, is
        // kept rather than replaced by a fresh one.
        if (getChildFragmentManager().findFragmentById(R.id.contribute11_all_container) == null) {
            ModContributeStyle11AllFragment all = new ModContributeStyle11AllFragment();
            all.setArguments(getArguments());
            getChildFragmentManager().beginTransaction().replace(R.id.contribute11_all_container, all).commit();
        }
        return container;
    }
}
