/*
 * Shows a full-screen overlay that holds at most one drawable image and closes when tapped
 * anywhere. onCreate reads the position and image name from the launching intent's "extra" bundle
 * first, then inflates the layout, then adds the image, because addView and createImage read the
 * fields that getBundleData fills and the rootView that initView finds. Margins arrive as strings
 * and end up as pixels.
 */
package com.zenbefen.android.factory.widget;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.ui.util.ReflectResourceUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

public class GuideDialogActivity extends Activity {
    private RelativeLayout rootView;
    /**
     * Margins in pixels once getBundleData has run; they stay 0 when the intent carries no "extra"
     * bundle.
     */
    private int positionLeft = 0;
    private int positionRight = 0;
    private int positionTop = 0;
    private int positionBottom = 0;
    /**
     * Drawable resource name; when it is null or empty, addView adds nothing and the overlay shows
     * only the layout.
     */
    private String imgName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBundleData();
        initView();
        addView();
    }

    private void initView() {
        setContentView(R.layout.activity_guide_dialog);
        rootView = findViewById(R.id.rootview);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                finish();
                // Passing 0 for both animations removes the exit transition, so the overlay
                // disappears at once after finish().
                overridePendingTransition(0, 0);
            }
        });
    }

    private void getBundleData() {
        Bundle extras = getIntent().getBundleExtra("extra");
        if (extras == null) {
            return;
        }
        boolean unitIsPx = ConvertUtils.toBoolean(extras.getString("unitIsPx"), true);
        positionLeft = ConvertUtils.toInt(extras.getString("positionLeft"));
        positionRight = ConvertUtils.toInt(extras.getString("positionRight"));
        positionTop = ConvertUtils.toInt(extras.getString("positionTop"));
        positionBottom = ConvertUtils.toInt(extras.getString("positionBottom"));
        imgName = extras.getString("imgName");
        // Values are taken as dp and converted only when unitIsPx is false; for example, 16 dp on
        // a screen with density 2 becomes 32 px.
        if (!unitIsPx) {
            positionTop = SizeUtils.dp2px(positionTop);
            positionBottom = SizeUtils.dp2px(positionBottom);
            positionRight = SizeUtils.dp2px(positionRight);
            positionLeft = SizeUtils.dp2px(positionLeft);
        }

    }

    private void addView() {
        if (!TextUtils.isEmpty(imgName)) {
            // The name is resolved to a drawable id at runtime instead of through R, so the caller
            // picks the image by string.
            int resId = ReflectResourceUtil.getDrawableId(this, imgName);
            createImage(resId);
        }

    }

    private void createImage(int resId) {
        ImageView imageView = new ImageView(this);
        // The image spans the parent's full width, and its height follows the loaded image.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A non-zero bottom margin pins the image to the parent's bottom, so that margin lifts it
        // off the bottom edge, e.g. 40 px above it. With 0, RelativeLayout keeps it at the top,
        // and positionTop sets its offset.
        if (positionBottom != 0) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        layoutParams.setMargins(positionLeft, positionTop, positionRight, positionBottom);
        imageView.setLayoutParams(layoutParams);
        ImageLoaderUtil.loadingImg(this, resId, imageView, 0);
        rootView.addView(imageView);

    }

}
