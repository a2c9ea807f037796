package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.actionbar.HGLActionBar;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

/**
 * Base of the module pages. In onCreate it reads sign, module_data, api_data and mxuParamsMap
 * from the arguments and the configuration; the view is built as getModuleData(), then
 * initActionBar(), then getContentView(), whose view becomes the body below the action bar
 * (over it when isBelowActionBar() is false), with the loading and failure views on top.
 */
public class BaseSimpleFragment extends Fragment implements HGLActionBar.OnMenuClickListener {

    protected Activity mActivity;
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected Map<String, String> mxuParamsMap;
    protected HGLActionBar actionBar;
    protected boolean hide_actionBar;
    protected View mContentView;
    protected View mRequestLayout;
    protected View mLoadingFailureLayout;
    protected DataRequestUtil mDataRequestUtil;
    protected SharedPreferenceService mSharedPreferenceService;
    protected FinalDb fdb;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext must be set here, ahead of onCreate, which hands it to SharedPreferenceService.
        mContext = context;
        mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments read as an empty bundle: sign is then null, mxu_params is null and
        // hide_actionBar is false.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        sign = args.getString(Go2Util.KEY_SIGN);
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = ConfigureUtils.getApiData(module_data);
        mxuParamsMap = Go2Util.parseParams(args.getString("mxu_params"));
        hide_actionBar = args.getBoolean("hide_actionBar", false);
        // Each page gets a request helper of its own, and onDestroy destroys it.
        mDataRequestUtil = new DataRequestUtil();
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        fdb = BaseApplication.getInstance().getFinalDb();
        // Paired with unregister in onDestroy. Moving either one breaks the pairing.
        EventUtil.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        // Runs before initActionBar and getContentView, so both can use what it reads.
        getModuleData();
        actionBar = new HGLActionBar(mContext);
        actionBar.setOnMenuClickListener(this);
        initActionBar();
        // Applied after initActionBar has run.
        if (hide_actionBar) {
            actionBar.setHide_actionBar(true);
        }
        FrameLayout body = new FrameLayout(mContext);
        // The body is passed only for the layout params; false keeps the view unattached until it
        // is added below.
        View request = inflater.inflate(R.layout.request_loading_layout, body, false);
        View failure = inflater.inflate(R.layout.loading_failure_layout, body, false);
        mRequestLayout = request;
        mLoadingFailureLayout = failure;
        failure.setOnClickListener(v -> onLoadingFailureClick());
        // Both start hidden. The show methods switch them.
        request.setVisibility(View.GONE);
        failure.setVisibility(View.GONE);
        View content = getContentView(inflater);
        if (content != null) {
            // A content view still in an earlier parent (such as an mContentView kept from a
            // previous onCreateView) is taken out first, because addView throws for a view that
            // already has a parent.
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            body.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // Added after the content, so in the FrameLayout they draw over it.
        body.addView(request);
        body.addView(failure);
        if (isBelowActionBar()) {
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(actionBar);
            // A height of 0 with weight 1 gives the body all the height the action bar leaves.
            root.addView(body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            return root;
        }
        FrameLayout root = new FrameLayout(mContext);
        root.addView(body, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Added last, the bar lies over the top of the body instead of above it.
        root.addView(actionBar);
        return root;
    }

    @Override
    public void onDestroy() {
        EventUtil.getInstance().unregister(this);
        mDataRequestUtil.destroy();
        super.onDestroy();
    }

    /**
     * Reads what the page needs from module_data and the arguments; runs before the view is
     * built.
     */
    protected void getModuleData() {
    }

    /**
     * Sets up the action bar: the title from the arguments, and the back button on a page of its
     * own.
     */
    protected void initActionBar() {
        Bundle args = getArguments();
        // Null arguments give no title, and an empty title leaves the bar's title as it is.
        String title = args == null ? null : args.getString("title");
        if (!Util.isEmpty(title)) {
            actionBar.setTitle(title);
        }
        // The back view appears only when the activity isn't its task's root, so a first screen
        // has none.
        if (mActivity != null && !mActivity.isTaskRoot()) {
            actionBar.setBackView(R.drawable.nav_back);
        }
    }

    /**
     * The page's body; a base page without one of its own shows mContentView.
     */
    protected View getContentView(LayoutInflater inflater) {
        // Null unless set, and then the body holds only the loading and failure views.
        return mContentView;
    }

    protected boolean isBelowActionBar() {
        return true;
    }

    /**
     * Points mRequestLayout and mLoadingFailureLayout at the ones in the page's own layout.
     */
    protected void initBaseViews(View view) {
        View request = view.findViewById(R.id.request_layout);
        View failure = view.findViewById(R.id.loading_failure_layout);
        // Only a view that is found replaces the base's. A layout without one keeps the base's
        // view.
        if (request != null) {
            mRequestLayout = request;
        }
        if (failure != null) {
            mLoadingFailureLayout = failure;
            failure.setOnClickListener(v -> onLoadingFailureClick());
        }
    }

    /**
     * Tapping the failure view; pages that can reload do it here.
     */
    protected void onLoadingFailureClick() {
    }

    public void showContentView(boolean animate, View content) {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        Util.setVisibility(content, View.VISIBLE);
    }

    public void showProgressView(boolean animate, View content) {
        // The content is left as it is; in the base layout the loading view lies over it.
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        Util.setVisibility(mRequestLayout, View.VISIBLE);
    }

    public void showLoadingFailureContainer(boolean animate, View content) {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
    }

    public void showToast(String text) {
        CustomToast.showToast(mContext, text, 0);
    }

    @Override
    public void onMenuClick(int id, View view) {
        if (id == HGLActionBar.BACK_MENU) {
            goBack();
        }
    }

    public void goBack() {
        // Closes the whole activity, not just this page. There is nothing to close once the page
        // is detached.
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    /**
     * A swipe from the left edge; a page that takes it as back does so here.
     */
    public void left2Right() {
    }

    /**
     * New arguments handed to a page that is already shown.
     */
    public void setDynamicBundle(Bundle bundle) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
    }
}
