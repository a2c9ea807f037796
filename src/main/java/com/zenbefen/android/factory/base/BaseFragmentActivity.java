/*
 * Gives the app's activities shared setup and helpers. onCreate resolves the module from the
 * intent's sign and looks up its module and api data. It also takes the shared request, preference
 * and database objects, and builds a fresh action bar whose menu clicks return to onMenuClick.
 * Subclasses must call super.onCreate first, because the protected fields stay null until it runs.
 * Permission requests go through requestPermission, which keeps one pending callback and request
 * code; onRequestPermissionsResult matches them and then clears them.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.actionbar.HGLActionBar;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.rom.PermissionUtil;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/**
 * Base of the app's activities: sign, module_data, api_data and bundle (the intent's "extra")
 * are read before the subclass's onCreate goes on.
 */
public class BaseFragmentActivity extends FragmentActivity implements HGLActionBar.OnMenuClickListener {

    protected Activity mActivity;
    protected Context mContext;
    protected String sign;
    protected Bundle bundle;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected HGLActionBar actionBar;
    protected DataRequestUtil mDataRequestUtil;
    protected SharedPreferenceService mSharedPreferenceService;
    protected FinalDb fdb;
    /**
     * Only one pending request is kept: a second requestPermission before the first answer
     * replaces this callback and code.
     */
    private PermissionUtil.IPermissionCallBack permissionCallBack;
    private int permissionRequestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
        // sign is null when the intent carries none, and is passed to ConfigureUtils as is.
        sign = getIntent().getStringExtra(Go2Util.KEY_SIGN);
        bundle = getIntent().getBundleExtra(Go2Util.KEY_EXTRA);
        // A missing extra becomes an empty Bundle, so subclasses read from bundle without a null
        // check.
        if (bundle == null) {
            bundle = new Bundle();
        }
        module_data = ConfigureUtils.getModuleData(sign);
        // Derived from module_data, so it must follow the line above.
        api_data = ConfigureUtils.getApiData(module_data);
        mDataRequestUtil = DataRequestUtil.getInstance(this);
        mSharedPreferenceService = SharedPreferenceService.getInstance(this);
        fdb = BaseApplication.getInstance().getFinalDb();
        actionBar = new HGLActionBar(this);
        actionBar.setOnMenuClickListener(this);
    }

    /**
     * Calls back at once when every permission is held, else asks the user first.
     */
    public void requestPermission(int requestCode, String[] permissions, PermissionUtil.IPermissionCallBack callBack) {
        boolean granted = true;
        for (String permission : permissions) {
            // &= still checks every permission, and any one not granted makes the result false. An
            // empty array stays true, so the callback runs at once.
            granted &= checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callBack.permissionsGranted();
            return;
        }
        permissionCallBack = callBack;
        // Kept so that a result for another request code is ignored below.
        permissionRequestCode = requestCode;
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with no pending callback, or with another code, go only to super.
        if (permissionCallBack == null || requestCode != permissionRequestCode) {
            return;
        }
        PermissionUtil.IPermissionCallBack callBack = permissionCallBack;
        // Cleared before the callback runs, so one result can't fire it twice and the callback may
        // start a new request.
        permissionCallBack = null;
        // An empty result array, which Android delivers when the request is interrupted, counts as
        // denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callBack.permissionsGranted();
        } else {
            callBack.permissionsDenied();
        }
    }

    @Override
    public void onMenuClick(int id, View view) {
        // Only the back menu is handled here; other ids need an override in the subclass.
        if (id == HGLActionBar.BACK_MENU) {
            goBack();
        }
    }

    public void goBack() {
        finish();
    }

    public void showToast(String text) {
        CustomToast.showToast(this, text, 0);
    }
}
