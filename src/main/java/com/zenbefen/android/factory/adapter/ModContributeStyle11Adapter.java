/*
 * Binds contribution rows from the shared items list: each row shows the title, the brief only
 * when it has one, and the author's name with the creation time on one line. Views are looked up
 * once per holder, and binding only sets text and visibility.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.modcontributestyle11.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

/**
 * Rows of the contribute list: title, text, and author with time.
 */
public class ModContributeStyle11Adapter extends BaseSimpleRecycleAdapter<ModContributeStyle11Adapter.ViewHolder> {

    private final Context mContext;

    public ModContributeStyle11Adapter(Context context, String sign) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.contribute11_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Items are cast to ContributeBean, so the list must hold only those; any other type
        // throws ClassCastException here.
        ContributeBean bean = (ContributeBean) items.get(position);
        holder.title.setText(bean.getTitle());
        holder.brief.setText(bean.getBrief());
        // Visibility is set both ways on every bind because a recycled holder keeps the previous
        // row's state; an empty or null brief hides the view.
        Util.setVisibility(holder.brief, TextUtils.isEmpty(bean.getBrief()) ? View.GONE : View.VISIBLE);
        // The name and the time are joined by two spaces on one line.
        holder.info.setText(bean.getUser_name() + "  " + bean.getCreate_time());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView brief;
        final TextView info;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.contribute11_item_title);
            brief = itemView.findViewById(R.id.contribute11_item_brief);
            info = itemView.findViewById(R.id.contribute11_item_info);
        }
    }
}
