/*
 * Checks PermissionBaseUtil.checkPermissionAction's notice dialog. It shows configured text;
 * commit confirms and keeps it from showing again for that permission group; cancel reports cancle
 * and lets it show again. An unknown group confirms with no dialog. An HTML notice keeps its
 * paragraph breaks and gains a link to the About page. The callback records each call, so order
 * and count can be asserted.
 */
package com.zenbefen.android.factory.util.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.util.rom.PermissionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionBaseUtilTest {

    /**
     * Names of the callback methods called, in order.
     */
    private final List<String> calls = new ArrayList<>();
    private final PermissionBaseUtil.PermissionCallbck callback = new PermissionBaseUtil.PermissionCallbck() {
        @Override
        public void confirm() {
            calls.add("confirm");
        }

        @Override
        public void cancle() {
            calls.add("cancle");
        }
    };

    /**
     * A ModuleActivity built without extras hosts the dialogs.
     */
    private final Activity activity = Robolectric.buildActivity(ModuleActivity.class).setup().get();

    /**
     * The most recent AlertDialog that Robolectric saw shown.
     */
    private AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void acceptedNoticeConfirmsAndIsNotShownAgainForThisVersion() {
        PermissionBaseUtil.checkPermissionAction(activity, PermissionUtil.getCameraPermission(), callback);
        AlertDialog dialog = latest();
        TextView content = dialog.findViewById(R.id.privacy_content);
        // The dialog text must begin with the configured camera notice.
        assertTrue(content.getText().toString().startsWith(
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "api/globalprivacy/camera", "")));
        assertEquals("权限申请", ((TextView) dialog.findViewById(R.id.privacy_title)).getText().toString());
        // The callback must not run before a button is tapped.
        assertTrue(calls.isEmpty());

        dialog.findViewById(R.id.privacy_txt_commit).performClick();
        assertEquals(List.of("confirm"), calls);

        // Counts the dialogs shown so far. An equal count after the second check proves no new
        // notice appeared, yet confirm still runs.
        int shown = ShadowDialog.getShownDialogs().size();
        PermissionBaseUtil.checkPermissionAction(activity, PermissionUtil.getCameraPermission(), callback);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals(List.of("confirm", "confirm"), calls);
    }

    @Test
    public void cancelAsksAgainAndAnUnknownGroupConfirmsAtOnce() {
        PermissionBaseUtil.checkPermissionAction(activity, PermissionUtil.getStoragePermission(), callback);
        // Cancel reports cancle and leaves the group unaccepted.
        latest().findViewById(R.id.privacy_txt_cancel).performClick();
        assertEquals(List.of("cancle"), calls);
        PermissionBaseUtil.checkPermissionAction(activity, PermissionUtil.getStoragePermission(), callback);
        // The notice appears again after a cancel.
        assertTrue(latest().isShowing());
        latest().dismiss();

        // A permission outside the known groups confirms at once, with no dialog.
        PermissionBaseUtil.checkPermissionAction(activity, new String[]{"android.permission.BODY_SENSORS"}, callback);
        assertEquals(List.of("cancle", "confirm"), calls);
    }

    @Test
    public void privacyLinkOpensTheAboutPage() {
        // a notice in paragraphs keeps its line breaks, and its link
        String notice = ConfigureUtils.config_map.put("api/globalprivacy/audio", "<p>麦克风权限</p><p>用于录音</p>");
        try {
            PermissionBaseUtil.checkPermissionAction(activity, PermissionUtil.getAudioPermission(), callback);
        } finally {
            ConfigureUtils.config_map.put("api/globalprivacy/audio", notice);
        }
        TextView content = latest().findViewById(R.id.privacy_content);
        // Each paragraph is expected to end in a blank line, "\n\n", ahead of the appended text.
        assertTrue(content.getText().toString().startsWith("麦克风权限\n\n用于录音\n\n"));
        // The notice must carry exactly one BaseCustomUrlSpan.
        BaseCustomUrlSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), BaseCustomUrlSpan.class);
        assertEquals(1, links.length);

        // Clicking the span starts the About page with sign "sign", the privacy title, and the URL
        // configured for "userInfo/aboutprivacy".
        links[0].onClick(content);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("About", intent.getStringExtra(Go2Util.KEY_CLASS_NAME));
        assertEquals("sign", intent.getStringExtra(Go2Util.KEY_SIGN));
        assertEquals("隐私政策", intent.getBundleExtra(Go2Util.KEY_EXTRA).getString("about_title"));
        assertEquals(ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/aboutprivacy"),
                intent.getBundleExtra(Go2Util.KEY_EXTRA).getString("url"));
    }
}
