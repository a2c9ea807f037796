/*
 * Binds rows of subscribed sites' contents: each row shows its title and site name, a media frame
 * only when bundle_id is "video", and a subscribe label that can be hidden for the whole adapter.
 * On video rows the frame carries a ListVideoBean with the video url and the row position as its
 * tag, and taps on it go to the listener set through setVideoPlayListener, which can read that
 * tag. Tapping the label subscribes the row's site through SubscribeActionUtil under the adapter's
 * sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

import java.util.Map;

/**
 * The rows of subscribed sites' contents: title and site, a video frame on video rows (bundle_id
 * "video"), whose tap hands the listener the frame tagged with a ListVideoBean, and a subscribe
 * label for the row's site when shown.
 */
public class ModHarvestStyle5Adapter extends BaseSimpleRecycleAdapter<ModHarvestStyle5Adapter.ItemHolder> {

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView source;
        final TextView subscribe;
        final View media;

        ItemHolder(View view) {
            super(view);
            title = view.findViewById(R.id.harvest5_item_title);
            source = view.findViewById(R.id.harvest5_item_source);
            subscribe = view.findViewById(R.id.harvest5_item_subscribe);
            media = view.findViewById(R.id.harvest5_item_media);
        }
    }

    private final Context mContext;
    private final String sign;
    /**
     * Every video frame shares this listener; bind reads it at that moment, so it should be set
     * before rows are bound, and a later change reaches only rows bound afterwards.
     */
    private OnClickEffectiveListener videoPlayListener;
    /**
     * Shown by default; a change shows up as rows are next bound.
     */
    private boolean showSubscribeTextView = true;

    public ModHarvestStyle5Adapter(Context context, Map<String, String> module_data, String sign, String className) {
        mContext = context;
        this.sign = sign;
    }

    public void setVideoPlayListener(OnClickEffectiveListener listener) {
        videoPlayListener = listener;
    }

    public void setShowSubscribeTextView(boolean show) {
        showSubscribeTextView = show;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.harvest5_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final Harvest5ItemBean bean = (Harvest5ItemBean) items.get(position);
        holder.title.setText(bean.getTitle());
        holder.source.setText(bean.getSite_name());
        // An exact, case-sensitive match; a null bundle_id counts as not video.
        boolean video = TextUtils.equals("video", bean.getBundle_id());
        Util.setVisibility(holder.media, video ? View.VISIBLE : View.GONE);
        // Non-video rows may keep a recycled tag and listener, but their frame is GONE, so it
        // cannot be tapped.
        if (video) {
            ListVideoBean videoBean = new ListVideoBean();
            videoBean.setUrl(bean.getVideo_url());
            // The tag gives the listener both the url and the row's position at bind time.
            videoBean.setPosition(position);
            holder.media.setTag(videoBean);
            holder.media.setOnClickListener(videoPlayListener);
        }
        Util.setVisibility(holder.subscribe, showSubscribeTextView ? View.VISIBLE : View.GONE);
        // The last argument is always true, so this label only ever asks to subscribe, never to
        // leave.
        holder.subscribe.setOnClickListener(v -> SubscribeActionUtil.subscribe(mContext, sign, bean.getSite_id(), true));
    }
}
