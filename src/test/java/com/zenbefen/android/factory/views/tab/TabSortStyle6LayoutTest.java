/*
 * Tests the column sorting panel TabSortStyle6Layout against a local column database and the stub
 * ApiServer. setUp saves five shown and three hidden columns under the sign "columns", signs the
 * user out and clears the SortEd flag. open then loads those lists into the panel the way a list
 * container does, wiring the dismiss and sort callbacks to the dismissed counter and the sorted
 * list. Tests drive the panel by clicks on its rows and buttons, calling settle after each so
 * adapter updates run. They then read back row names, the saved database lists and the column_edit
 * posts the stub server received.
 */
package com.zenbefen.android.factory.views.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.TestUtil;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recycledrag.ItemTouchCallBack;
import com.zenbefen.android.stub.server.ApiServer;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SharedPreferenceService;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TabSortStyle6LayoutTest {

    /**
     * Request path of the stub server's column_edit endpoint; tests compare its received count
     * before and after an action to spot a new post.
     */
    private static final String EDIT = "/columns/column_edit";
    private Activity activity;
    private ColumnSortUtil columns;
    private int dismissed;
    /**
     * Each sort callback's list, copied on arrival so later edits to the panel's list do not
     * change what was recorded.
     */
    private final List<List> sorted = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        columns = new ColumnSortUtil(BaseApplication.getInstance().getFinalDb(), "columns");
        // shown: locked ones (要闻, 本地) among the others; 体育 is not a subscribed one (is_dy 0)
        List<TagBean> shown = List.of(tag("3", "财经", "f1", "1", "0"), tag("1", "要闻", "f1", "1", "1"),
                tag("4", "体育", "f2", "0", "0"), tag("2", "本地", "f1", "1", "1"), tag("5", "科技", "f1", "1", "0"));
        List<TagBean> hidden = List.of(tag("6", "旅游", "f2", "0", "0"), tag("7", "汽车", "f1", "0", "0"),
                tag("8", "美食", "f2", "0", "0"));
        columns.saveColumns(shown, hidden);
        Variable.SETTING_USER_TOKEN = "";
        // With an empty token and SortEd false, opening the panel does not post; only the tests
        // that set both expect a post.
        prefs().put(Variable.SortEd, false);
    }

    /**
     * father_name follows fatherId: "f1" gives 新闻, anything else 生活, which is how the hidden
     * columns fall into two titled groups.
     */
    private static TagBean tag(String id, String name, String fatherId, String isDy, String isLock) {
        TagBean tag = new TagBean();
        tag.setId(id);
        tag.setName(name);
        tag.setFather_id(fatherId);
        tag.setFather_name("f1".equals(fatherId) ? "新闻" : "生活");
        tag.setIs_dy(isDy);
        tag.setIs_lock(isLock);
        return tag;
    }

    private SharedPreferenceService prefs() {
        return SharedPreferenceService.getInstance(activity);
    }

    /** As a list container opens the panel (README). */
    private TabSortStyle6Layout open(String listId) {
        TabSortStyle6Layout panel = TabSortStyle6Layout.getInstance(activity);
        panel.setSign("columns");
        // listId identifies the list for syncing: the sync test reopens the same id to mean "same
        // list", and tests that count posts use a fresh id from System.nanoTime.
        panel.setTagList(columns.getSelectedTags(), columns.getHideColumns(),
                BaseApplication.getInstance().getFinalDb(), listId);
        panel.setDismissCallBack(() -> dismissed++);
        panel.setTabSortVisibility(true, 0, (tagList, position) -> sorted.add(new ArrayList(tagList)));
        activity.setContentView(panel);
        settle();
        return panel;
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition finds only rows that have been laid out, so callers
        // settle first; an absent row ends in a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.item_text)).getText().toString());
        }
        return names;
    }

    private static RecyclerView group(TabSortStyle6Layout panel, int position) {
        // Each row of customRecycleView is one parent group, with its title in item_title and a
        // nested RecyclerView of its hidden columns in custom_view.
        return row(panel.customRecycleView, position).findViewById(R.id.custom_view);
    }

    private static void click(View view, int id) {
        view.findViewById(id).performClick();
        settle();
    }

    @Test
    public void showsLockedColumnsFirstThenHiddenColumnsByParent() {
        TabSortStyle6Layout panel = open("show");

        assertEquals(3, ((GridLayoutManager) panel.dragRecycleView.getLayoutManager()).getSpanCount());
        // locked first; the others keep their order
        assertEquals(List.of("要闻", "本地", "财经", "体育", "科技"), names(panel.dragRecycleView));
        assertEquals("新闻", ((TextView) row(panel.customRecycleView, 0).findViewById(R.id.item_title)).getText());
        // Group 0 is 新闻 holding 汽车 alone; 旅游 and 美食 share 生活.
        assertEquals(List.of("汽车"), names(group(panel, 0)));
        assertEquals("生活", ((TextView) row(panel.customRecycleView, 1).findViewById(R.id.item_title)).getText());
        assertEquals(List.of("旅游", "美食"), names(group(panel, 1)));
        assertEquals("编辑", ((TextView) panel.findViewById(R.id.tab_finish)).getText());
    }

    @Test
    public void editModeDeletesAndAddsColumns() {
        TabSortStyle6Layout panel = open("edit");
        // A long press enters edit mode, which relabels tab_finish and shows an add button on each
        // hidden column.
        row(panel.dragRecycleView, 0).performLongClick();
        settle();
        assertEquals("完成", ((TextView) panel.findViewById(R.id.tab_finish)).getText());
        assertEquals(View.VISIBLE, row(group(panel, 0), 0).findViewById(R.id.item_add).getVisibility());

        // Deleting position 4 before 3 keeps the second index valid, since removing a row shifts
        // the rows after it up.
        click(row(panel.dragRecycleView, 4), R.id.item_del); // 科技, subscribed: to the hidden list
        click(row(panel.dragRecycleView, 3), R.id.item_del); // 体育, not subscribed: dropped
        assertEquals(List.of("要闻", "本地", "财经"), names(panel.dragRecycleView));
        assertEquals(List.of("汽车", "科技"), names(group(panel, 0)));
        assertEquals(List.of("旅游", "美食"), names(group(panel, 1)));

        click(row(group(panel, 1), 1), R.id.item_add); // 美食
        assertEquals(List.of("要闻", "本地", "财经", "美食"), names(panel.dragRecycleView));
        assertEquals(List.of("旅游"), names(group(panel, 1)));
        // An added column is marked subscribed, is_dy "1", though 美食 was saved with "0".
        assertEquals("1", ((TagBean) panel.dragAdapter.getItems().get(3)).getIs_dy());
    }

    @Test
    public void finishSavesLocallyPostsOrderAndCloses() throws Exception {
        Variable.SETTING_USER_TOKEN = "token";
        int posts = ApiServer.received(EDIT).size();
        TabSortStyle6Layout panel = open("finish-" + System.nanoTime());
        // The first tab_finish click enters edit mode; the second, after the delete, finishes it.
        click(panel, R.id.tab_finish);
        click(row(panel.dragRecycleView, 4), R.id.item_del); // 科技
        click(panel, R.id.tab_finish);

        List<String> saved = new ArrayList<>();
        for (TagBean tag : columns.getSelectedTags()) {
            saved.add(tag.getName());
        }
        // 体育 stays among the saved shown columns because its delete was never clicked in this
        // test.
        assertEquals(List.of("要闻", "本地", "财经", "体育"), saved);
        assertTrue(columns.getHideColumns().stream().anyMatch(tag -> "科技".equals(tag.getName())));
        assertEquals(1, dismissed);
        assertEquals(1, sorted.size());
        assertEquals("编辑", ((TextView) panel.findViewById(R.id.tab_finish)).getText());

        // The post arrives asynchronously, so the test waits for the count to grow and reads the
        // first new request.
        TestUtil.waitFor(() -> ApiServer.received(EDIT).size() > posts);
        JSONArray posted = new JSONArray(ApiServer.received(EDIT).get(posts).params.get("column"));
        // Four shown plus four hidden (汽车, 旅游, 美食 and the removed 科技) make 8 entries, shown ones
        // first; each entry has only id and is_dy.
        assertEquals(8, posted.length());
        assertEquals("1", posted.getJSONObject(0).getString("id"));
        assertEquals("4", posted.getJSONObject(3).getString("id"));
        assertEquals("0", posted.getJSONObject(3).getString("is_dy"));
        assertEquals(2, posted.getJSONObject(0).length());
    }

    @Test
    public void resetRebuildsFromServerLockedFirstAndCloseRestoresSavedLists() throws Exception {
        // the server's order: 财经 before the locked 要闻 and 本地
        String edit = ConfigureUtils.getUrl(ConfigureUtils.getApiData(ConfigureUtils.getModuleData("columns")), "column_edit");
        // Seeds the stub server's column order by posting to column_edit directly; the panel later
        // fetches this list into netList.
        HGLNet.execute("POST", edit, null, Map.of("column", "[{id:3,is_dy:1},{id:1,is_dy:1},{id:2,is_dy:1}]"));
        TabSortStyle6Layout panel = open("reset");
        // Waits for the panel's server fetch, so the reset below works from the seeded order.
        TestUtil.waitFor(() -> !panel.netList.isEmpty());
        click(panel, R.id.tab_finish);
        click(row(panel.dragRecycleView, 4), R.id.item_del);
        click(panel, R.id.tab_close); // back to the saved lists, and to the columns' saved values
        assertEquals(List.of("要闻", "本地", "财经", "体育", "科技"), names(panel.dragRecycleView));
        // 科技 comes back at index 4 with its saved is_dy "1", and 汽车 is again alone in group 0.
        assertEquals("1", ((TagBean) panel.dragAdapter.getItems().get(4)).getIs_dy());
        assertEquals(List.of("汽车"), names(group(panel, 0)));
        // Closing calls the dismiss callback once.
        assertEquals(1, dismissed);

        click(panel, R.id.tabReset);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's first TextView holds its question; clicking the one reading 确定 confirms the
        // reset.
        assertEquals("恢复默认？", text(dialog.findViewById(android.R.id.content), null).getText());
        text(dialog.findViewById(android.R.id.content), "确定").performClick();
        settle();

        // the locked ones first, each group in the server's order: 体育 and 科技 are shown there too
        assertEquals(List.of("要闻", "本地", "财经", "体育", "科技"), names(panel.dragRecycleView));
        // Reset also saves the rebuilt list, so the database now returns five shown columns.
        assertEquals(5, columns.getSelectedTags().size());
    }

    /** The dialog's TextView with that text, or its first one when text is null. */
    private static TextView text(View view, String text) {
        // Depth-first search: a TextView matches when text is null or equals its text, otherwise
        // each child of a ViewGroup is searched in order; returns null when nothing matches.
        if (view instanceof TextView && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void tapOutsideEditModeCallsTabClickListener() {
        TabSortStyle6Layout panel = open("tap");
        List<Integer> taps = new ArrayList<>();
        panel.setOnTabItemClickListener(taps::add);
        // Outside edit mode a tap reports its adapter position, here 2; after tab_finish switches
        // edit mode on, the tap at 3 is not reported.
        row(panel.dragRecycleView, 2).performClick();
        click(panel, R.id.tab_finish);
        row(panel.dragRecycleView, 3).performClick();
        assertEquals(List.of(2), taps);
    }

    @Test
    public void lockedColumnsNeverMoveOrDelete() {
        TabSortStyle6Layout panel = open("lock");
        click(panel, R.id.tab_finish);
        // Locked 本地 at position 1 has no delete button, while 财经 at 2 has one.
        assertEquals(View.GONE, row(panel.dragRecycleView, 1).findViewById(R.id.item_del).getVisibility());
        assertEquals(View.VISIBLE, row(panel.dragRecycleView, 2).findViewById(R.id.item_del).getVisibility());

        // A new ItemTouchCallBack over the panel's adapter checks the drag rule directly, with no
        // gesture.
        ItemTouchCallBack drag = new ItemTouchCallBack(panel.dragAdapter);
        RecyclerView list = panel.dragRecycleView;
        // A move is refused when the dragged row is locked (1 to 2) or the target is locked (3 to
        // 0); moving 科技 from 4 to 2 is accepted and shifts 财经 and 体育 down.
        assertFalse(drag.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(2)));
        assertFalse(drag.onMove(list, list.findViewHolderForAdapterPosition(3), list.findViewHolderForAdapterPosition(0)));
        assertTrue(drag.onMove(list, list.findViewHolderForAdapterPosition(4), list.findViewHolderForAdapterPosition(2)));
        settle();
        assertEquals(List.of("要闻", "本地", "科技", "财经", "体育"), names(list));
    }

    @Test
    public void syncPostsOnlyWhenSignedInSortedAndListChanged() throws Exception {
        int posts = ApiServer.received(EDIT).size();
        String id = "sync-" + System.nanoTime();
        prefs().put(Variable.SortEd, true);
        open(id); // not signed in
        Variable.SETTING_USER_TOKEN = "token";
        open(id); // same list as before
        prefs().put(Variable.SortEd, false);
        open(id + "b"); // not sorted
        prefs().put(Variable.SortEd, true);
        // Only this open meets all three conditions: a token, SortEd true and a list id not opened
        // before.
        open(id + "c");
        TestUtil.waitFor(() -> ApiServer.received(EDIT).size() > posts);
        Thread.sleep(300); // a wrong post of the earlier opens would be in by now
        // Exactly one new post, so none of the first three opens posted.
        assertEquals(posts + 1, ApiServer.received(EDIT).size());
    }
}
