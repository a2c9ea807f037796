/*
 * Shows one row per parent tag, each with a three-column grid of that parent's hidden child tags,
 * and lets the user move a child from the hidden set into the shown tag list. hideColumnMap holds
 * the hidden children keyed by parent id, and classifyTagList fills it. bindView builds a child
 * adapter per row and records it in hideAdapterMap, so showDelete and hideDelete reach every grid
 * bound so far. When a grid reports dragDelete, the tag leaves its map list, is appended to
 * tagList and is pushed to dragAdapter. getItems flattens the map back into hideList.
 */
package com.zenbefen.android.factory.views.tab;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.factory.views.recycledrag.DragBaseViewHolder;
import com.zenbefen.android.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * 竖排列表排序删除
 */
public class TabColumnAdapter extends DragBaseRecyclerAdapter {


    private boolean isDrag;  //标记当前为编辑状态还是正常状态

    private List tagList; //要展示的最外层标签数据列表
    // 需要被隐藏的标签数据列表
    private List hideList;
    private Map<String, List> hideColumnMap; //要展示的内层标签数据列表，key值为标签的Id
    protected String sign;

    /**
     * Overwritten on every bind with that row's grid adapter, so it holds only the most recently
     * bound one.
     */
    private DragBaseRecyclerAdapter customChildAdapter;
    private Map<String, DragBaseRecyclerAdapter> hideAdapterMap;    //供内部编辑专用，全部的adapter

    /**
     * Also reassigned on every bind, so it holds the last bound row's list, not one list per row.
     */
    private List columnHideList;
    private DragBaseRecyclerAdapter dragAdapter;
    private FinalDb fdb;

    public TabColumnAdapter(List<TagBean> list, boolean isDrag, String sign, FinalDb fdb, List tagList, List hideList,
                            Map<String, List> hideColumnMap, DragBaseRecyclerAdapter dragAdapter) {
        super(list);
        res = R.layout.tab_column_layout;
        this.isDrag = isDrag;
        this.sign = sign;
        this.fdb = fdb;
        this.tagList = tagList;
        this.hideList = hideList;
        this.dragAdapter = dragAdapter;
        this.hideColumnMap = hideColumnMap;
        hideAdapterMap = new HashMap<>();
        // Refills the lists already present in hideColumnMap from hideList; parent ids that are
        // not already keys get no entry.
        classifyTagList(hideList);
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
        holder.titleTv.setSingleLine(true);
        holder.titleTv.setEllipsize(TextUtils.TruncateAt.END);
        holder.titleTv.setText(bean.getFather_name());

        holder.customRecycleView.setHasFixedSize(true);
        holder.customRecycleView.setNestedScrollingEnabled(false);
        holder.customRecycleView.setLayoutManager(new GridLayoutManager(mContext, 3));

        columnHideList = hideColumnMap.get(bean.getFather_id());
        if (columnHideList != null && columnHideList.size() > 0) {
            // Passing false puts the grid in add mode, so when delete is shown its tiles display
            // the add icon rather than the delete icon.
            customChildAdapter = new TabDragRecycleStyle6Adapter(columnHideList, false);
            if (isShowDelete()) {
                customChildAdapter.showDelete();
            } else {
                customChildAdapter.hideDelete();
            }
            holder.customRecycleView.setAdapter(customChildAdapter);

            // Keyed by parent id, so rebinding a row replaces that row's earlier adapter instead
            // of adding a second one.
            hideAdapterMap.put(bean.getFather_id(), customChildAdapter);

            customChildAdapter.setDragItemListener(new DragDeleteListener() {
                @Override
                public void dragDelete(int pos, TagBean tagBean) {
                    if (pos < 0) return;
                    // Looks the row up again by its bind-time position and reads the current list
                    // from the map. It does not use the columnHideList field, which may belong to
                    // a row bound later.
                    TagBean itemBean = (TagBean) items.get(position);
                    List list = hideColumnMap.get(itemBean.getFather_id());
                    // An out-of-range index is only logged: pos 3 on a list of size 3 returns
                    // here.
                    if (list == null || list.size() == 0 || pos >= list.size()) {
                        LogUtil.e("jerry pos = " + pos);
                        return;
                    }
                    TagBean item = (TagBean) list.get(pos);

                    // Flags the tag with is_dy "1" before it moves to the shown list.
                    item.setIs_dy("1");
                    list.remove(pos);
                    // The child's own parent id selects the grid adapter, which is then refreshed
                    // with the shortened list.
                    DragBaseRecyclerAdapter hideColumnAdapter = hideAdapterMap.get(item.getFather_id());
                    hideColumnAdapter.updateItems(list);
                    hideColumnMap.put(item.getFather_id(), list);

                    // The tag is appended at the end of tagList, and then the outer drag adapter
                    // receives the whole list.
                    tagList.add(item);
                    dragAdapter.updateItems(tagList);
                }

                @Override
                public void onClick(int pos) {

                }

                @Override
                public void onLongClick() {

                }

                @Override
                public void onTouch(RecyclerView.ViewHolder holder) {
                }
            });
            Util.setVisibility(holder.customRecycleView, View.VISIBLE);
        } else {
            Util.setVisibility(holder.customRecycleView, View.GONE);
        }
    }

    @Override
    public void finishDrag() {

    }

    @Override
    public boolean moveLimit(int fromPos, int toPos) {
        // Ternaries bind loosest, so this reads as fromPos < columnLockNum || toPos <
        // columnLockNum. With columnLockNum 2, a move from 3 to 1 gives true and a move from 4 to
        // 2 gives false.
        return fromPos < columnLockNum ? true : false || toPos < columnLockNum ? true : false;
    }

    @Override
    public List getItems() {
        // Rebuilds the shared hideList in place from every map entry and skips null values; the
        // order follows the map's iteration order.
        hideList.clear();
        for (Map.Entry<String, List> entry : hideColumnMap.entrySet()) {
            List hideColumns = entry.getValue();
            if (hideColumns != null) {
                hideList.addAll(hideColumns);
            }
        }
        return hideList;
    }

    @Override
    public void showDelete() {
        // Pushes the flag to every grid recorded in hideAdapterMap, which means every row bound so
        // far.
        showDelete = true;
        for (Map.Entry<String, DragBaseRecyclerAdapter> entry : hideAdapterMap.entrySet()) {
            DragBaseRecyclerAdapter hideAdapter = entry.getValue();
            hideAdapter.showDelete();
        }
    }

    @Override
    public void hideDelete() {
        showDelete = false;
        for (Map.Entry<String, DragBaseRecyclerAdapter> entry : hideAdapterMap.entrySet()) {
            DragBaseRecyclerAdapter hideAdapter = entry.getValue();
            hideAdapter.hideDelete();
        }
    }

    @Override
    public void updateItems(List list) {
        // Sorts the new list into the map's existing lists before redrawing all rows.
        classifyTagList(list);
        notifyDataSetChanged();
    }

    private void classifyTagList(List list) {
        String tempStr = "";
        // Each existing key's list is cleared and then refilled, in list order, with the TagBeans
        // whose father id equals that key. Non-TagBean entries and unmatched ids are dropped. The
        // put stores the same list object again under its own key, so the map changes only through
        // the refill.
        for (Map.Entry<String, List> entry : hideColumnMap.entrySet()) {
            String key = entry.getKey(); //父标签的Id
            List hideColumns = entry.getValue();
            hideColumns.clear();
            for (Object object : list) {
                if (object instanceof TagBean) {
                    TagBean bean = (TagBean) object;
                    if (TextUtils.equals(key, bean.getFather_id())) {
                        hideColumns.add(bean);
                        if (!TextUtils.equals(tempStr, key)) {
                            hideColumnMap.put(key, hideColumns);
                            tempStr = key;
                        }
                    }
                }
            }
        }
    }

    class TabViewHolder extends DragBaseViewHolder {
        public View itemView;
        public TextView titleTv;
        public RecyclerView customRecycleView;

        public TabViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleTv = itemView.findViewById(R.id.item_title);
            customRecycleView = itemView.findViewById(R.id.custom_view);
        }
    }
}
