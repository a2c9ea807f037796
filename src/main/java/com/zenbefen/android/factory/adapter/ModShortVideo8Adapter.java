package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.ShortVideo8Bean;
import com.zenbefen.android.factory.modshortvideostyle8.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Rows of the short-video list. listStyle: 0 two columns, 1 one column, 2 two columns without
 * title, 3 big picture with title, 4 big picture without title, 5 two columns close together.
 * A row shows the picture, the title, the column's name (unless the column is hidden) and the
 * praise count, marked when the user praised it. A tap hands the listener the row and the list.
 */
public class ModShortVideo8Adapter extends BaseSimpleRecycleAdapter<ModShortVideo8Adapter.ViewHolder> {

    public interface OnItemClickListener {
        /**
         * list is the adapter's own items, unparameterised.
         */
        void onItemClickListener(int pos, ArrayList list);
    }

    private final Context mContext;
    /**
     * Fixed at construction. Sizes and title visibility are set once per holder in
     * onCreateViewHolder.
     */
    private final int listStyle;
    private boolean hideColumn;
    private OnItemClickListener onItemClickListener;

    /**
     * The rows take their look from listStyle alone; the module's data and sign are not read.
     */
    public ModShortVideo8Adapter(Map<String, String> module_data, Context context, String sign, int listStyle) {
        this.mContext = context;
        this.listStyle = listStyle;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setHideColumn(boolean hideColumn) {
        this.hideColumn = hideColumn;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.short_video8_item_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // one-column styles show a wide picture, two-column ones an upright one
        boolean oneColumn = listStyle == 1 || listStyle == 3 || listStyle == 4;
        // Set at creation, not bind, because every row of one adapter shares the style: 200dp for
        // one column, 240dp for two.
        holder.image.getLayoutParams().height = SizeUtils.dp2px(oneColumn ? 200 : 240);
        // Styles 2 and 4 have no title.
        holder.title.setVisibility(listStyle == 2 || listStyle == 4 ? View.GONE : View.VISIBLE);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // items must hold ShortVideo8Bean.
        ShortVideo8Bean bean = (ShortVideo8Bean) items.get(position);
        ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), holder.image, ImageLoaderUtil.loading_400);
        holder.title.setText(bean.getTitle());
        holder.column.setText(bean.getColumn_name());
        // Hidden when hideColumn is set or the name is empty. setHideColumn affects only rows
        // bound after it.
        Util.setVisibility(holder.column, hideColumn || Util.isEmpty(bean.getColumn_name()) ? View.GONE : View.VISIBLE);
        // An empty or null count shows "0".
        holder.praise.setText(Util.isEmpty(bean.getPraise_num()) ? "0" : bean.getPraise_num());
        holder.praise.setSelected(bean.isPraise());
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at tap time. It is NO_POSITION (-1) when the row has been
                // removed but not yet laid out.
                onItemClickListener.onItemClickListener(holder.getAdapterPosition(), items);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView column;
        final TextView praise;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.short_video8_item_img);
            title = view.findViewById(R.id.short_video8_item_title);
            column = view.findViewById(R.id.short_video8_item_column);
            praise = view.findViewById(R.id.short_video8_item_praise);
        }
    }
}
