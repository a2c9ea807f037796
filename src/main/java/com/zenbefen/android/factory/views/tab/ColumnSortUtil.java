/*
 * Stores a module's columns as two JSON strings in fdb: one for the shown columns and one for the
 * hidden ones, each under a key built from sign. updateAllColumn splits the server's list into the
 * two and saves both. The getters read the saved strings back as TagBean lists.
 */
package com.zenbefen.android.factory.views.tab;

import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A module's columns in the local store (fdb): the shown columns in their order and the hidden
 * ones.
 */
public class ColumnSortUtil {

    private final FinalDb fdb;
    /**
     * Part of both storage keys, so each sign keeps its own pair of lists.
     */
    private final String sign;

    public ColumnSortUtil(FinalDb fdb, String sign) {
        this.fdb = fdb;
        this.sign = sign;
    }

    public List<TagBean> getSelectedTags() {
        return read("column_shown_" + sign);
    }

    public List<TagBean> getHideColumns() {
        return read("column_hidden_" + sign);
    }

    /** The shown columns, then the hidden ones. */
    public List<TagBean> getAllTags() {
        // The hidden columns are appended to the list read for the shown ones.
        List<TagBean> all = getSelectedTags();
        all.addAll(getHideColumns());
        return all;
    }

    /**
     * Keeps the server's columns: those with is_dy "1" shown, the locked ones first (as the column
     * manager's adapters expect), each group in its order; the others hidden.
     */
    public void updateAllColumn(List netList) {
        List<TagBean> shown = new ArrayList<>();
        List<TagBean> hidden = new ArrayList<>();
        int locked = 0;
        for (Object object : netList) {
            TagBean tag = (TagBean) object;
            if ("1".equals(tag.getIs_dy())) {
                // Locked columns go in at the current locked count, the others at the end. For A,
                // B locked, C, D locked, the steps run [A], [B,A], [B,A,C], [B,D,A,C].
                shown.add(ConvertUtils.toBoolean(tag.getIs_lock()) ? locked++ : shown.size(), tag);
            } else {
                hidden.add(tag);
            }
        }
        saveColumns(shown, hidden);
    }

    public void saveColumns(List tagList, List hideList) {
        Util.save(fdb, DBListBean.class, toJson(tagList), "column_shown_" + sign);
        Util.save(fdb, DBListBean.class, toJson(hideList), "column_hidden_" + sign);
    }

    /** A column the user subscribed to. */
    public boolean isSubscribeColumn(TagBean tag) {
        // Only the exact string "1" counts as subscribed.
        return "1".equals(tag.getSubscribe());
    }

    private List<TagBean> read(String key) {
        DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, key);
        // With no saved entry for the key, the result is an empty list.
        return bean == null ? new ArrayList<TagBean>() : JsonUtil.getTagBeanList(bean.getData());
    }

    /**
     * Only these nine fields are written, so any other TagBean field is not kept across a save.
     */
    private static String toJson(List list) {
        JSONArray array = new JSONArray();
        try {
            for (Object object : list) {
                TagBean tag = (TagBean) object;
                array.put(new JSONObject().put("id", tag.getId()).put("name", tag.getName())
                        .put("fid", tag.getFid()).put("father_id", tag.getFather_id())
                        .put("father_name", tag.getFather_name()).put("is_dy", tag.getIs_dy())
                        .put("subscribe", tag.getSubscribe()).put("is_lock", tag.getIs_lock())
                        .put("indexpic", tag.getIndexpic()));
            }
        } catch (JSONException e) {
            // The array keeps the columns put before the failure and is returned that way.
            e.printStackTrace();
        }
        return array.toString();
    }
}
