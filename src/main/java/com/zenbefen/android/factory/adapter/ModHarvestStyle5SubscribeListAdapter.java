/*
 * Binds the site list of subscriptions: each row shows the site name, the brief except in grid
 * styles "2" and "3", and a subscribe button whose selected state and text follow is_subscribe.
 * Tapping the button sends the user to sign in when no user token is set, and otherwise toggles
 * the subscription through SubscribeActionUtil. A bind whose payloads hold "notifyChange" redraws
 * only the button, so a caller can refresh a row's subscribe state without rebinding its text.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

import java.util.List;

/**
 * The sites of the subscription list, each with its subscribe button; the grid styles ("2", "3")
 * leave the brief out. The button subscribes or leaves the site (signing in first when signed
 * out); the payload "notifyChange" binds the button alone.
 */
public class ModHarvestStyle5SubscribeListAdapter extends BaseSimpleRecycleAdapter<ModHarvestStyle5SubscribeListAdapter.SiteHolder> {

    static class SiteHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView brief;
        final TextView subscribe;

        SiteHolder(View view) {
            super(view);
            name = view.findViewById(R.id.harvest5_site_name);
            brief = view.findViewById(R.id.harvest5_site_brief);
            subscribe = view.findViewById(R.id.harvest5_site_subscribe);
        }
    }

    private final Context mContext;
    private final String sign;
    private final boolean grid;

    public ModHarvestStyle5SubscribeListAdapter(Context context, String sign, boolean isMy, String style, String className) {
        mContext = context;
        this.sign = sign;
        // Decided once at construction: style "3" gives true and hides every brief, while null or
        // "1" gives false.
        grid = TextUtils.equals("2", style) || TextUtils.equals("3", style);
    }

    @Override
    public SiteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SiteHolder(LayoutInflater.from(mContext).inflate(R.layout.harvest5_subscribe_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SiteHolder holder, int position) {
        SubscribeBean bean = (SubscribeBean) items.get(position);
        holder.name.setText(bean.getName());
        holder.brief.setText(bean.getBrief());
        // Set on every full bind from the fixed grid flag, so a recycled holder always matches the
        // adapter's style.
        Util.setVisibility(holder.brief, grid ? View.GONE : View.VISIBLE);
        bindSubscribe(holder, bean);
    }

    @Override
    public void onBindViewHolder(SiteHolder holder, int position, List<Object> payloads) {
        // Any payload list holding "notifyChange" takes the short path; an empty list, which
        // RecyclerView passes for a full rebind, or any other payload falls back to the full bind.
        if (payloads.contains("notifyChange")) {
            bindSubscribe(holder, (SubscribeBean) items.get(position));
        } else {
            onBindViewHolder(holder, position);
        }
    }

    private void bindSubscribe(SiteHolder holder, final SubscribeBean bean) {
        // Only the exact string "1" counts as subscribed; null, "0" or any other value shows the
        // subscribe text and an unselected button.
        final boolean subscribed = TextUtils.equals("1", bean.getIs_subscribe());
        holder.subscribe.setSelected(subscribed);
        holder.subscribe.setText(subscribed ? R.string.harvest5_subscribed : R.string.harvest5_subscribe);
        holder.subscribe.setOnClickListener(v -> {
            if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                // The sign-in callback does nothing, so after signing in the user taps again to
                // subscribe.
                LoginUtil.getInstance(mContext).goLogin(sign, context -> {
                });
            } else {
                // The bind-time value is inverted: a subscribed site is left and an unsubscribed
                // one joined. That value stays captured until the row is rebound, for example with
                // "notifyChange".
                SubscribeActionUtil.subscribe(mContext, sign, bean.getSite_id(), !subscribed);
            }
        });
    }
}
