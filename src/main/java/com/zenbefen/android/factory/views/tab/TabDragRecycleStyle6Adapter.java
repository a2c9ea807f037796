/*
 * Binds one tag tile of a grid. In drag mode or add mode, it picks the background and the delete
 * or add icon that fit the tile's position and the delete flag. Every interaction goes to the base
 * adapter's listener. The add and delete icons both call dragDelete with the bind-time position. A
 * long press calls onLongClick, a tap calls onClick only in drag mode with delete hidden, and
 * touch-down hands the holder to onTouch. In drag mode, the first columnLockNum tiles count as
 * locked.
 */
package com.zenbefen.android.factory.views.tab;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.factory.views.recycledrag.DragBaseViewHolder;
import com.zenbefen.android.factory.views.textview.CustomSizeTextView;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.List;

public class TabDragRecycleStyle6Adapter extends DragBaseRecyclerAdapter {


    private boolean isDrag;  //标记当前为编辑状态还是正常状态

    public TabDragRecycleStyle6Adapter(List<TagBean> list) {
        // Defaults to drag mode with the tab_drag_item6 layout.
        this(list, true);
    }

    public TabDragRecycleStyle6Adapter(List<TagBean> list, boolean isDrag) {
        super(list);
        res = R.layout.tab_drag_item6;
        this.isDrag = isDrag;
    }

    /**
     * Lets a caller supply a different item layout; that layout must contain the view ids the
     * holder looks up.
     */
    public TabDragRecycleStyle6Adapter(List<TagBean> list, int res, boolean isDrag) {
        super(list);
        this.res = res;
        this.isDrag = isDrag;
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(mContext).inflate(res, parent, false);
        return new TabViewHolder(itemView);
    }

    @Override
    public void bindView(DragBaseViewHolder baseHolder, int position) {
        final TabViewHolder holder = (TabViewHolder) baseHolder;
        final TagBean bean = (TagBean) items.get(position);

        // Locked tiles in drag mode, and every tile outside drag mode, share the selector
        // drawable; only unlocked tiles in drag mode get the flat light colour.
        if (isDrag && position < columnLockNum) {
            holder.item_ll.setBackground(ThemeUtil.getDrawable(R.drawable.tab4_sort_item_select_bg));
        } else if (isDrag) {    //编辑模式，非锁定的item显示浅色背景
            holder.item_ll.setBackgroundColor(ColorUtil.getColor("#FFF4F8FF"));
        } else {
            holder.item_ll.setBackground(ThemeUtil.getDrawable(R.drawable.tab4_sort_item_select_bg));
        }
        holder.titleTv.setTextColor(0xFF142949);
        // With columnLockNum 2, positions 0 and 1 never show the delete icon.
        if (isDrag && showDelete && position >= columnLockNum) { //锁定项不显示删除按钮
            Util.setVisibility(holder.deleteImg, View.VISIBLE);
        } else {
            Util.setVisibility(holder.deleteImg, View.GONE);
        }
        // The add icon needs the opposite mode from the delete icon, so at most one of the two is
        // ever visible.
        if (!isDrag && showDelete) { //添加模式
            Util.setVisibility(holder.addImg, View.VISIBLE);
        } else {
            Util.setVisibility(holder.addImg, View.GONE);
        }

        // The text is smaller only when the name is long and an image shares the tile. A
        // five-character name with an indexpic gets size 12, and the same name without one gets
        // 15.
        if (bean.getName().length() > 4 && !TextUtils.isEmpty(bean.getIndexpic())) {
            holder.titleTv.setTextSize(12);
        } else {
            holder.titleTv.setTextSize(15);
        }
        holder.titleTv.setText(bean.getName());

        if (!TextUtils.isEmpty(bean.getIndexpic())) {
            ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), holder.civ_index);
            Util.setVisibility(holder.civ_index, View.VISIBLE);
        } else {
            Util.setVisibility(holder.civ_index, View.GONE);
        }

        // Add and delete both report dragDelete, and the listener decides what that means;
        // TabColumnAdapter, for example, moves the tag to the shown list.
        holder.addImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (listener != null) {
                    listener.dragDelete(position, bean);
                }
            }
        });

        holder.deleteImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (listener != null) {
                    listener.dragDelete(position, bean);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onLongClick();
                }
                // Returning false leaves the long press unconsumed, so the click can still be
                // delivered on release.
                return false;
            }
        });

        holder.itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (listener != null) {
                    //当不是在编辑模式的时候才会点击item
                    if (!isShowDelete() && isDrag) {
                        listener.onClick(position);
                    }
                }
            }
        });
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is reported. Returning false lets the view's own click and
                // long-click handling still run.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (listener != null) {
                        listener.onTouch(holder);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void finishDrag() {
    }

    @Override
    public boolean moveLimit(int fromPos, int toPos) {
        // Same rule as TabColumnAdapter.moveLimit: true when either end lies within the first
        // columnLockNum positions.
        return fromPos < columnLockNum ? true : false || toPos < columnLockNum ? true : false;
    }

    class TabViewHolder extends DragBaseViewHolder {
        public View itemView;
        public CustomSizeTextView titleTv;
        public ImageView deleteImg;
        public ImageView addImg;
        public RelativeLayout item_ll;
        public CircleImageView civ_index;

        public TabViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Forces every tile to Util.dip2px(44) pixels tall, whatever the layout says.
            // getLayoutParams is non-null here because onCreateViewHolder inflates with the
            // parent.
            layoutParams.height = Util.dip2px(44);
            itemView.setLayoutParams(layoutParams);
            titleTv = itemView.findViewById(R.id.item_text);
            deleteImg = itemView.findViewById(R.id.item_del);
            item_ll = itemView.findViewById(R.id.item_ll);
            addImg = itemView.findViewById(R.id.item_add);
            civ_index = itemView.findViewById(R.id.civ_index);
        }
    }
}
