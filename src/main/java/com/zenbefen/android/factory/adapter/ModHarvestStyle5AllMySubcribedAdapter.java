/*
 * Binds the header list of the user's subscribed sites, each item view being a TextView itself.
 * One position at a time is marked selected; setSelectedPosition stores it and rebinds every row
 * so the old highlight clears. A tap on an ordinary entry selects it and passes its site id and
 * name to the listener; a tap on the entry whose site id is "more" opens
 * ModHarvestStyle5SubscribeList under the adapter's sign, titled with the entry's name, and leaves
 * the selection as it was.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.listeners.OnMySubscribeSelectedListener;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

/**
 * The header entries of "my subscriptions": the selected one is highlighted. Tapping an entry
 * selects it and tells the listener; the "more" entry (site id "more") opens the module's
 * subscription list instead.
 */
public class ModHarvestStyle5AllMySubcribedAdapter extends BaseSimpleRecycleAdapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private OnMySubscribeSelectedListener listener;
    private String sign;
    /**
     * NO_POSITION matches no row, so nothing is highlighted until a position is set.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public ModHarvestStyle5AllMySubcribedAdapter(Context context) {
        mContext = context;
    }

    public void setListener(OnMySubscribeSelectedListener listener) {
        this.listener = listener;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the
        // layout's root must be a TextView, since bind casts itemView to one.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.harvest5_my_subscribed_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final SubscribeBean bean = (SubscribeBean) items.get(position);
        TextView name = (TextView) holder.itemView;
        name.setText(bean.getName());
        name.setSelected(position == selectedPosition);
        name.setOnClickListener(v -> {
            if (TextUtils.equals("more", bean.getSite_id())) {
                Bundle bundle = new Bundle();
                bundle.putString("title", bean.getName());
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModHarvestStyle5SubscribeList", null), "", "", bundle);
                return;
            }
            // The holder's position is read at tap time rather than the bound position, so the
            // highlight lands on the right row even if rows moved since binding.
            setSelectedPosition(holder.getAdapterPosition());
            if (listener != null) {
                listener.onMySubscribeSelected(bean.getSite_id(), bean.getName());
            }
        });
    }
}
