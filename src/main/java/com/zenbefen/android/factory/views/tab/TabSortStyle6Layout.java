/*
 * A column-sorting panel that shows the selected columns in a draggable grid and the other columns
 * in a list below it. A toggle button switches between browsing and delete mode, and leaving
 * delete mode saves. Reset reloads every column from netList after a confirm dialog. Close
 * restores the last saved lists and each column's is_dy and subscribe values. Each save refreshes
 * those saved copies and posts the ids and is_dy values of both lists to the column_edit endpoint.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.factory.views.recycledrag.ItemTouchCallBack;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabSortStyle6Layout extends TabSortBaseViewNew {

    /**
     * tabFinish is one toggle: it enters delete mode, and pressed again it saves and leaves it.
     */
    private TextView tabReset, tabFinish;
    private ImageView mTabClose;

    private List defaultTagList = new ArrayList();
    private List defaultHideList = new ArrayList();
    /** is_dy and subscribe of each column in those copies, which edits change in place. */
    private Map<TagBean, String[]> defaultStates = new HashMap<>();

    /**
     * Built by getTagColumnList() and passed to TabColumnAdapter; one empty list per distinct
     * father_id.
     */
    private Map<String, List> hideColumnMap;
    private List<TagBean> allTagList;
    /**
     * May stay null; when set, dismissPop() runs after a finishing save and after close.
     */
    private TabSortStyle3LayoutPop.IDismissCallBack callBack;

    public TabSortStyle6Layout(Context context) {
        super(context);
    }


    public TabSortStyle6Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public static TabSortStyle6Layout getInstance(Context context) {
        return new TabSortStyle6Layout(context);
    }

    public void setDismissCallBack(TabSortStyle3LayoutPop.IDismissCallBack callBack){
        this.callBack = callBack;
    }
    @Override
    public void initBaseView() {
        tabSortView = LayoutInflater.from(mContext).inflate(
                R.layout.tab_sort_layout6, null);
        super.initBaseView();
        // Selected columns are laid out three per row; the other columns go in a vertical list.
        dragRecycleView.setLayoutManager(new GridLayoutManager(mContext, 3));
        customRecycleView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL,
                false));

    }

    @Override
    public void setAdapter() {
        // hideList and allTagList both come from this helper, so fdb and sign must already be set
        // when setAdapter() runs.
        columnSortUtil = new ColumnSortUtil(fdb, sign);
        hideList = columnSortUtil.getHideColumns();
        allTagList = columnSortUtil.getAllTags();
        tabFinish = tabSortView.findViewById(R.id.tab_finish);
        tabReset = tabSortView.findViewById(R.id.tabReset);
        tabReset.setTextColor(Variable.MAIN_COLOR);

        // true puts the edit label on the toggle, matching the adapters, which start outside
        // delete mode.
        changeTabFinishView(true);
        ThemeUtil.setStrokeBg(tabReset, ColorUtil.getColor("#361677FF"), Util.toDip(3f));

        tabFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Delete mode on means this press finishes: leave the mode, save, restore the edit
                // label and dismiss. Otherwise the press enters delete mode in both lists.
                if (dragAdapter.isShowDelete()) {
                    dragAdapter.hideDelete();
                    customAdapter.hideDelete();
                    save(true, position, false);
                    changeTabFinishView(true);
                    if(callBack != null){
                        callBack.dismissPop();
                    }
                } else {
                    dragAdapter.showDelete();
                    customAdapter.showDelete();
                    changeTabFinishView(false);
                }
            }
        });

        tabReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                CustomDialog tishi = new CustomDialog(mContext);
                tishi.setTitle(Util.getString(R.string.reset_state) + "？");
                tishi.addButton(Util.getString(R.string.app_cancel), null);
                tishi.addButton(Util.getString(R.string.app_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AutoTrackerAgent.onViewClick(view);
                        // The helper is reset from netList first, so the selected and hidden lists
                        // read back right after reflect the reset state.
                        columnSortUtil.updateAllColumn(netList);
                        dragAdapter.updateItems(columnSortUtil.getSelectedTags());
                        customAdapter.updateItems(columnSortUtil.getHideColumns());
                        // tagList and hideList now point at the adapters' own lists, so the save
                        // below and later edits work on what is displayed.
                        tagList = dragAdapter.getItems();
                        hideList = customAdapter.getItems();
                        // Besides persisting, save() here also posts to the network and makes the
                        // reset state the new restore point for close.
                        save(true, position, false);
                    }
                });
                tishi.show();
            }
        });

        mTabClose = tabSortView.findViewById(R.id.tab_close);
        mTabClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Close discards unsaved edits, the columns' own changed values too. clear() and
                // addAll() refill the existing list objects rather than assigning new ones.
                for (Map.Entry<TagBean, String[]> state : defaultStates.entrySet()) {
                    state.getKey().setIs_dy(state.getValue()[0]);
                    state.getKey().setSubscribe(state.getValue()[1]);
                }
                tagList.clear();
                tagList.addAll(defaultTagList);

                hideList.clear();
                hideList.addAll(defaultHideList);

                // Both adapters are rebound to the refilled lists and delete mode is turned off,
                // so the panel reopens in its browsing state.
                dragAdapter.updateItems(tagList);
                customAdapter.updateItems(hideList);
                changeTabFinishView(true);
                dragAdapter.hideDelete();
                customAdapter.hideDelete();
                if(callBack != null){
                    callBack.dismissPop();
                }
            }
        });


        // sortTagList() also recounts columnLockNum, and it runs as the constructor argument, so
        // setParams() receives the fresh count.
        dragAdapter = new TabDragRecycleStyle6Adapter(sortTagList());
        dragAdapter.setParams(columnLockNum);
        // These copies are the last saved state, taken after the sort. The close button restores
        // from them, and save() refreshes them.
        defaultTagList.addAll(tagList);
        defaultHideList.addAll(hideList);
        keepDefaultStates();
        // Drags are never started by the helper on its own; onTouch below calls startDrag only in
        // delete mode.
        ItemTouchCallBack callback = new ItemTouchCallBack(dragAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(dragRecycleView);
        dragRecycleView.setAdapter(dragAdapter);
        dragAdapter.setDragItemListener(new DragBaseRecyclerAdapter.DragDeleteListener() {

            @Override
            public void dragDelete(int position, TagBean entity) {
                // Both lists are re-read from the adapters, because edits made through them may
                // have replaced the fields' lists.
                tagList = dragAdapter.getItems();
                hideList = customAdapter.getItems();
                // Only a column with is_dy "1" moves to the hidden list. For example, a column
                // with is_dy "1" becomes "0", is appended to hideList and removed from tagList,
                // while one with is_dy "0" is only removed.
                if ("1".equals(entity.getIs_dy())) {
                    entity.setIs_dy("0");
                    hideList.add(entity);
                }
                if(columnSortUtil.isSubscribeColumn(entity)){
                    entity.setSubscribe("");
                }
                // Runs for every deleted column, so an is_dy other than "1" also ends as "0".
                entity.setIs_dy("0");

                try {
                    tagList.remove(entity);
                }catch (Exception e){}

                dragAdapter.updateItems(tagList);
                customAdapter.updateItems(hideList);
            }

            @Override
            public void onLongClick() {
                // A long press only enters delete mode; while already in it, a long press changes
                // nothing.
                if (!dragAdapter.isShowDelete()) {
                    dragAdapter.showDelete();
                    customAdapter.showDelete();
                    changeTabFinishView(false);
                }
            }

            @Override
            public void onTouch(RecyclerView.ViewHolder viewHolder) {
                if (dragAdapter.isShowDelete()) {
                    itemTouchHelper.startDrag(viewHolder);
                }
            }

            @Override
            public void onClick(int position) {
                // Taps open a tab only outside delete mode, where they would otherwise clash with
                // dragging and deleting.
                if (!dragAdapter.isShowDelete() && mTabItemClickListener != null) {
                    mTabItemClickListener.onTabItemClick(position);
                }
            }
        });


        // Arguments are evaluated left to right, so getTagColumnList() has already built
        // hideColumnMap before the map is passed along.
        customAdapter = new TabColumnAdapter(getTagColumnList(), false,
                sign, fdb, tagList, hideList, hideColumnMap, dragAdapter);
        customRecycleView.setAdapter(customAdapter);
    }

    private List<TagBean> sortTagList() {
        // Reset to zero so that calling this again does not add to an earlier count.
        columnLockNum = 0;
        for (TagBean entity : (List<TagBean>) tagList) {
            if (ConvertUtils.toBoolean(entity.getIs_lock())) {
                columnLockNum++;
            }
        }

        //对tagList进行排序
        Collections.sort(tagList, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                // Locked columns come first; columns of the same lock state keep their order.
                boolean l = ConvertUtils.toBoolean(((TagBean) lhs).getIs_lock());
                boolean r = ConvertUtils.toBoolean(((TagBean) rhs).getIs_lock());
                // For example, [A unlocked, B locked, C unlocked] sorts to [B, A, C].
                if (l == r) {
                    return 0;
                } else if (r) {
                    return 1;
                } else {

                    return -1;
                }
            }
        });

        // The sort is in place, so this is the same tagList object, not a copy.
        return tagList;
    }

    /**
     * 获得ordinaryColumnList
     */
    private List<TagBean> getTagColumnList() {
        // Keeps the first column seen for each father_id, in allTagList order. For example,
        // father_ids [a, a, b] give the first a column and the b column, with hideColumnMap {a:
        // [], b: []}.
        hideColumnMap = new HashMap<>();
        List father_idList = new ArrayList();
        List<TagBean> ordinaryColumnList = new ArrayList<>();
        for (TagBean column : allTagList) {
            if (!father_idList.contains(column.getFather_id())) {
                ordinaryColumnList.add(column);
                father_idList.add(column.getFather_id());
                hideColumnMap.put(column.getFather_id(), new ArrayList<TagBean>());
            }
        }
        return ordinaryColumnList;
    }

    @Override
    public void save(boolean isSureSave, int position, boolean isHanving) {
        // The base save runs first, then the network sync, then the restore copies are retaken
        // from the lists as saved.
        super.save(isSureSave, position, isHanving);
        syncTagDataToNet();
        defaultTagList.clear();
        defaultTagList.addAll(tagList);
        defaultHideList.clear();
        defaultHideList.addAll(hideList);
        keepDefaultStates();
    }

    private void keepDefaultStates() {
        defaultStates.clear();
        // Both lists are merged, so every column in either list gets an entry; a column in both
        // keeps the values read last.
        List<TagBean> columns = new ArrayList<>(defaultTagList);
        columns.addAll(defaultHideList);
        for (TagBean tag : columns) {
            defaultStates.put(tag, new String[]{tag.getIs_dy(), tag.getSubscribe()});
        }
    }

    public void syncTagDataToNet() {
        // Nothing is sent while the drag adapter is missing, or while the list adapter is missing
        // and api_data is set.
        if (dragAdapter == null || (customAdapter == null && api_data != null)) {
            return;
        }
        if (sharedPreferenceService == null) {
            return;
        }

        // The post happens only when the SortEd preference is true and a user token is set.
        boolean isSorted = sharedPreferenceService.get(Variable.SortEd, false);
        if (isSorted && !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {

            // Skipped when newListId equals loadedId; TextUtils.equals also counts two nulls as
            // equal.
            if(TextUtils.equals(newListId,loadedId)){
                return;
            }

            // The payload lists the selected columns first, then the others, each as {"id",
            // "is_dy"}, and sends the array as one string under "column".
            ArrayList<TagBean> data = new ArrayList<>();
            data.addAll((ArrayList<TagBean>) dragAdapter.getItems());
            data.addAll((ArrayList<TagBean>) customAdapter.getItems());

            JSONArray jsonArray = new JSONArray();
            try {
                for (TagBean tag : data) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", tag.getId());
                    jsonObject.put("is_dy", tag.getIs_dy());
                    jsonArray.put(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HashMap<String, Object> params = new HashMap<>();
            params.put("column", jsonArray.toString());
            String url = ConfigureUtils.getUrl(api_data, "column_edit");
            // The success reply is passed to ValidateHelper.isValidData with false; a failed
            // request is ignored and not retried.
            DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String json) {
                    ValidateHelper.isValidData(mContext, json, false);
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                }
            }, params);
        }
    }

    @Override
    protected void resetTextAfterSave() {
        // After a save, the toggle goes back to its edit label.
        changeTabFinishView(true);
    }

    @Override
    public void setTabSortVisibility(boolean isClick, int position, ITabSort iTabSort) {
        super.setTabSortVisibility(isClick, position, iTabSort);
    }

    @Override
    public void setTagList(List tagList, List hideList, FinalDb fdb, String newListId) {
        super.setTagList(tagList, hideList, fdb, newListId);
        // Each new set of lists triggers a sync, subject to the same guards as after a save.
        syncTagDataToNet();
    }

    /**
     * true gives the edit label, used whenever delete mode is off; false gives the finish label
     * while delete mode is on.
     */
    public void changeTabFinishView(boolean isShowDelete) {
        if (tabFinish != null) {
            tabFinish.setTextColor(Variable.MAIN_COLOR);
            if (isShowDelete) {
                tabFinish.setText(Util.getString(R.string.colunm_edit));
            } else {
                tabFinish.setText(Util.getString(R.string.app_finish));
            }
        }
    }

}
