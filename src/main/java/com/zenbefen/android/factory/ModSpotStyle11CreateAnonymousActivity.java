/*
 * Lets the signed-in user set a custom nickname and avatar for the module named by the sign in the
 * intent's "extra" bundle. onCreate reads that sign and the module's api URLs, wires the buttons,
 * and fetches the current nickname and avatar. Tapping the avatar requests the camera permission
 * and then offers camera or gallery; the result reaches goHandelAvatarFile, which records the
 * image path in avatarPath and previews it. Confirming posts the nickname, plus that file when it
 * exists, and each exit goes through goBack.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseFragmentActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle11.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.AppLanguageUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Spot11Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ImagePathUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.Spot11SelectAvatarView;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.bitmap.BitmapCompressUtil;
import com.zenbefen.android.util.rom.PermissionUtil;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义头像
 */
public class ModSpotStyle11CreateAnonymousActivity extends BaseFragmentActivity {

    private Context mContext;
    private CircleImageView mNickAvatarIv;
    private TextView mNickConfirmTv;
    private TextView mNickCancleTv;
    private TextView mNickNameTv;
    private EditText mNickNameEt;
    private UserBean mBean;
    private String sign;
    /**
     * Endpoint table from the module's "api" entry, null when the module has no data; every
     * request URL here is built from it with ConfigureUtils.getUrl.
     */
    private Map<String, String> api_data;

    private Cursor cursor;
    /**
     * avatarPath is shared state: the camera branch sets it before launching capture, the result
     * handler may replace it with the picked gallery file, and setNickname later uploads whatever
     * file it names.
     */
    private String avatarPath, nickName;

    /**
     * Request codes that goHandelAvatarFile uses to tell a camera result (12) from a gallery
     * result (23).
     */
    private final int IMAGE_CAPTURE_CODE = 12;
    private final int IMAGE_CODE = 23;
    /**
     * True on API 19 and above, where a gallery content Uri is resolved through ImagePathUtil
     * instead of a direct MediaStore DATA query.
     */
    private final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        setContentView(R.layout.spot11_create_anonymous_layout);
        // Only the window width is changed, to Variable.WIDTH; the height keeps the layout's
        // value.
        setFullScreen();
        getIntentData();
        initViews();
        initCustomNickname();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase));
    }

    private void setFullScreen(){
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width  = Variable.WIDTH;
        getWindow().setAttributes(layoutParams);
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getBundleExtra("extra");
        if (bundle != null) {
            sign = bundle.getString("sign");
        } else {
            sign = "";
        }
        Map<String, String> map = ConfigureUtils.getModuleData(sign);
        api_data = map != null ? ConfigureUtils.toMap(map.get("api")) : null;
    }

    private void initViews() {
        mNickConfirmTv = findViewById(R.id.nick_confirm_tv);
        mNickCancleTv = findViewById(R.id.nick_cancle_tv);
        mNickNameTv = findViewById(R.id.nick_name_tv);
        mNickAvatarIv = findViewById(R.id.nick_avatar_iv);

        mNickCancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                goBack();
            }
        });

        mNickConfirmTv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The connection check runs before setNickname, so no request is sent offline and
                // the button stays clickable.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, R.string.no_connection, 100);
                    return;
                }
                setNickname();
            }
        });

        mNickAvatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // The selection dialog opens only after the camera permission is granted; a denial
                // leaves the screen as it is.
                requestPermission(0, PermissionUtil.getCameraPermission(), new PermissionUtil.IPermissionCallBack() {
                    @Override
                    public void permissionsGranted() {
                        goSelectUserAvatar2("设置自定义头像");
                    }

                    @Override
                    public void permissionsDenied() {

                    }
                });
            }
        });

        //恢复默认
        mNickNameTv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                resetCustomNickname();
            }
        });

        mNickNameEt = findViewById(R.id.nick_name_edit_input);
    }


    public void goSelectUserAvatar2(String title) {

        // The dialog is 80 percent of Variable.WIDTH wide, for example 864 for a width of 1080,
        // and the view's goFinish callback dismisses it.
        final Spot11SelectAvatarView dialogView = new Spot11SelectAvatarView(mContext, title);
        final Dialog dialog = MMAlert.showAlert(mContext, dialogView, true, (int) (Variable.WIDTH * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
        dialogView.setOnAvatarSelectListener(new Spot11SelectAvatarView.OnAvatarSelectListener() {
            @Override
            public void onAvatarSelect(int which) {

                // which is 1 for the camera and 0 for the gallery; any other value launches
                // nothing.
                switch (which) {
                    case 1:
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The output name is the current time in yyyyMMdd_HHmmss form plus ".jpg",
                        // appended directly to the storage path with no separator added; mkdir
                        // creates only the last folder level.
                        avatarPath = StorageUtils.getPath(BaseApplication.getInstance());
                        File folder = new File(avatarPath);
                        if (!folder.exists()) {
                            folder.mkdir();
                        }
                        SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.CHINA);
                        avatarPath = avatarPath + s.format(new Date()) + ".jpg";

                        // This is the file the camera is asked to write; the IMAGE_CAPTURE_CODE
                        // branch of goHandelAvatarFile later decodes it through avatarPath.
                        File upload_file = new File(avatarPath);
                        // From Android N onward a file Uri cannot be passed to another app, so the
                        // file is handed over as a content Uri of the app's FileProvider, with
                        // write access granted (MediaStore refuses a given _data path).
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", upload_file));
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        } else {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(upload_file));
                        }
                        ((Activity)mContext).startActivityForResult(intent, IMAGE_CAPTURE_CODE);
                        break;

                    case 0:
                        Intent intent2 = new Intent();
                        intent2.setAction(Intent.ACTION_GET_CONTENT);
                        intent2.setType("image/*");
                        // Any app that handles image content can answer, and its result comes back
                        // with IMAGE_CODE.
                        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ((Activity) mContext).startActivityForResult(intent2, IMAGE_CODE);
                        break;
                }
            }

            @Override
            public void goFinish() {
                dialog.dismiss();
            }
        });
    }

    /**
     * @param imgAvatar
     * @param requestCode
     * @param resultCode
     * @param data        相机、相册回调方法
     */
    public void goHandelAvatarFile(ImageView imgAvatar, int requestCode, int resultCode, Intent data) {
        // Runs for every activity result. It turns the capture file or the picked image into a
        // downscaled bitmap with BitmapCompressUtil.getSmallBitmap and shows it in imgAvatar. It
        // then hands that bitmap and avatarPath to saveBitmapToSD, whose callbacks do nothing.
        Bitmap bitmap = null;
        ContentResolver contentResolver = mContext.getContentResolver();

        // Cancelled or failed results leave the avatar untouched.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case IMAGE_CAPTURE_CODE:

                    // The camera wrote the full image to the avatarPath chosen before launch, so
                    // the bitmap is decoded from that file and not from data.
                    bitmap = BitmapCompressUtil.getSmallBitmap(avatarPath);

                    break;

                case IMAGE_CODE:
                    if (data != null) {
                        if (data.getData() != null) {
                            try {
                                Uri imageUri = data.getData();
                                String[] proj = {MediaStore.Images.Media.DATA};
                                if (data.getData() != null && data.getData().toString().startsWith("file:///")) {
                                    avatarPath = data.getData().toString().split("///")[1];
                                } else {
                                    // A content Uri is resolved to a file path through
                                    // ImagePathUtil on KitKat and later, or by querying its DATA
                                    // column on older releases.
                                    if (mIsKitKat) {
                                        avatarPath = ImagePathUtil.getPath(mContext, imageUri);
                                    } else {
                                        cursor = contentResolver.query(imageUri, proj, null, null, null);
                                        cursor.moveToFirst();
                                        avatarPath = cursor.getString(cursor.getColumnIndex(proj[0]));
                                    }
                                }
                                // Any exception while resolving or decoding is swallowed, so
                                // bitmap stays null and the preview is not changed.
                                bitmap = BitmapCompressUtil.getSmallBitmap(avatarPath);
                            } catch (Exception e) {

                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        } else {
                            // Without a Uri the picker's image is read from the "data" extra as a
                            // bitmap, and avatarPath keeps its earlier value.
                            Bundle extras = data.getExtras();
                            bitmap = (Bitmap) extras.get("data");
                        }
                    }
                    break;
            }
            if (bitmap != null) {
                imgAvatar.setImageBitmap(bitmap);
            }

            BitmapCompressUtil.saveBitmapToSD(avatarPath, bitmap, new BitmapCompressUtil.ISaveImageListener() {
                @Override
                public void success(String path) {

                }

                @Override
                public void failed() {

                }
            });
        }
    }

    /**
     * Asks the server to clear the custom nickname. After a valid response the input is emptied,
     * and once data has been loaded the cached bean's name and avatar are cleared and the default
     * image is shown. The ErrorCode then picks the toast.
     */
    private void resetCustomNickname() {
        String url = ConfigureUtils.getUrl(api_data, "reset_custom_nickname") + "&access_token=" + Variable.SETTING_USER_TOKEN;
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    if (mNickNameEt != null) {
                        mNickNameEt.setText("");
                    }
                    if (mBean != null) {
                        mBean.setNick_name("");
                        mBean.setNick_avatar("");
                        ThemeUtil.setImageResource(mNickAvatarIv, R.drawable.sport6_head_img);
                    }
                    try {
                        JSONObject json = new JSONObject(response);

                        // ErrorCode "0" shows the success toast and any other code the failure
                        // toast; a missing or unparsable ErrorCode is only logged and shows
                        // neither.
                        if (TextUtils.equals("0", json.getString("ErrorCode"))) {
                            ToastUtil.showToast(mContext, "还原成功");
                        } else {
                            ToastUtil.showToast(mContext, "还原失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {
                ValidateHelper.showFailureError(mActivity, errorMessage);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initCustomNickname() {
        // Loads the saved nickname and avatar when the screen opens; the request is asynchronous,
        // so mBean stays null until it succeeds, and resetCustomNickname skips the bean update
        // before then.
        String url = ConfigureUtils.getUrl(api_data, "get_custom_nickname") + "&access_token=" + Variable.SETTING_USER_TOKEN;
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isHogeValidData(mContext, response)) {
                    return;
                }
                mBean = Spot11Util.getNikeUserData(response);
                if (!TextUtils.isEmpty(mBean.getNick_name())) {
                    // The cursor is placed after the last character, so editing continues at the
                    // end of the loaded name.
                    mNickNameEt.setText(mBean.getNick_name());
                    mNickNameEt.setSelection(mBean.getNick_name().length());
                }
                if (!TextUtils.isEmpty(mBean.getNick_avatar())) {
                    // A stored avatar URL is sized to 690 by 690 through getImageUrl; without one
                    // the default head image is shown.
                    ImageLoaderUtil.loadingImg(mContext, getImageUrl(mBean.getNick_avatar()), mNickAvatarIv, 0);
                } else {
                    ThemeUtil.setImageResource(mNickAvatarIv, R.drawable.sport6_head_img);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {
                ValidateHelper.showFailureError(mActivity, errorMessage);
            }
        });
    }

    /**
     * URLs that carry the {$hgPicSizeStart} placeholder go through ImageLoaderUtil's map-based
     * sizing; all others, including empty ones, go to Util.getImageUrlByWidthHeight with the same
     * 690 by 690 size.
     */
    protected String getImageUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("{$hgPicSizeStart}")) {
            return ImageLoaderUtil.getImageUrlByWidthHeight(ImageLoaderUtil.setImageLoadMap(url, ImageLoaderUtil.loading_50, 690, 690, 690, 690), 690, 690);
        } else {
            return Util.getImageUrlByWidthHeight(url, 690, 690);
        }
    }

    private void setNickname() {
        nickName = mNickNameEt.getText().toString();
        if (TextUtils.isEmpty(nickName)) {
            CustomToast.showToast(mContext, "你还没有输入内容", 100);
            return;
        }
        // The button stays disabled until the request returns on either the success or the error
        // path, so a second tap cannot post again meanwhile.
        mNickConfirmTv.setClickable(false);
        // The nickname is percent-encoded into the query, so "a b" becomes a%20b; Uri.encode
        // leaves letters, digits and -_.!~*' unchanged.
        String url = ConfigureUtils.getUrl(api_data, "set_custom_nickname") + "&custom_nickname=" + Uri.encode(nickName);

        HashMap<String, Object> params = new HashMap<>();
        // The avatar file is uploaded only when an image was taken or picked in this session; a
        // cancelled capture leaves no file at its path.
        if (!TextUtils.isEmpty(avatarPath) && new File(avatarPath).exists()) {
            params.put("file", new File(avatarPath));
        }

        // Sent as a POST whose params hold the avatar under "file" only when that file exists.
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The screen closes as soon as any response arrives, whatever its ErrorCode; the
                // toast then reports success for "0" and failure otherwise.
                goBack();
                mNickConfirmTv.setClickable(true);
                try {
                    JSONObject json = new JSONObject(response);

                    if (TextUtils.equals("0", json.getString("ErrorCode"))) {
                        ToastUtil.showToast(mContext, "修改成功");
                    } else {
                        ToastUtil.showToast(mContext, "修改失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {
                mNickConfirmTv.setClickable(true);
                ValidateHelper.showFailureError(mActivity, errorMessage);
            }
        }, params);
    }

    /**
     * Every way out (cancel, back key, an unconsumed touch, a save response) posts "finishComment"
     * under the sign before finishing with the slide-out animation.
     */
    public void goBack() {
        EventUtil.getInstance().post(sign, "finishComment", null);
        finish();
        overridePendingTransition(R.anim.slide_null, R.anim.slide_out_bottom);
    }

    /**
     * Any touch that no child view consumes closes the screen, so tapping outside the interactive
     * views dismisses it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        goBack();
        return true;
    }

    /**
     * Back is consumed so that closing goes through goBack and its event, not the default finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Camera and gallery results started from goSelectUserAvatar2 arrive here and are applied to
     * the avatar view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        goHandelAvatarFile(mNickAvatarIv, requestCode, resultCode, data);
    }
}
