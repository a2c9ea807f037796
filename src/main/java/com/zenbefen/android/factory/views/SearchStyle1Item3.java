/*
 * Binds one post-type search result into a row layout. The constructor inflates the row,
 * assignView caches every child view and sizes the thumbnails and the big image from the screen
 * width, and setData reads those fields to fill the row from a SearchResultBean. setData picks one
 * image layout from the image count and the video flag, formats the seconds timestamp, and sets a
 * click handler that opens the post. All image requests go through loadImage, which shows a
 * placeholder drawable instead when the image or its URL is missing.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SearchResultBean;
import com.zenbefen.android.factory.modsearchstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 帖子 类型的样式3
 */
public class SearchStyle1Item3 extends SearchStyle1BaseItem {

    /**
     * 整体布局
     */
    public LinearLayout view_item_layout;
    /**
     * 用户名
     */
    public TextView view_item_username1;
    /**
     * 圈子的 名字
     */
    public TextView view_item_username_to;
    /**
     * 栏目名
     **/
    public TextView view_item_username2;
    /**
     * Receives the bean's content type info name in setData.
     */
    public TextView view_item_username_do;
    /**
     * 回复状态
     */
    public TextView view_item_status;

    /**
     * 用户头像
     */
    public CircleImageView view_item_head_img;
    /**
     * 标题
     */
    public TextView view_item_content;

    /**
     * Row of up to three thumbnails, shown only when there are two or more images, or exactly one
     * stored image in a list of other size cases handled below.
     */
    public LinearLayout view_item_1_pics_ll;

    /**
     * 图片1
     */
    public ImageView view_item_1_iv1;
    /**
     * 图片2
     */
    public ImageView view_item_1_iv2;
    /**
     * 图片3
     */
    public ImageView view_item_1_iv3;
    /**
     * Container of the third thumbnail; setData toggles this container, not just the image, to
     * hide or show the third slot.
     */
    public FrameLayout view_item_1_iv3_fl;
    /**
     * Set to the bean's tuji number followed by 图 when more than two images exist, so the text
     * comes from that field, not from the list size.
     */
    public TextView view_item_iv_num;
    /**
     * 一张大图
     */
    public ImageView view_item_big_iv;
    /**
     * Container of the big image, used both for a single image and for a video cover.
     */
    public RelativeLayout view_item_big_iv_rl;
    /**
     * 底部的信息
     */
    public RelativeLayout view_item_counts_rl;
    /**
     * 时间
     */
    public TextView view_item_time;
    /**
     * 评论的图片
     */
    public ImageView view_item_comment_img;
    /**
     * 评论的数量
     */
    public TextView view_item_comment_tv;
    /**
     * 最下面的一条线
     */
    public View view_item_bottom_line;

    /**
     * Shown only when the post has no images but has video, over the cover in the big-image slot.
     */
    public ImageView view_item_video_icon;

    /**
     * Three thumbnails share one row, so each side is a third of the screen width minus
     * Util.toDip(30) and Util.dip2px(40) of padding.
     */
    private int indexpic_h = (Variable.WIDTH - Util.toDip(30) - Util.dip2px(40)) / 3;
    /**
     * Width equals height, so thumbnails are square; with WIDTH 1080 and the two paddings summing
     * to 120 px, each side is (1080 - 120) / 3 = 320.
     */
    private int indexpic_w = (Variable.WIDTH - Util.toDip(30) - Util.dip2px(40)) / 3;
    /**
     * Height is 0.6 of the big width, a 5:3 box; the int cast truncates, so a width of 1001 gives
     * 600.
     */
    private int index_big_h = (int) ((Variable.WIDTH - Util.toDip(30) - Util.dip2px(32)) * (0.6));
    /**
     * Subtracts dip2px(32) rather than 40, so the big image is 8 dp wider than the three
     * thumbnails added together.
     */
    private int index_big_w = Variable.WIDTH - Util.toDip(30) - Util.dip2px(32);

    /**
     * attachToRoot is false, so parent only supplies layout params and the row is not added to it
     * here.
     */
    public SearchStyle1Item3(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.search1_result_post, parent, false));
    }

    /**
     * Calls super first, then looks up each child; setData reads every field assigned here, so it
     * depends on this having run.
     */
    @Override
    public void assignView() {
        super.assignView();
        view_item_layout = (LinearLayout) retrieveView(R.id.view_item_layout);
        view_item_username1 = (TextView) retrieveView(R.id.view_item_username1);
        view_item_username_to = (TextView) retrieveView(R.id.view_item_username_to);
        view_item_username2 = (TextView) retrieveView(R.id.view_item_username2);
        view_item_username_do = (TextView) retrieveView(R.id.view_item_username_do);
        view_item_status = (TextView) retrieveView(R.id.view_item_status);
        view_item_head_img = (CircleImageView) retrieveView(R.id.view_item_head_img);
        view_item_content = (TextView) retrieveView(R.id.view_item_content);
        view_item_1_pics_ll = (LinearLayout) retrieveView(R.id.view_item_1_pics_ll);
        view_item_1_iv1 = (ImageView) retrieveView(R.id.view_item_1_iv1);
        view_item_1_iv2 = (ImageView) retrieveView(R.id.view_item_1_iv2);
        view_item_1_iv3_fl = (FrameLayout) retrieveView(R.id.view_item_1_iv3_fl);
        view_item_1_iv3 = (ImageView) retrieveView(R.id.view_item_1_iv3);
        view_item_iv_num = (TextView) retrieveView(R.id.view_item_iv_num);
        view_item_big_iv_rl = (RelativeLayout) retrieveView(R.id.view_item_big_iv_rl);
        view_item_big_iv = (ImageView) retrieveView(R.id.view_item_big_iv);
        view_item_counts_rl = (RelativeLayout) retrieveView(R.id.view_item_counts_rl);
        view_item_time = (TextView) retrieveView(R.id.view_item_time);
        view_item_comment_img = (ImageView) retrieveView(R.id.view_item_comment_img);
        view_item_comment_tv = (TextView) retrieveView(R.id.view_item_comment_tv);
        view_item_bottom_line = retrieveView(R.id.view_item_bottom_line);
        view_item_video_icon = (ImageView) retrieveView(R.id.view_item_video_icon);


        // The third image and its container get the same square size so all three slots line up.
        view_item_1_iv1.getLayoutParams().height = indexpic_h;
        view_item_1_iv2.getLayoutParams().height = indexpic_h;
        view_item_1_iv3.getLayoutParams().height = indexpic_h;
        view_item_1_iv3_fl.getLayoutParams().height = indexpic_h;

        view_item_1_iv1.getLayoutParams().width = indexpic_w;
        view_item_1_iv2.getLayoutParams().width = indexpic_w;
        view_item_1_iv3.getLayoutParams().width = indexpic_w;
        view_item_1_iv3_fl.getLayoutParams().width = indexpic_w;

        // The big image and its container share the 5:3 size computed above.
        view_item_big_iv.getLayoutParams().height = index_big_h;
        view_item_big_iv_rl.getLayoutParams().height = index_big_h;
        view_item_big_iv.getLayoutParams().width = index_big_w;
        view_item_big_iv_rl.getLayoutParams().width = index_big_w;
    }


    /**
     * Map consulted first for attrs/button_backgroundcolor when colouring names and the unreplied
     * status.
     */
    private Map<String, String> module_data;
    private boolean click_depart;

    @Override
    public void setData(final SearchResultBean bean, int position) {
        super.setData(bean,position);

        // The trailing space keeps the username apart from the text after it.
        view_item_username1.setText(bean.getUser_name() + " ");
        // The colorScheme value from the global config_map, defaulting to #63a0f3, is passed as
        // the fallback colour.
        view_item_username1.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#63a0f3")));

        view_item_username2.setText(" " + bean.getColumn_name() + " ");
        view_item_username2.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#63a0f3")));
        view_item_username_do.setText(bean.getContent_type_info_name());

        // Only the exact string 1 counts as replied; null or any other value shows the unreplied
        // text in the themed colour with a #FF0000 fallback.
        if (TextUtils.equals("1", bean.getIs_reply())) {
            view_item_status.setTextColor(0xFF9E9E9E);
            view_item_status.setText("已回复");
        } else {
            view_item_status.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor",
                    ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#FF0000")));
            view_item_status.setText("未回复");
        }
        // Empty time gives an empty string; a non-numeric value is shown as it stands.
        view_item_time.setText(getFormmateTime(bean.getTime()));

        //头像
        ImageData postAvatar = bean.getPostAvatar();
        // Anonymous posts always show the default icon, whatever avatar the bean carries.
        if (TextUtils.equals("1", bean.getIs_anonymous())) {
            ThemeUtil.setImageResource(mContext, view_item_head_img, R.drawable.user_default_icon);
        } else {
            loadImage(mContext, postAvatar, view_item_head_img, Util.toDip(30), Util.toDip(30), R.drawable.user_default_icon);
        }

        // A null or empty count is shown as 0.
        view_item_comment_tv.setText(TextUtils.isEmpty(bean.getComment_num()) ? "0" : bean.getComment_num());

        //是否有视频
        boolean has_video = TextUtils.equals("1", bean.getIs_have_content_video());

        // 视频封面显示为大图时，标题不再标记视频
        boolean has_text = true;
        // Exactly one image goes to the big slot with no thumbnails and no video badge, even when
        // the post has video; more than one uses the thumbnail row; none shows a video cover only
        // when has_video is true.
        if (bean.getImages() != null && bean.getImages().size() == 1) {
            Util.setVisibility(view_item_1_pics_ll, View.GONE);
            Util.setVisibility(view_item_video_icon, View.GONE);
            loadImage(mContext, bean.getImages().get(0), view_item_big_iv, index_big_w, index_big_h, 0);
            Util.setVisibility(view_item_big_iv_rl, View.VISIBLE);
        } else {
            Util.setVisibility(view_item_big_iv_rl, View.GONE);
            if (bean.getImages() != null && bean.getImages().size() > 0) {
                Util.setVisibility(view_item_1_pics_ll, View.VISIBLE);
                ArrayList<ImageData> pics = bean.getImages();
                ImageData data = new ImageData();
                // Every slot's visibility is set on each call, so nothing from an earlier setData
                // call lingers; INVISIBLE keeps the empty slots' space, so the first thumbnail
                // keeps its width.
                Util.setVisibility(view_item_1_iv1, View.VISIBLE);
                Util.setVisibility(view_item_1_iv2, View.INVISIBLE);
                Util.setVisibility(view_item_1_iv3_fl, View.INVISIBLE);

                data = pics.get(0);
                loadImage(mContext, data, view_item_1_iv1, indexpic_w, indexpic_h, 0);
                if (pics.size() > 1) {
                    Util.setVisibility(view_item_1_iv2, View.VISIBLE);
                    Util.setVisibility(view_item_1_iv3_fl, View.INVISIBLE);
                    data = pics.get(1);
                    loadImage(mContext, data, view_item_1_iv2, indexpic_w, indexpic_h, 0);
                } else {
                    Util.setVisibility(view_item_1_iv2, View.INVISIBLE);
                }
                // With five images and a tuji number of 5, the first three are shown and the badge
                // reads 5图.
                if (pics.size() > 2) {
                    Util.setVisibility(view_item_1_iv3_fl, View.VISIBLE);
                    Util.setVisibility(view_item_1_iv3, View.VISIBLE);
                    Util.setVisibility(view_item_iv_num, View.VISIBLE);
                    view_item_iv_num.setText(bean.getTuji_num() + "图");
                    data = pics.get(2);
                    loadImage(mContext, data, view_item_1_iv3, indexpic_w, indexpic_h, 0);
                } else {
                    Util.setVisibility(view_item_1_iv3_fl, View.INVISIBLE);
                }
            } else {
                Util.setVisibility(view_item_1_pics_ll, View.GONE);
                // Without images, a video post shows its cover in the big slot with the video
                // badge.
                if (has_video) {
                    Util.setVisibility(view_item_video_icon, View.VISIBLE);
                    loadImage(mContext, bean.getPostVideoPic(), view_item_big_iv, index_big_w, index_big_h, 0);
                    Util.setVisibility(view_item_big_iv_rl, View.VISIBLE);
                    // The cover already marks the post as video, so the title marker is turned
                    // off.
                    has_text = false;
                } else {
                    Util.setVisibility(view_item_big_iv_rl, View.GONE);
                }
            }
        }

        // The fifth argument is true only when the post has video and has_text stayed true, e.g. a
        // video post with one or several images; a post with no images and a video gets false.
        SpannableStringUtil.setIdentification(mContext,
                view_item_content,
                bean.getTitle(),
                false,
                has_text ? has_video : false,
                false, false, false);

        // bean is captured as final, so the listener opens the post bound in this call; each call
        // replaces the previous listener.
        view_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                // The target comes from the bean's outlink, with the post id passed in the bundle
                // under the key id.
                Go2Util.goTo(mContext, "", bean.getOutlink(), "", bundle);
            }
        });

    }


    /**
     * 格式化时间
     *
     * @param timestamp 秒级时间戳
     */
    private String getFormmateTime(String timestamp) {
        if (TextUtils.isEmpty(timestamp))
            return "";
        try {
            // Appending 000 to the text turns seconds into milliseconds, e.g. 123 becomes 123000.
            long t = Long.parseLong(timestamp + "000");
            timestamp = DataConvertUtil.timestampToString(t, "yyyy-MM-dd HH:mm");
        } catch (NumberFormatException e) {
        }
        // On a NumberFormatException the unformatted input is returned.
        return timestamp;
    }

    /**
     * 加载图片
     */
    private void loadImage(Context mContext, ImageData image, ImageView targetView, int tagretWidth, int targetHeight, int holderRes) {
        // A holderRes of 0 selects the loader's loading_50 placeholder; the avatar passes
        // user_default_icon instead.
        int dft = holderRes == 0 ? ImageLoaderUtil.loading_50 : holderRes;
        // With a null image or empty URL the placeholder is set directly and no load request is
        // made.
        if (image == null) {
            ThemeUtil.setImageResource(mContext, targetView, dft);
            return;
        }
        if (TextUtils.isEmpty(image.getUrl())) {
            ThemeUtil.setImageResource(mContext, targetView, dft);
            return;
        }
        HashMap map = new HashMap<>();
        map.put(ImageLoaderUtil.IMAGE_URL, TextUtils.isEmpty(image.getUrl()) ? "" : image.getUrl());//图片地址
        // Original size defaults to 0 by 0.
        int originalWidth = 0;
        int originalHeight = 0;
        if (!TextUtils.isEmpty("" + image.getWidth())) {
            originalWidth = image.getWidth();
        }
        if (!TextUtils.isEmpty("" + image.getHeight())) {
            originalHeight = image.getHeight();
        }
        map.put(ImageLoaderUtil.PLEASE_HOLDER, dft);//默认图片
        // Sizes travel as w,h text, e.g. a thumbnail request carries 320,320 as WIDTH_HEIGHT.
        map.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT, originalWidth + "," + originalHeight);//原始宽和高
        map.put(ImageLoaderUtil.WIDTH_HEIGHT, new StringBuilder()
                .append(tagretWidth)//显示的宽
                .append(',')
                .append(targetHeight)//显示的高
                .toString());
        ImageLoaderUtil.loadingImg(mContext, targetView, map, null);
    }
}
