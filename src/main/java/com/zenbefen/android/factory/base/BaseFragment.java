package com.zenbefen.android.factory.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the pages that build their whole view in onCreateView, with no action bar of the
 * base's: getModuleData() runs in onCreate, before it.
 */
public abstract class BaseFragment extends BaseSimpleFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass's own onCreateView replaces the base's, so the base's call to getModuleData
        // there never happens. It is made here instead, once sign and module_data are read.
        getModuleData();
    }

    @Override
    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
