package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.util.ConvertUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image url, or a drawable, into an ImageView; the placeholder shows until the image
 * arrives, and stays when it can't be had.
 */
public class ImageLoaderUtil {

    /**
     * Both sizes use the same drawable.
     */
    public static int loading_50 = R.drawable.image_loading;
    public static int loading_400 = R.drawable.image_loading;

    /**
     * With two threads, at most two images download at once; the rest wait in the pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void loadingImg(Context context, String url, ImageView imageView) {
        // A placeholder of 0 sets none, so the view keeps what it was showing.
        loadingImg(context, url, imageView, 0);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder) {
        load(url, imageView, placeholder, null);
    }

    private static void load(String url, ImageView imageView, int placeholder, ImageLoadCallBack callBack) {
        if (imageView == null) {
            return;
        }
        if (placeholder != 0) {
            imageView.setImageResource(placeholder);
        }
        // The tag is set before the empty check, so an empty url still stops a pending load from
        // landing in this view.
        imageView.setTag(R.id.image_url, url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        EXECUTOR.execute(() -> {
            // There is no cache: each call downloads again. The stream is closed even when
            // decoding fails.
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // Views may only be changed on the main thread, hence the post.
                MAIN.post(() -> {
                    // a row reused for another url keeps the newer image
                    if (bitmap != null && TextUtils.equals(url, (String) imageView.getTag(R.id.image_url))) {
                        imageView.setImageBitmap(bitmap);
                        if (callBack != null) {
                            callBack.onLoaded(imageView);
                        }
                    }
                });
            } catch (Exception e) {
                // A failed download or undecodable data leaves the placeholder, and the callback
                // is not called.
                e.printStackTrace();
            }
        });
    }

    public static void loadingImg(Context context, int resId, ImageView imageView, int placeholder) {
        // A resId of 0 shows the placeholder instead.
        if (imageView != null) {
            imageView.setImageResource(resId != 0 ? resId : placeholder);
        }
    }

    public static String getImageUrlByWidthHeight(String url, int width, int height) {
        // The url is returned unchanged.
        return url;
    }

    /**
     * Keys of the map form of loadingImg: the url, the placeholder drawable, the image's own size
     * and the size it is shown at, both as "width,height".
     */
    public static final String IMAGE_URL = "image_url";
    public static final String PLEASE_HOLDER = "please_holder";
    public static final String ORIGINAL_WIDTH_HEIGHT = "original_width_height";
    public static final String WIDTH_HEIGHT = "width_height";

    /**
     * Told when a loaded image is shown.
     */
    public interface ImageLoadCallBack {
        void onLoaded(ImageView imageView);
    }

    /**
     * Loads the image the map describes, asking for it at the size it is shown at.
     */
    public static void loadingImg(Context context, ImageView imageView, Map<String, Object> params, ImageLoadCallBack callBack) {
        String url = (String) params.get(IMAGE_URL);
        // A missing WIDTH_HEIGHT reads as "null", which splits into one part and is skipped.
        // "300,200" gives 300 and 200.
        String[] size = String.valueOf(params.get(WIDTH_HEIGHT)).split(",");
        if (size.length == 2) {
            url = getImageUrlByWidthHeight(url, ConvertUtils.toInt(size[0]), ConvertUtils.toInt(size[1]));
        }
        Object placeholder = params.get(PLEASE_HOLDER);
        // A placeholder that isn't an Integer counts as 0, meaning no placeholder.
        load(url, imageView, placeholder instanceof Integer ? (Integer) placeholder : 0, callBack);
    }

    /**
     * The url with its size marker "{$hgPicSizeStart}" filled in as "<width>x<height>/", the size
     * capped at maxWidth x maxHeight (the placeholder is the caller's loading image, not part of the url).
     */
    public static String setImageLoadMap(String url, int placeholder, int width, int height, int maxWidth, int maxHeight) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // With 800x600 asked and a cap of 640x480, the marker becomes "640x480/". A url without
        // the marker comes back unchanged.
        return url.replace("{$hgPicSizeStart}", Math.min(width, maxWidth) + "x" + Math.min(height, maxHeight) + "/");
    }
}
