package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the column manager panels. On creation it calls initBaseView(), where the subclass
 * sets tabSortView (its layout, holding the ids drag_recycle_view for the shown columns and
 * custom_recycle_view for the hidden ones) before calling this one. setSign(sign) names the
 * module (its api has column_list, the server's columns, and column_edit); setTagList gives the
 * columns and calls setAdapter(); save() keeps the columns in the local store.
 */
public abstract class TabSortBaseViewNew extends FrameLayout {

    /** Told the position of a column tapped outside edit mode. */
    public interface OnTabItemClickListener {
        void onTabItemClick(int position);
    }

    /**
     * Prefix of the per-module store key: sign "news" gives "column_loaded_list_id_news".
     */
    private static final String LOADED_LIST_ID = "column_loaded_list_id_";

    protected Context mContext;
    protected View tabSortView;
    protected RecyclerView dragRecycleView;
    protected RecyclerView customRecycleView;
    protected DragBaseRecyclerAdapter dragAdapter;
    protected DragBaseRecyclerAdapter customAdapter;
    protected ItemTouchHelper itemTouchHelper;
    protected ColumnSortUtil columnSortUtil;
    protected FinalDb fdb;
    protected String sign;
    protected Map<String, String> api_data;
    protected SharedPreferenceService sharedPreferenceService;
    protected List tagList;
    protected List hideList;
    /** The server's columns (the module's column_list), which a reset goes back to. */
    protected List netList = new ArrayList();
    protected int columnLockNum;
    /** The container's current column. */
    protected int position;
    /** The id of the column list given now, and of the one given the time before (per module). */
    protected String newListId;
    protected String loadedId;
    protected OnTabItemClickListener mTabItemClickListener;
    protected ITabSort iTabSort;

    public TabSortBaseViewNew(Context context) {
        super(context);
        mContext = context;
        sharedPreferenceService = SharedPreferenceService.getInstance(context);
        // Called from the constructor, before subclass field initialisers run, so the override
        // itself must set tabSortView.
        initBaseView();
    }

    public TabSortBaseViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        sharedPreferenceService = SharedPreferenceService.getInstance(context);
        initBaseView();
    }

    public void initBaseView() {
        // addView of a null view throws, so tabSortView must be set by now.
        addView(tabSortView);
        dragRecycleView = tabSortView.findViewById(R.id.drag_recycle_view);
        customRecycleView = tabSortView.findViewById(R.id.custom_recycle_view);
    }

    public abstract void setAdapter();

    public void setSign(String sign) {
        this.sign = sign;
        // api_data comes from sign, so setSign must come before setTagList, whose request and
        // store key use both.
        api_data = ConfigureUtils.getApiData(ConfigureUtils.getModuleData(sign));
    }

    public void setOnTabItemClickListener(OnTabItemClickListener listener) {
        mTabItemClickListener = listener;
    }

    /**
     * Shows the panel (isClick) or hides it; position is the container's current column.
     */
    public void setTabSortVisibility(boolean isClick, int position, ITabSort iTabSort) {
        // Kept even when the panel is being hidden.
        this.position = position;
        this.iTabSort = iTabSort;
        setVisibility(isClick ? View.VISIBLE : View.GONE);
    }

    /**
     * The shown and hidden columns and the id of their list; then builds the lists and fetches
     * the server's columns for a reset.
     */
    public void setTagList(List tagList, List hideList, FinalDb fdb, String newListId) {
        this.tagList = tagList;
        this.hideList = hideList;
        this.fdb = fdb;
        this.newListId = newListId;
        // The previous id is read before the new one overwrites it; it is "" when the module has
        // none yet.
        loadedId = sharedPreferenceService.get(LOADED_LIST_ID + sign, "");
        sharedPreferenceService.put(LOADED_LIST_ID + sign, newListId);
        setAdapter();
        // netList keeps its last value, at first empty, until a response comes. No error listener
        // is given, so a failed request leaves it as it is.
        DataRequestUtil.getInstance(mContext).request(ConfigureUtils.getUrl(api_data, "column_list"),
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String json) {
                        netList = JsonUtil.getTagBeanList(json);
                    }
                }, null);
    }

    /**
     * When isSureSave, keeps the columns on screen in the local store and marks them sorted by the
     * user (Variable.SortEd); then resets the texts and tells the container.
     */
    public void save(boolean isSureSave, int position, boolean isHanving) {
        if (isSureSave) {
            // The on-screen order, after any drags, becomes the column order.
            tagList = dragAdapter.getItems();
            hideList = customAdapter.getItems();
            columnSortUtil.saveColumns(tagList, hideList);
            // Set only on a confirmed save.
            sharedPreferenceService.put(Variable.SortEd, true);
        }
        // Runs on cancel too; the container then gets the lists as last given or saved.
        resetTextAfterSave();
        if (iTabSort != null) {
            // position here is the argument, not the field set by setTabSortVisibility.
            iTabSort.onTabSort(tagList, position);
        }
    }

    protected abstract void resetTextAfterSave();
}
