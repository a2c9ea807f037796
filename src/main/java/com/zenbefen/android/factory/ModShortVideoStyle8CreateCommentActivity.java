/*
 * Shows a bottom-sheet style input for writing a comment or a reply and posts it to a comment-add
 * endpoint. onCreate reads the launch bundle, binds the views and wires the listeners. It also
 * registers with LoginUtil, which receives LoginEvents through EventBus until onDestroy
 * unregisters it. On submit, createComment builds the form map, disables the button and sends the
 * request. The response then decides the outcome: a review or success toast, a score animation, a
 * login prompt, or a failure event, which is posted through EventUtil under the caller's sign.
 * After a successful comment, an optional statistics bean is sent as a comment report.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ScoreBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modshortvideostyle8.R;
import com.zenbefen.android.factory.util.CommentJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Any touch that no view consumes closes the activity, so only taps on the input area keep it
 * open.
 */
public class ModShortVideoStyle8CreateCommentActivity extends Activity {
    protected Context mContext;
    protected Bundle bundle;

    protected EditText mContent;

    protected LinearLayout ll_comment_layout;

    protected TextView mSubmitTv;
    protected TextView comment_submit_cancel;

    protected int isReply;

    /*
     * 提交data参数
     */
    protected String sign;
    protected String content;
    protected String id_2;
    protected String title;
    protected String modId;
    protected String appId;
    protected String columnId;
    protected String cmid;
    protected String fid;
    protected String uidReply;

    private String contentTitle;

    /**
     * Built from the module's "api" config when a module sign is passed. It stays null otherwise,
     * which sends the request to the global comment URL instead.
     */
    private Map<String, String> detailApiData;
    private String moduleSignForApi;
    private CloudStatisticsShareBean statisticsShareBean;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped for custom fonts only when the flag is set, and it must be
        // wrapped before super receives it.
        if (Variable.HAS_NEW_FONT) {
            newBase = CalligraphyContextWrapper.wrap(newBase);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // The sheet slides in from the bottom, while finish() replaces the exit animation with
        // none.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);

        setContentView(R.layout.short_video8_create_comment_layout);
        setFullScreen();
        // getIntentData must run before initViews because isReply picks the input hint.
        // setListener needs the views that initViews finds.
        getIntentData();
        initViews();
        setListener();
        // Registration lets login results reach onEventMainThread, and onDestroy must unregister
        // to match.
        LoginUtil.getInstance(mContext).register(this);
    }

    private void setListener() {
        mSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // With no network, a toast is shown and no request is made.
                if (!Util.isConnected()) {
                    CustomToast.showToast(ModShortVideoStyle8CreateCommentActivity.this, R.string.no_connection, 100);
                    return;
                }
                createComment();
            }
        });

        // This listener only tracks the click, but it makes the layout clickable. Taps inside the
        // layout are then consumed and never reach onTouchEvent, which would close the activity.
        ll_comment_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
            }
        });

        comment_submit_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                finish();
            }
        });

        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This only greys or whitens the submit text, because createComment checks for
                // empty content again itself.
                content = mContent.getText().toString();
                if (content == null || content.length() <= 0) {
                    mSubmitTv.setTextColor(0xFFACACAC);
                } else {
                    mSubmitTv.setTextColor(Color.WHITE);
                }
            }
        });
    }

    private void setFullScreen() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = Variable.WIDTH;
        getWindow().setAttributes(params);
    }

    private void getIntentData() {
        bundle = getIntent().getBundleExtra("extra");
        sign = (bundle != null) ? bundle.getString("sign") : "";
        isReply = bundle.getInt("is_reply", 0);
        id_2 = bundle.getString("content_id");
        cmid = bundle.getString("cmid");
        title = bundle.getString("content_title");
        modId = bundle.getString("mod_uniqueid");
        fid = bundle.getString("fid");
        uidReply = bundle.getString("uid_reply");
        moduleSignForApi = bundle.getString("moduleSignForApi");
        contentTitle = bundle.getString("content_title");

        // An empty module id or app id falls back to "news" before it is sent with the comment.
        if (TextUtils.isEmpty(modId)) {
            modId = "news";
        }
        appId = bundle.getString("app_uniqueid");
        if (TextUtils.isEmpty(appId)) {
            appId = "news";
        }
        columnId = bundle.getString("column_id");

        if (!TextUtils.isEmpty(moduleSignForApi)) {
            Map<String, String> module_data = ConfigureUtils.getModuleData(moduleSignForApi);
            detailApiData = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
        }
        // The value is read untyped from the bundle and cast. If it is absent, the bean is null
        // and commentSucessUploadStatitic does nothing.
        statisticsShareBean = (CloudStatisticsShareBean) bundle.get("CloudStatisticsbean");
    }

    protected void initViews() {
        mSubmitTv = findViewById(R.id.comment_submit_to);
        comment_submit_cancel = findViewById(R.id.comment_submit_cancel);
        ll_comment_layout = findViewById(R.id.ll_comment_layout);
        mContent = findViewById(R.id.comment_edit_input);
        if (isReply == 1) {
            mContent.setHint(getString(R.string.comment_create_hint2));
        }
    }

    public void goBack() {
        finish();
    }

    /**
     * This is reached only for touches that no view handled, such as taps outside the clickable
     * comment layout.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Empty input returns silently. Otherwise the button is disabled until a response or error
     * arrives, which prevents a second submit of the same comment.
     */
    protected void createComment() {

        content = mContent.getText().toString();

        if (TextUtils.isEmpty(content))
            return;

        setSubmitTvClickable(false);

        mSubmitTv.setTextColor(Color.parseColor("#6FB0D7"));
        mSubmitTv.setTextColor(Color.parseColor("#8B8B8B"));
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("content", content);
        map.put("content_id", id_2);
        map.put("contentid", id_2);
        // content_title starts as the title or "", and the next lines replace it with the bundle's
        // content_title when that is non-empty.
        map.put("content_title", TextUtils.isEmpty(title) ? "" : title);
        map.put("mod_uniqueid", modId);
        map.put("app_uniqueid", appId);
        map.put("content", content);
        // The location fields come from shared variables and are sent whatever values they hold.
        map.put("baidu_latitude", Variable.LAT);
        map.put("baidu_longitude", Variable.LNG);
        map.put("address", Variable.LOCATION_CITY_NAME);
        contentTitle = bundle.getString("content_title");
        if (!TextUtils.isEmpty(contentTitle)) {
            map.put("content_title", contentTitle);
        }
        if (!TextUtils.isEmpty(cmid)) {
            map.put("cmid", cmid);
        }
        if (!TextUtils.isEmpty(columnId)) {
            map.put("column_id", columnId);
        }
        // The parent id and replied-to user are sent only for replies, which are marked by
        // is_reply 1.
        if (isReply == 1) {
            map.put("fid", fid);
            map.put("uid_reply", uidReply);
        }

        // The access token is sent only when one is stored, so an anonymous post may come back
        // with a login error.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            map.put("access_token", Variable.SETTING_USER_TOKEN);
        }

        // The module's "addComment_url" is used when module API data exists. Otherwise the global
        // map's "comment/addComment_url" is used.
        String create_url = detailApiData != null ? ConfigureUtils.getUrl(
                detailApiData, "addComment_url") : ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/addComment_url");
        DataRequestUtil.getInstance(getApplicationContext()).post(create_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String res) {
                // The button is re-enabled for every response, whether valid or not, before the
                // response is parsed.
                setSubmitTvClickable(true);
                Util.hideSoftInput(mContent);
                if (ValidateHelper.isHogeValidData(mContext, res)) {
                    ThirdStatisticsUtil.onEventMAgent(mContext, "comment", sign);
                    List<ScoreBean> list = CommentJsonUtil.getScore(res);
                    // An absent or empty score list skips all feedback and just closes the
                    // activity.
                    if (list != null && list.size() > 0) {
                        // A null first score entry is treated as failure and posts a failed event
                        // before closing.
                        if (list.get(0) == null) {
                            if (mContext != null) {
                                CustomToast.showToast(mContext, getString(R.string.comment_create_fail), 101);
                            }
                            EventUtil.getInstance().post(sign, "comment_action_comment", "failed");
                            goBack();
                            return;
                        } else {
                            // The statistics report is sent as soon as the first score entry
                            // exists, before the state is checked.
                            commentSucessUploadStatitic(content);
                            String score = list.get(0).getCopywriting_credit();
                            String state = list.get(0).getState();

                            String success = "";


                            // State "0" shows the review message and posts no event. State "1"
                            // shows the success message and posts success. Any other state posts
                            // success, and its message stays empty.
                            if (TextUtils.equals("0", state)) {
                                success = getString(R.string.comment_create_success_examine);
                            } else if (TextUtils.equals("1", state)) {
                                success = getString(R.string.comment_create_success);
                                EventUtil.getInstance().post(sign, "comment_action_comment", "success");
                            } else {
                                EventUtil.getInstance().post(sign, "comment_action_comment", "success");
                            }

                            // An empty score, "false" or "0" gives a plain toast. Otherwise the
                            // message and the score are joined into one animated text, so a score
                            // of "5" shows the success message followed by 5.
                            if (Util.isEmpty(score) || TextUtils.equals("false", score) || TextUtils.equals("0", score)) {
                                if (mContext != null) {
                                    CustomToast.showToast(mContext, success, 102);
                                }
                            } else {
                                if (mContext != null) {
                                    ShareCallBack.showScoreAnimofCenterText(mContext, success + score, "", 0, true);
                                }
                            }
                        }
                    }

                    goBack();
                } else {
                    // A response with either login marker shows a prompt and opens login after
                    // 1000 ms. Other invalid responses leave the activity open with the button
                    // re-enabled.
                    if (res.contains("USER_NOT_LOGIN") || res.contains("NOTLOGIN")) {
                        CustomToast.showToast(mContext, getString(R.string.comment_create_need_login), 100);
                        Util.getHandler(mContext).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                                    @Override
                                    public void onLoginSuccess(Context context) {
                                        // This runs only on a successful login and re-enables the
                                        // button, so the user can submit again.
                                        setSubmitTvClickable(true);
                                    }
                                });
                            }
                        }, 1000);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On a network error, the button is restored, the error is shown and a failed
                // event is posted under the caller's sign.
                setSubmitTvClickable(true);
                ValidateHelper.showFailureError(ModShortVideoStyle8CreateCommentActivity.this, error);
                EventUtil.getInstance().post(sign, "comment_action_comment", "failed");
            }
        }, map);
    }

    /**
     * Clickability and color change together, so the button's look always matches whether it can
     * be pressed.
     */
    private void setSubmitTvClickable(boolean isClickable) {
        if (isClickable) {
            mSubmitTv.setClickable(true);
            mSubmitTv.setTextColor(Color.parseColor("#6EB5C5"));
        } else {
            mSubmitTv.setClickable(false);
            mSubmitTv.setTextColor(Color.parseColor("#8B8B8B"));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
        System.gc();
    }

    /**
     * EventBus delivers this on the main thread, and the event is passed to LoginUtil to finish
     * the login flow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        LoginUtil.getInstance(mContext).onEventMainThread(event);
    }

    /**
     * The bean's sign picks the report builder, with "content" used when the sign is empty.
     * "default" and "live" have their own builders, and every other value, including "content",
     * uses the generic one. The comment text is stored in the bean, and extra data is set just
     * before sending.
     */
    protected void commentSucessUploadStatitic(String commentContent) {
        if (statisticsShareBean != null) {
            String moduleType;
            if (!TextUtils.isEmpty(statisticsShareBean.getStsatis_sign())) {
                moduleType = statisticsShareBean.getStsatis_sign();
            } else {
                moduleType = "content";
            }
            statisticsShareBean.setCommentContent(commentContent);
            HGLNewsReport.setExtraDatas(NewsReportExtraUtil.getTRSExtraParams("评论页", "发布评论成功", "评论", "C01"));
            switch (moduleType) {
                case "default":
                    HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getDefaultContentParams(mContext, statisticsShareBean, String.valueOf(CloudEvent.comment)));
                    break;
                case "live":
                    HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getLiveContentParams(mContext, statisticsShareBean, String.valueOf(CloudEvent.comment)));
                    break;
                default:
                    HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(mContext, statisticsShareBean, String.valueOf(CloudEvent.comment)));
                    break;
            }
        }
    }

}
