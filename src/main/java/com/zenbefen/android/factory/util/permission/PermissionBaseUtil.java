/*
 * Shows a permission-explanation dialog before the app asks for a known set of Android
 * permissions, and reports the user's choice through PermissionCallbck. checkPermissionAction maps
 * the exact permission array to a type name, explanation text from config and a dialog height,
 * then calls showPermissionPrivacy. That method skips the dialog and confirms at once when the
 * running app version name is already stored for the type, and it keeps one static dialog at a
 * time. Confirming stores the version, so the dialog does not return until the version name
 * changes; cancelling stores nothing.
 */
package com.zenbefen.android.factory.util.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.rom.PermissionUtil;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.Arrays;

public class PermissionBaseUtil {

    /**
     * Set when a dialog is built and cleared by that dialog's own dismiss listener, so while it is
     * non-null and showing, a second dialog is refused.
     */
    private static AlertDialog dialog;

    public static void checkPermissionAction(final Context context, String[] permissions, PermissionCallbck callback) {
        // Arrays.equals compares element by element in order, so the same permissions in another
        // order, or a subset, fall through to the next branch or to the final direct confirm.
        if (Arrays.equals(permissions, PermissionUtil.getStoragePermission()) || Arrays.equals(permissions, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            // The text is the config entry for the type followed by the url_privacy string, later
            // read as HTML; 3.4f is the dialog height in tenths of the screen height in portrait.
            showPermissionPrivacy(context, ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "api/globalprivacy/storage", "") + context.getString(R.string.url_privacy), 3.4f, "storage", callback);
        } else if (Arrays.equals(permissions, PermissionUtil.getCameraPermission()) || Arrays.equals(permissions, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}) ||
                Arrays.equals(permissions, new String[]{Manifest.permission.CAMERA})) {
            // Camera sets get a taller dialog, 3.6 tenths instead of 3.4.
            showPermissionPrivacy(context, ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "api/globalprivacy/camera", "") + context.getString(R.string.url_privacy), 3.6f, "camera", callback);
        } else if (Arrays.equals(permissions, PermissionUtil.getAudioPermission())) {
            showPermissionPrivacy(context, ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "api/globalprivacy/audio", "") + context.getString(R.string.url_privacy), 3.4f, "audio", callback);
        } else if (Arrays.equals(permissions, PermissionUtil.getCameraAudioPermission())) {
            showPermissionPrivacy(context, ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "api/globalprivacy/camera_audio", "") + context.getString(R.string.url_privacy), 3.6f, "camera_audio", callback);
        } else if (Arrays.equals(permissions, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR})) {
            showPermissionPrivacy(context, ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "api/globalprivacy/calendar", "") + context.getString(R.string.url_privacy), 3.4f, "calendar", callback);
        } else if (Arrays.equals(permissions, new String[]{Manifest.permission.READ_PHONE_STATE})) {
            showPermissionPrivacy(context, ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "api/globalprivacy/phone", "") + context.getString(R.string.url_privacy), 3.4f, "phone", callback);
        } else if (Arrays.equals(permissions, new String[]{"com.android.launcher.permission.INSTALL_SHORTCUT", "com.android.launcher.permission.UNINSTALL_SHORTCUT"})) {
            showPermissionPrivacy(context, ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "api/globalprivacy/short_cut", "") + context.getString(R.string.url_privacy), 3.4f, "short_cut", callback);
        } else {
            // Permission sets with no explanation type need no dialog and are confirmed straight
            // away.
            if (callback != null) {
                callback.confirm();
            }
        }
    }

    public static void showPermissionPrivacy(Context context, String privacyContent, float percent, String type, PermissionCallbck callbck) {
        showPermissionPrivacy(context, "权限申请", privacyContent, percent, type, callbck);
    }

    public static void showPermissionPrivacy(final Context mContext, String titleStr, String privacycontent, final float
            height_percent, String action, final PermissionCallbck permissionCallbck) {
        // Already confirmed for this type in the running app version, so the callback is confirmed
        // without asking.
        if (!isFirstShowPermission(mContext, action)) {
            if (permissionCallbck != null) {
                permissionCallbck.confirm();
            }
            return;
        }
        // While another permission dialog is on screen, this call returns without firing either
        // callback, so its caller gets no answer.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        Activity activity;
        // A Context that is not an Activity fails the cast; the method then returns with no dialog
        // and no callback.
        try {
            activity = (Activity) mContext;
        } catch (Exception e) {
            activity = null;
        }
        if (activity == null) {
            return;
        }

        // The dialog is built and shown on the UI thread, so this method can be called from other
        // threads.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_privacy_base_policy, null, false);
                // Neither back nor an outside tap closes it, so the user must pick one of the two
                // buttons.
                dialog = new AlertDialog.Builder(mContext, R.style.privacy_dialog_style).setCancelable(false).setView(dialogView).create();
                dialog.setCanceledOnTouchOutside(false);
                // Dismissed, the dialog lets its activity go.
                dialog.setOnDismissListener(d -> {
                    // A newer dialog may already sit in the static field; only the dismissed one
                    // is cleared.
                    if (dialog == d) {
                        dialog = null;
                    }
                });
                dialog.show();
                Window mWindow = dialog.getWindow();
                if (mWindow != null) {
                    mWindow.setBackgroundDrawableResource(android.R.color.transparent);
                    WindowManager.LayoutParams lp = mWindow.getAttributes();
                    // In landscape the screen-width reading sets the height and the screen-height
                    // reading the width. For example, a portrait screen 2000 px high and 1080 px
                    // wide with percent 3.4 gives height 2000/10*3.4 = 680 and width 1080/10*8 =
                    // 864.
                    if (mContext.getResources().getConfiguration().orientation ==
                            Configuration.ORIENTATION_LANDSCAPE) {
                        lp.height = (int) (ScreenUtil.getScreenWidth(BaseApplication.getInstance()) / 10 * height_percent);
                        lp.width = ScreenUtil.getScreenHeight(BaseApplication.getInstance()) / 10 * 8;
                    } else {
                        lp.height = (int) (ScreenUtil.getScreenHeight(BaseApplication.getInstance()) / 10 * height_percent);
                        lp.width = ScreenUtil.getScreenWidth(BaseApplication.getInstance()) / 10 * 8;
                    }

                    mWindow.setAttributes(lp);
                }

                // The main color paints the confirm button text here and the link text in
                // interceptHyperLink.
                int color = ModuleData.getMainColor();

                TextView privacy_title = dialogView.findViewById(R.id.privacy_title);
                TextView privacy_content = dialogView.findViewById(R.id.privacy_content);
                TextView privacy_txt_cancel = dialogView.findViewById(R.id.privacy_txt_cancel);
                TextView privacy_txt_commit = dialogView.findViewById(R.id.privacy_txt_commit);
                privacy_txt_commit.setTextColor(color);
                privacy_title.setText(titleStr);
                privacy_txt_cancel.setText("取消");
                // Links in the HTML become URLSpans; interceptHyperLink then replaces the http and
                // https ones with spans that open the privacy page.
                privacy_content.setText(Html.fromHtml(privacycontent));
                privacy_content.setMovementMethod(LinkMovementMethod.getInstance());
                interceptHyperLink(mContext, privacy_content);

                privacy_txt_commit.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AutoTrackerAgent.onViewClick(v);
                        if (permissionCallbck != null) {
                            permissionCallbck.confirm();
                        }
                        // Saving the running version name under the type key is what makes
                        // isFirstShowPermission return false on the next request.
                        SharedPreferenceService.getInstance(mContext).put(Constants.SP_VERSION_FOR_PRIVACY + action, Util.getVersionName(mContext));
                        dialog.dismiss();
                    }
                });

                privacy_txt_cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AutoTrackerAgent.onViewClick(v);
                        if (permissionCallbck != null) {
                            // Cancel saves nothing, so the dialog comes back on the next request
                            // of this type.
                            permissionCallbck.cancle();
                        }
                        dialog.dismiss();
                    }
                });

            }
        });
    }

    private static boolean isFirstShowPermission(Context c, String action) {
        String version = SharedPreferenceService.getInstance(c).get(Constants.SP_VERSION_FOR_PRIVACY + action, "");
        String localVersion = Util.getVersionName(c);
        // True when nothing is stored for the type or the stored version name differs from the
        // running one; for example, stored "2.1.0" with the app at "2.2.0" shows the dialog again.
        if (TextUtils.isEmpty(version) || !TextUtils.equals(localVersion, version)) {
            return true;
        }
        return false;
    }

    private static void interceptHyperLink(final Context context, TextView richText) {
        richText.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = richText.getText();
        // Text without spans has no links to swap and is left as it is.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) richText.getText();
            URLSpan[] urlspans = sp.getSpans(0, end, URLSpan.class);
            if (urlspans.length == 0) {
                return;
            }
            // The shown text is already parsed: it is taken as it stands, so the span offsets
            // below still fit it.
            SpannableStringBuilder style = new SpannableStringBuilder(text.toString());
            int color = ModuleData.getMainColor();
            //循环遍历并拦截 所有http开头的链接
            for (URLSpan urlspan : urlspans) {
                String url = urlspan.getURL();
                if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
                    BaseCustomUrlSpan newurlspan = new BaseCustomUrlSpan(context, url);
                    style.setSpan(newurlspan, sp.getSpanStart(urlspan), sp.getSpanEnd(urlspan), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // Besides the link span, each matching link colors a fixed range measured from
                    // the end of the whole text: for 40 characters that is offsets 32 to 39.
                    style.setSpan(new ForegroundColorSpan(color), end - 8, end - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // Setting the builder puts the new spans in place of the old URLSpans, and the
            // LinkMovementMethod set above makes them clickable.
            richText.setText(style);
        }
    }

    /**
     * Parses HTML and swaps every URLSpan for a clickable span that opens its url through Go2Util.
     * Empty input, or parse output that is not a SpannableStringBuilder, comes back as a plain
     * builder of the given string.
     */
    private static SpannableStringBuilder setTextLinkOpenByWebView(final Context context, String richText) {
        if (!TextUtils.isEmpty(richText)) {
            Spanned text = Html.fromHtml(richText);
            if (text instanceof SpannableStringBuilder) {
                SpannableStringBuilder ssb = (SpannableStringBuilder) text;
                int end = ssb.length();
                URLSpan[] urls = ssb.getSpans(0, end, URLSpan.class);
                if (urls != null && urls.length != 0) {
                    for (final Object urlSpan : urls) {
                        // Offsets are read before removeSpan, because a detached span reports -1
                        // for its start and end.
                        int start = ssb.getSpanStart(urlSpan);
                        int spanEnd = ssb.getSpanEnd(urlSpan);
                        if (urlSpan instanceof URLSpan) {
                            final String url = ((URLSpan) urlSpan).getURL();
                            ssb.removeSpan(urlSpan);
                            ssb.setSpan(new ClickableSpan() {

                                @Override
                                public void onClick(View widget) {
                                    AutoTrackerAgent.onViewClick(widget);
                                    Go2Util.goTo(context, "", url, "", null);
                                }

                            }, start, spanEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                return ssb;
            }
        }
        return new SpannableStringBuilder(richText);
    }

    /**
     * confirm runs when the user accepts or no dialog is needed, and cancle runs when the user
     * declines.
     */
    public interface PermissionCallbck {
        void confirm();

        void cancle();
    }
}
