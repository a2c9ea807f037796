/*
 * Hosts a Tencent X5 web component inside a fragment and connects the action bar, edge gestures,
 * analytics and screenshot events around it. onCreate reads the link and its flags from the
 * arguments, mostly through substring checks on the URL, and getModuleData reads colors and layout
 * flags from the configuration. getContentView builds the CompWeb view once, configures it in a
 * fixed order and reuses it afterward. The web component reports back through the ICompWebCallBack
 * field, which updates the title, the back state and the loading or failure views, and
 * updateButton2 rebuilds the action bar buttons from whether the web history can go back.
 * Lifecycle calls are forwarded to the web view, and page start and end reports are paired through
 * the servicePageTrackBegin and listContainerPageTrackBegin flags.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.base.BaseSlidingActivity;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.comp.CompWeb;
import com.zenbefen.android.factory.compweb.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ScreenShotListenManager;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.actionbar.HGLActionBar;
import com.zenbefen.android.factory.views.comp.web.CompWebBase;
import com.zenbefen.android.factory.views.comp.web.ICompWebCallBack;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsPageType;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Method;
import java.util.HashMap;

public class X5OutLinkFragment extends BaseSimpleFragment {
    /**
     * Read from the sign_of_listcontainer argument and used in onCreate so that a more-module
     * container is never tracked as a list container page.
     */
    protected String containerSign;//列表容器的sign
    /**
     * Taken from the Statistics_Column_Name argument; when it is empty,
     * sendListContainerNewsReport sends neither start nor end reports.
     */
    protected String statisticsTagName;
    private String statisticsTagId;
    private String fromPage;

    /**
     * Created in onCreate; listening is started in onResume and stopped in onPause, so screenshot
     * callbacks arrive only while the fragment is resumed.
     */
    private ScreenShotListenManager screenShotListenManager;

    /**
     * Created by initX5View during the first getContentView call and null before that, which is
     * why the lifecycle forwards check it first.
     */
    protected CompWebBase webBase;

    /**
     * Edge strips laid over the web view whose touches feed the two gesture detectors built in
     * initListener.
     */
    private View webview_gesture_left, webview_gesture_right;
    /**
     * Set by the web component through callBack.enableGoBack; while false, both edge strips return
     * false from onTouch and let touches fall through.
     */
    private boolean enableBack = true;

    private ProgressBar progress;
    /**
     * Set to true when a special back reloads the home page; this class never resets it, and once
     * it is true updateButton2 treats the page as having no history whatever webCanGoBack says.
     */
    private boolean isHomePage = false;
    /**
     * mUrl is the link the fragment was opened with, and mCurrentUrl is the last URL that finished
     * loading; updateImageState compares the two to hide the left buttons on the start page.
     */
    private String mUrl;
    private String mCurrentUrl;
    private int webNavTextcolor;
    /**
     * True while the left return text or right close icon added by updateImageState is showing, so
     * that it is added only once per run of history.
     */
    private boolean btnChanged = false;
    protected boolean isModSignUp = false;
    /**
     * Menu ids passed to the action bar when items are added and matched again in onMenuClick.
     */
    private static final int SHARE_MENU = 16;
    private static final int CLEAR_VIEW = 17;
    private static final int GOBACK = 18;
    private static final int SHOW_OUTLINK_MENU = 19;
    private int navBarBackground;
    /**
     * Keeps super.initActionBar to a single run for a tab-level page, because updateButton2 calls
     * initActionBar again every time the history becomes empty.
     */
    private boolean isMainWebInitActionbarFinished = false;
    /**
     * Set when the URL contains showOutlinkMenu=1; it gates the menu item added by
     * showOutlinkMenu().
     */
    protected boolean showOutlinkMenu = false;
    /**
     * 是否清除历史并且webView返回主界面
     */
    protected boolean webSpecialBack = false;
    /**
     * True when mxu_params contains showProgress=0.
     */
    protected boolean isHideProgress = false;
    private int navBarTitleColor;
    private static final int CLOSE_VIEW = 20;
    /**
     * From the navCloseImageBtnOnRight config value, default off; it chooses between a left return
     * text button and a right close icon.
     */
    private boolean navCloseImageBtnOnRight = false;
    /**
     * Set when the URL contains forbiddenLeftSlid=1; it stops the left-edge fling from calling
     * goBack.
     */
    private boolean leftSlideForbidden = false;
    private boolean backToWebHome = false;
    /**
     * Either this flag or isModuleLevel2 makes isSubActivityWeb return true.
     */
    private boolean isMoreModule = false;//是否是更多模块
    private boolean isModuleLevel2 = false;//模块层级深度是2级
    /**
     * When true, page start and end reports labelled 服务页 are sent on resume, pause and visibility
     * changes; servicePageTrackBegin records that a start was sent with no matching end yet.
     */
    public boolean isServicePage = false;
    public boolean servicePageTrackBegin = false;
    /**
     * Computed in onCreate; it works like the service page pair but goes through
     * sendListContainerNewsReport.
     */
    public boolean isListContainerPage = false;
    public boolean listContainerPageTrackBegin = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments may be absent; then mUrl stays null and every flag derived from the URL keeps
        // its false default.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUrl = bundle.getString("outLink");
            isModSignUp = bundle.getBoolean("is_sign_up", false);
            mCurrentUrl = mUrl;
            String mxuParams = bundle.getString("mxu_params");
            if (!Util.isEmpty(mxuParams)) {
                // A plain substring test, so any mxu_params text that contains showProgress=0
                // hides the progress.
                isHideProgress = mxuParams.contains("showProgress=0");
            }
            fromPage = bundle.getString(Constants.H5_FROM_PAGE_FLAG);
            statisticsTagId = bundle.getString("statistics_tag_id");
            statisticsTagName = bundle.getString("Statistics_Column_Name");
            containerSign = bundle.getString("sign_of_listcontainer");
        }
        // TextUtils.isEmpty accepts null, so this also works when the bundle was missing. For
        // example, fromPage equal to String.valueOf(StatsPageType.list_container) with a
        // containerSign that is not a more module gives true.
        isListContainerPage = !TextUtils.isEmpty(fromPage)
                && TextUtils.equals(fromPage, String.valueOf(StatsPageType.list_container))
                && !ConfigureUtils.isMoreModule(containerSign);

        if (!Util.isEmpty(mUrl)) {
            // Both markers are matched anywhere in the URL text, not only as exact query
            // parameters.
            showOutlinkMenu = mUrl.contains("showOutlinkMenu=1");
            webSpecialBack = mUrl.contains("webSpecialBack=1");
        }

        /**
         * 更改WindowFormat为半透明
         */
        if (!Util.isEmpty(mUrl) && mUrl.contains("webtype=vr")) {
            // VR pages switch the window to a translucent pixel format and ask for hardware
            // acceleration.
            mActivity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
            // Android 3.0 及以上开启硬件加速
            try {
                // Build.VERSION.SDK holds the API level as a string; if parsing fails, the empty
                // catch leaves the window flags unchanged.
                if ((Integer.parseInt(Build.VERSION.SDK)) >= Build.VERSION_CODES.HONEYCOMB) {
                    mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                }
            } catch (Exception e) {
            }
        }
        // Only the manager is created here; listening begins in onResume.
        screenShotListenManager = ScreenShotListenManager.newInstance(getActivity());
        leftSlideForbidden = !Util.isEmpty(mUrl) && mUrl.contains("forbiddenLeftSlid=1") ? true : false;
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // isMoreModule and isModuleLevel2 feed isSubActivityWeb, while the colors and the
        // close-button side feed the action bar setup in initActionBar and updateImageState.
        isMoreModule = ConfigureUtils.isMoreModule(sign);
        isModuleLevel2 = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/moduleIsLevel2", ""));
        webNavTextcolor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/webNavTextcolor", "#999999");
        navBarBackground = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarBackground", "#ffffff");
        navBarTitleColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff");
        navCloseImageBtnOnRight = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navCloseImageBtnOnRight", "0"));
    }

    @Override
    public void setDynamicBundle(Bundle bundle) {
        super.setDynamicBundle(bundle);
        // Passes the new bundle on to the web component as well as to the base class.
        webBase.setDynamicBundle(bundle);
    }

    @Override
    protected boolean isBelowActionBar() {
        // Sign-up pages are not laid out below the action bar, which matches the transparent bar
        // that initActionBar gives them.
        if (isModSignUp) {
            return false;
        } else {
            return super.isBelowActionBar();
        }
    }

    /**
     * 同步web可见状态并发送页面统计
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding is forwarded to the web view here; setUserVisibleHint forwards both states.
        if (hidden) {
            if (webBase != null) {
                webBase.fragmentVisible(false);
            }
        }
        // The else-if means a page flagged both as a service page and as a list container only
        // sends service page reports. The begin flag makes repeated calls send at most one start
        // before the next end.
        if (isServicePage) {
            HashMap<String, Object> tmpMap = new HashMap();
            tmpMap.put("come_from_which_pages", String.valueOf(StatsPageType.apps));
            if (hidden) {
                if (servicePageTrackBegin) {
                    HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageEndParams("服务页",tmpMap));
                    servicePageTrackBegin = false;
                }
            } else {
                if (!servicePageTrackBegin) {
                    HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageStartParams("服务页",tmpMap));
                    servicePageTrackBegin = true;
                }
            }
        } else if (isListContainerPage) {
            sendListContainerNewsReport(hidden);
        }
    }

    public void sendListContainerNewsReport(boolean hidden) {
        // hidden=false sends a 新闻列表页 start and sets the flag, and hidden=true sends the matching
        // end and clears it; with an empty statisticsTagName neither happens and the flag stays as
        // it was.
        HashMap<String, Object> tmpMap = new HashMap();
        tmpMap.put("data_column_id", statisticsTagId);
        tmpMap.put("data_column_name", statisticsTagName);
        tmpMap.put("come_from_which_pages", String.valueOf(StatsPageType.list_container));
        if (hidden) {
            if (listContainerPageTrackBegin && !TextUtils.isEmpty(statisticsTagName)) {
                listContainerPageTrackBegin = false;
                HGLNewsReport.sendNewsReportWithDict(
                        NewsReportDataUtil.getPageEndParams("新闻列表页",tmpMap));
            }
        } else {
            if (!listContainerPageTrackBegin && !TextUtils.isEmpty(statisticsTagName)) {
                listContainerPageTrackBegin = true;
                HGLNewsReport.sendNewsReportWithDict(
                        NewsReportDataUtil.getPageStartParams("新闻列表页",tmpMap));
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // May run before the view exists, while webBase is still null, so the null check is
        // needed.
        if (webBase != null) {
            webBase.fragmentVisible(isVisibleToUser);
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The view is inflated and configured only on the first call; later calls return the
        // cached tree with the same web component and its history.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.outlink_x5bridge_main, null);
            mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map,
                    "attrs/globalBackground", "#ffffff"));
            progress = mContentView.findViewById(R.id.progress);
            webview_gesture_left = mContentView.findViewById(R.id.webview_gesture_left);
            webview_gesture_right = mContentView.findViewById(R.id.webview_gesture_right);
            // initBaseViews runs before initX5View, and initX5View must run before any webBase
            // call because it creates webBase. The web component is then given its attributes,
            // arguments and callback before init, and showData runs last.
            initBaseViews(mContentView);
            //初始化WebView
            initX5View();
            webBase.setAttr(mActivity, sign, actionBar);
            webBase.setData(getArguments());
            webBase.setCallBack(callBack);
            webBase.init();
            webBase.setAFragment(this);
            webBase.setLoadingProgressBar(progress);
            webBase.showData();
            //初始化监听
            initListener();
            // Needs webBase.getWebView(), so it must follow the web component setup above.
            initCCBCSdk();
        }
        // A cached view can still be attached to the parent from an earlier creation, and adding a
        // view that already has a parent throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    private void initCCBCSdk() {
        try {
            // Loads ModCCB4Util by name and calls its static init(WebView, Activity), which is why
            // invoke gets a null receiver; if the class or method is missing, the exception is
            // printed and setup carries on.
            Class clazz = Class.forName("com.zenbefen.android.factory.ModCCB4Util");
            Method m = clazz.getMethod("init", WebView.class, Activity.class);
            m.invoke(null, webBase.getWebView(), mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initX5View() {
        FrameLayout frameLayout = mContentView.findViewById(R.id.container);

        // Web caching is off unless the enableWebViewCache config value is set; the new component
        // fills the container frame.
        boolean enableWebCache = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/enableWebViewCache", "0"));
        webBase = new CompWeb(mContext,enableWebCache);
        frameLayout.addView(webBase);
    }

    private void initListener() {
        /**
         * 左边缘右滑手势回退上页
         */
        final GestureDetector leftTouchGesture = new GestureDetector(mContext, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Any fling that starts on the left strip, in any direction, counts as a back
                // gesture.
                if (!leftSlideForbidden) {
                    goBack();
                }
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
        });
        /**
         * 右边缘左滑切换tab
         */
        final GestureDetector rightTouchGesture = new GestureDetector(mContext, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                ((HomeEvent) getActivity()).rightClick();
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
        });

        webview_gesture_left.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning true consumes the whole touch stream, so the detector sees it from
                // down to up; returning false lets the web view underneath handle the touch.
                if (enableBack) {
                    leftTouchGesture.onTouchEvent(event);
                    return true;
                } else {
                    return false;
                }
            }
        });

        webview_gesture_right.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (enableBack) {
                    rightTouchGesture.onTouchEvent(event);
                    return true;
                } else {
                    return false;
                }
            }

        });
    }

    private ICompWebCallBack callBack = new ICompWebCallBack() {

        @Override
        public void enableGoBack(boolean enable) {
            // Stores the flag read by the edge strips and mirrors it into a WebActivity host.
            enableBack = enable;
            if (mActivity instanceof WebActivity) {
                ((WebActivity) mActivity).setWebBackEnable(enable);
            }
        }

        @Override
        public void onPageStarted(String url) {
            // Shows the loading text only while the web view has no title yet, so a page that
            // already has one keeps it during navigation.
            if (TextUtils.isEmpty(webBase.getWebView().getTitle())) {
                setHeaderText(Util.getString(R.string.web_loading));
            }
        }

        @Override
        public void onPageFinished(String url) {
            // Remembered so that updateImageState can tell whether the page is back at the URL it
            // was opened with.
            mCurrentUrl = url;

            if (webBase != null) {
                if (webBase.getWebView() != null) {
                    setHeaderText(webBase.getWebView().getTitle());
                }
            }
        }

        @Override
        public void onScrollChanged(int l, int t) {
            // Fades the action bar in over the first (screen width * 0.64 - action bar height)
            // pixels of vertical scroll offset t. With WIDTH 1000 and a 140 px bar the range is
            // 500, so t = 250 gives alpha 127, which is "7f".
            if (t < Variable.WIDTH * 0.64 - actionBar.getHeight()) { // 获取alpha，范围为0到255
                // The multiplication t * 255 happens in int before widening to double, so very
                // large t could overflow. The guard above keeps t below the range, so the result
                // stays in 0..254.
                int alpha = (int) (t * 255 / (Variable.WIDTH * 0.64 - actionBar.getHeight())); // 对应设置actionbar的透明度
                // Two hex alpha digits are put in front of FFFFFF to form #AARRGGBB white; padding
                // a single digit keeps the length at nine, so alpha 5 gives #05FFFFFF.
                String color = "#";
                if (Integer.toHexString(alpha).length() == 1) {
                    color = color + "0" + Integer.toHexString(alpha) + "FFFFFF";
                } else {
                    color = color + Integer.toHexString(alpha) + "FFFFFF";
                }
                Log.e("SZH", "color:" + color);
                actionBar.setBackgroundColor(Color.parseColor(color));
            } else {
                actionBar.setBackgroundColor(Color.WHITE);
            }
        }

        @Override
        public void updateButton() {
            updateButton2();
        }

        @Override
        public void showData() {
            dataShown();
        }

        @Override
        public void showLoading() {
            dataLoading();
        }

        @Override
        public void showFailure() {
            dataShowFailure();
        }
    };

    @Override
    protected void initActionBar() {
        // A hidden action bar gets no setup at all, and a BaseSlidingActivity host uses only the
        // base setup.
        if (hide_actionBar) {
            Util.setVisibility(actionBar, View.GONE);
            return;
        } else {
            if (mContext instanceof BaseSlidingActivity) {
                super.initActionBar();
                return;
            }
            // Sign-up pages get a transparent bar with a back icon, no title and, unless
            // is_show_share is 0, a share menu that runs shareData() in the page.
            if (isModSignUp) {
                actionBar.setBackView(R.drawable.nav_back_selector);
                actionBar.setBackgroundColor(Color.TRANSPARENT);
                if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/is_show_share", "1"))) {
                    actionBar.addMenu(SHARE_MENU, R.drawable.outlink_menu_selector);
                }
                actionBar.setTitle("");
                actionBar.setDividerVisible(false);
                Util.setVisibility(actionBar.getTitleView(), View.GONE);
            } else {
                showOutlinkMenu();
                if (webBase != null && webBase.getWebView() != null) {
                    if (!TextUtils.isEmpty(webBase.getWebView().getTitle())) {
                        setHeaderText(webBase.getWebView().getTitle());
                    }
                }
                // Sub pages get a left return text or a right close icon depending on config, and
                // a background image from config takes precedence over the navBarBackground color.
                if (isSubActivityWeb()) {
                    if (!navCloseImageBtnOnRight) {
                        actionBar.addLeftView(GOBACK, getLeftBackView(webNavTextcolor));
                    } else {
                        actionBar.addMenu(CLOSE_VIEW, getNavBarImageView(R.drawable.web_close, true));
                    }
                    actionBar.setBackView(R.drawable.nav_back_selector);
                    actionBar.getBackground().setAlpha(Variable.ACTIONBAR_ALPHA);
                    Drawable drawable = ThemeUtil.getDrawable(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarBackgroundImage", ""));
                    if (drawable != null) {
                        actionBar.setBackground(drawable);
                    } else {
                        actionBar.setBackgroundColor(navBarBackground);
                    }
                    actionBar.setTitleColor(navBarTitleColor);
                } else {
                    // Tab-level pages run the base setup once; later calls only remove menu id 1.
                    if (!isMainWebInitActionbarFinished) {
                        super.initActionBar();
                    }
                    isMainWebInitActionbarFinished = true;
                    actionBar.removeMenu(1);
                }
            }
        }
    }

    public void setHeaderText(final String txt) {
        if (webBase != null && webBase.showWebTitle()) {
            // Posted to the web view's message queue so the title is set on the UI thread; nothing
            // happens when webBase is null or showWebTitle() is false.
            webBase.post(new Runnable() {
                @Override
                public void run() {
                    actionBar.setTitleWithLength(txt);
                }
            });
        }

    }

    @Override
    public void onMenuClick(int menuId, View v) {
        // Any exception from a handler is caught and printed, so a failing menu action does
        // nothing further.
        try {
            switch (menuId) {
                case GOBACK:
                    if (webBase != null && webBase.webCanGoBack()) {
                        // With webSpecialBack, the page is reloaded instead of stepping back, and
                        // isHomePage makes updateButton2 rebuild the bar as if there were no
                        // history.
                        if (webSpecialBack) {  //清除历史并重新加载主页
                            isHomePage = true;
                            updateButton2();
                            webBase.reload();
                        } else {
                            webBase.webGoBack();
                        }
                    } else {
                        // With no web history left, a sub page closes itself, while a tab-level
                        // page goes through tabWebViewClose.
                        if (isSubActivityWeb()) {
                            goBack();
                        } else {
                            tabWebViewClose(v);
                        }
                    }
                    break;
                case CLOSE_VIEW:
                // Close and clear leave the page at once, whatever history remains.
                case CLEAR_VIEW:
                    if (isSubActivityWeb()) {
                        if (backToWebHome) {
                            backToWebHome();
                        } else {
                            goBack();
                        }
                    } else {
                        tabWebViewClose(v);
                    }
                    break;
                case SHARE_MENU:
                    webBase.loadUrl("javascript:shareData()");
                    break;
                case SHOW_OUTLINK_MENU:
                    if (webBase != null) {
                        webBase.goShareInvoke();
                    }
                    break;
                // BACK_MENU is handled the same way as GOBACK. tabWebViewClose also passes BACK_MENU to
                // the base class to close the page.
                case HGLActionBar.BACK_MENU:
                    if (webBase != null && webBase.webCanGoBack()) {
                        if (webSpecialBack) {  //清除历史并重新加载主页
                            isHomePage = true;
                            updateButton2();
                            webBase.reload();
                        } else {
                            webBase.webGoBack();
                        }
                    } else {
                        if (isSubActivityWeb()) {
                            goBack();
                        } else {
                            tabWebViewClose(v);
                        }
                    }
                    break;
                default:
                    super.onMenuClick(menuId, v);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void tabWebViewClose(View v) {
        // With a tabbed main UI and a module that is not a more module, closing returns to the web
        // home instead. Otherwise the base class handles BACK_MENU directly, so this class's own
        // BACK_MENU case is not entered again.
        if (ConfigureUtils.getMainUI() == MainUI.tabbed && !ConfigureUtils.isMoreModule(sign) && webBase != null) {//底部导航下回到web首页
            backToWebHome();
        } else {
            super.onMenuClick(HGLActionBar.BACK_MENU, v);
        }
    }

    private void backToWebHome() {
        // Steps back through every history entry, reloads, and one second later clears the history
        // and refreshes the buttons, so the bar no longer offers a back step.
        clearAllWeb();
        webBase.reload();
        webBase.postDelayed(new Runnable() {
            @Override
            public void run() {
                webBase.getWebView().clearHistory();
                updateButton2();
            }
        }, 1000);
    }

    public void clearAllWeb() {
        // Recurses once per entry while webCanGoBack() reports history; with three entries it
        // makes three webGoBack calls and then stops.
        if (webBase != null && webBase.webCanGoBack()) {
            webBase.webGoBack();
            clearAllWeb();
        }
    }

    protected void dataShowFailure() {
        // These map the web component's load states onto the base class containers for failure,
        // progress and content.
        showLoadingFailureContainer(false, mContentView);
    }

    protected void dataLoading() {
        showProgressView(false, mContentView);
    }

    protected void dataShown() {
        showContentView(false, mContentView);
    }

    public void updateButton2() {
        // For a tab-level page opened with a URL: while there is history and the page is not
        // marked as home, it shows the back icon, resets btnChanged and re-adds the outlink menu.
        // Otherwise it rebuilds the bar from scratch.
        if (!isSubActivityWeb() && !TextUtils.isEmpty(mUrl)) {
            if (webBase.webCanGoBack() && !isHomePage) {
                actionBar.setBackView(R.drawable.nav_back_selector);
                btnChanged = false;
                actionBar.removeMenu(1);
                showOutlinkMenu();
            } else {
                actionBar.removeAllLeftView();
                if (navCloseImageBtnOnRight) {
                    actionBar.removeMenu(CLOSE_VIEW);
                }
                // Removed before initActionBar because initActionBar adds the outlink menu again
                // through showOutlinkMenu.
                actionBar.removeMenu(SHOW_OUTLINK_MENU);
                initActionBar();
            }
        } else {
            actionBar.removeMenu(1);
            showOutlinkMenu();
        }
        // Sliding hosts keep the base bar, so the return and close buttons are not managed for
        // them.
        if (!(mContext instanceof BaseSlidingActivity)) {
            updateImageState();
        }

    }

    private void updateImageState() {
        try {
            // When history first appears, a left return text or a right close icon is added, and
            // btnChanged stops it from being added twice. When the history empties, it is removed
            // and the flag resets.
            if (!btnChanged && webBase.webCanGoBack()) {
                btnChanged = true;
                actionBar.removeLeftView(GOBACK);
                if (!navCloseImageBtnOnRight) {
                    actionBar.addLeftView(CLEAR_VIEW, getLeftClearView(webNavTextcolor, Util.getString(R.string.str_return)));
                } else {
                    actionBar.addMenu(CLOSE_VIEW, getNavBarImageView(R.drawable.web_close, true)).setVisibility(View.VISIBLE);
                }
            } else if (!webBase.webCanGoBack()) {
                btnChanged = false;
                actionBar.removeLeftView(CLEAR_VIEW);
                if (navCloseImageBtnOnRight) {
                    actionBar.removeMenu(CLOSE_VIEW);
                }
            }
            // A tab-level page that is back at its original URL shows no left buttons at all.
            if (!isSubActivityWeb() && TextUtils.equals(mCurrentUrl, mUrl)) {
                actionBar.removeAllLeftView();
                if (navCloseImageBtnOnRight) {
                    actionBar.removeMenu(CLOSE_VIEW);
                }
            }
        } catch (Exception e) {

        }
    }

    private void showOutlinkMenu() {
        // Callers remove the old entry first where needed; this method only adds.
        if (!showOutlinkMenu) {
            return;
        }
        actionBar.addMenu(SHOW_OUTLINK_MENU, R.drawable.outlink_menu_selector);
    }

    protected boolean isSubActivityWeb() {
        FragmentActivity activity = getActivity();
        // Pages hosted in WebActivity or ModuleActivity, or configured as level-2 or more modules,
        // count as sub pages; tab-level web pages do not. A null activity fails both instanceof
        // tests.
        boolean notMainWebActivity = activity instanceof WebActivity || activity instanceof ModuleActivity;
        boolean isSubPageWeb = false;
        if (notMainWebActivity || isModuleLevel2 || isMoreModule) {
            isSubPageWeb = true;
        }
        return isSubPageWeb;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (webBase != null) {
            webBase.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webBase != null) {
            webBase.onResume();
        }
        // Starts a report only if none is pending, so that together with onHiddenChanged each
        // start is followed by exactly one end in onPause or when hidden.
        if (isServicePage && !servicePageTrackBegin) {
            HashMap<String, Object> tmpMap = new HashMap();
            tmpMap.put("come_from_which_pages", String.valueOf(StatsPageType.apps));
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageStartParams("服务页",tmpMap));
            servicePageTrackBegin = true;
        } else if (isListContainerPage && !listContainerPageTrackBegin) {
            sendListContainerNewsReport(false);
        }
        // Screenshots are watched only between resume and pause.
        startScreenShotListen();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webBase != null) {
            webBase.onPause();
        }
        if (isServicePage && servicePageTrackBegin) {
            HashMap<String, Object> tmpMap = new HashMap();
            tmpMap.put("come_from_which_pages", String.valueOf(StatsPageType.apps));
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageEndParams("服务页",tmpMap));
            servicePageTrackBegin = false;
        } else if (isListContainerPage && listContainerPageTrackBegin) {
            sendListContainerNewsReport(true);
        }
        // Ends the pending report and stops screenshot listening, the mirror image of onResume.
        stopScreenShotListen();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webBase != null) {
            webBase.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webBase != null) {
            webBase.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (webBase != null) {
            webBase.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webBase != null) {
            webBase.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (webBase != null) {
            webBase.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Builds a 15sp text button with wrap_content size in the given color; getLeftBackView does
     * the same with the fixed return string.
     */
    public TextView getLeftClearView(int color, String str) {
        TextView textView = Util.getNewTextView(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setText(str);
        textView.setTextSize(15f);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(color);
        return textView;
    }


    public TextView getLeftBackView(int color) {
        TextView textView = Util.getNewTextView(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setText(ResourceUtils.getString(R.string.str_return));
        textView.setTextSize(15f);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(color);
        return textView;
    }

    public ImageView getNavBarImageView(int resId, boolean needPadding) {
        ImageView imageView = new ImageView(mContext);
        ThemeUtil.setImageResource(imageView, resId);
        // The icon box is 40dp square, and a 9dp padding on each side leaves 22dp for the image.
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(Util.dip2px(40), Util.dip2px(40)));
        int padding = needPadding ? Util.dip2px(9) : 0;
        imageView.setPadding(padding, padding, padding, padding);
        return imageView;
    }

    /**
     * Returns whether a back step was taken; it is false when webBase is null or the history is
     * empty.
     */
    public boolean webGoBack() {
        if (webBase == null) {
            return false;
        }
        boolean canGoBack = webBase.webCanGoBack();
        if (canGoBack) {
            webBase.webGoBack();
        }
        return canGoBack;
    }

    private void startScreenShotListen() {
        if (screenShotListenManager != null) {
            // Each resume sets a fresh listener; a screenshot calls onScreenShot() in the page,
            // and the image path is not passed on.
            screenShotListenManager.setListener(new ScreenShotListenManager.OnScreenShotListener() {
                @Override
                public void onShot(String imagePath) {
                    webBase.loadUrl("javascript:onScreenShot()");
                }
            });
            screenShotListenManager.startListen();
        }
    }

    private void stopScreenShotListen() {
        if (screenShotListenManager != null) {
            screenShotListenManager.stopListen();
        }
    }

    @Override
    public void goBack() {
        // CompWeb gets the first chance to handle back; if it does, the page stays.
        if (webBase instanceof CompWeb && ((CompWeb) webBase).dispatchGoBack()) {
            return;
        }

        // Any custom view shown by the web component is hidden before the base class leaves the
        // page.
        if (webBase instanceof CompWeb) {
			((CompWeb) webBase).mX5WebViewUtil.hideCustomView();
		}
        super.goBack();
        LogUtil.d("X5WebView", "goBack>>>>>>>>>>>>>>>X5");
    }

    @Override
    public void left2Right() {

    }
}
