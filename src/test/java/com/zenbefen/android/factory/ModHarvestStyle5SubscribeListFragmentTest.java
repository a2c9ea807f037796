/*
 * Checks the subscribe list page of harvest style 5 against the ApiServer: setUp starts the server
 * and signs in through ModHarvestStyle5AllSubscribedFragmentTest, and each test opens the page in
 * ModuleActivity with a Bundle of extras, waits for rows, then checks the adapter's SubscribeBean
 * items and the parameters of the newest request sent to an endpoint. The helpers sites and names
 * read the list field that open sets, so they are valid only after open. tearDown drives the
 * controller through pause, stop and destroy, so every test has to call open.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.stub.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ModHarvestStyle5SubscribeListFragmentTest {

    private ActivityController<ModuleActivity> controller;
    private ModHarvestStyle5SubscribeListFragment page;
    private SmartRecyclerViewLayout list;

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        // Variable.SETTING_USER_TOKEN is static and shared by every test, so it is cleared before
        // signing in rather than carried over from an earlier test.
        Variable.SETTING_USER_TOKEN = "";
        ModHarvestStyle5AllSubscribedFragmentTest.signIn();
    }

    @After
    public void tearDown() {
        // Every test must call open first; otherwise controller is still null and this chain
        // throws.
        controller.pause().stop().destroy();
    }

    private void open(Bundle extra) {
        controller = ModHarvestStyle5AllSubscribedFragmentTest.open("harvestlist", "ModHarvestStyle5SubscribeList", extra);
        page = (ModHarvestStyle5SubscribeListFragment) controller.get().getFragment();
        // The list layout is reached as the parent of its loading-failure view, so this cast
        // depends on that view sitting directly inside the SmartRecyclerViewLayout.
        list = (SmartRecyclerViewLayout) page.getView().findViewById(R.id.loading_failure_layout).getParent();
    }

    private List<SubscribeBean> sites() {
        // Reads the adapter's own items rather than the laid-out children, so it also counts rows
        // that are off screen.
        return ((BaseSimpleRecycleAdapter) list.getRecyclerView().getAdapter()).getItems();
    }

    private List<Object> names() {
        return sites().stream().map(SubscribeBean::getName).collect(Collectors.toList());
    }

    private ApiServer.Request last(String path) {
        List<ApiServer.Request> sent = ApiServer.received(path);
        // Takes the newest request for the path; with none recorded, size() - 1 is -1 and get
        // throws.
        return sent.get(sent.size() - 1);
    }

    @Test
    public void indexShowsInTheStyleGridAndASubscribeFlipsTheRow() {
        Bundle extra = new Bundle();
        extra.putString("title", "订阅号");
        open(extra);
        RecyclerView recycler = list.getRecyclerView();
        // Four laid-out children means the index page has arrived and been bound.
        TestUtil.waitFor(() -> recycler.getChildCount() == 4);
        assertEquals(Arrays.asList("城市频道", "科技前沿", "文旅之声", "健康生活"), names());
        assertEquals(3, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());

        // Position 2 is the third site, which starts unsubscribed; its subscribe request must
        // carry site_id 3.
        TextView button = recycler.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.harvest5_site_subscribe);
        assertFalse(button.isSelected());
        button.performClick();
        TestUtil.waitFor(button::isSelected);
        assertEquals("1", sites().get(2).getIs_subscribe());
        assertEquals("已订阅", button.getText().toString());
        assertEquals("3", last("/harvestlist/subscribe").params.get("site_id"));

        // A second click on the same row toggles back and sends is_subscribe 0.
        button.performClick();
        TestUtil.waitFor(() -> !button.isSelected());
        assertEquals("0", last("/harvestlist/subscribe").params.get("is_subscribe"));
    }

    @Test
    public void signingInFromARowShowsTheUsersSubscriptions() {
        // Drops the token setUp obtained, so the row click has to go through sign-in first.
        Variable.SETTING_USER_TOKEN = "";
        open(new Bundle());
        RecyclerView recycler = list.getRecyclerView();
        TestUtil.waitFor(() -> recycler.getChildCount() == 4);
        recycler.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.harvest5_site_subscribe).performClick();
        // Row 0 turning selected shows the list was reloaded with the signed-in user's flags, here
        // 1, 1, 0, 0.
        TestUtil.waitFor(() -> recycler.getChildAt(0).findViewById(R.id.harvest5_site_subscribe).isSelected());
        assertEquals(Arrays.asList("1", "1", "0", "0"), sites().stream().map(SubscribeBean::getIs_subscribe).collect(Collectors.toList()));
    }

    @Test
    public void myListAsksForTheUsersSubscriptions() {
        Bundle extra = new Bundle();
        // isMy 1 switches the page to the user's own subscriptions endpoint, which returns two
        // sites and is sent the current token.
        extra.putString("isMy", "1");
        open(extra);
        TestUtil.waitFor(() -> sites().size() == 2);
        assertEquals(Arrays.asList("城市频道", "科技前沿"), names());
        assertEquals(Variable.SETTING_USER_TOKEN, last("/harvestlist/getHarMySubscribe").params.get("access_token"));
    }

    @Test
    public void sortIdOfMxuParamsNarrowsTheIndexAndAnEmptyNextPageToasts() {
        Bundle extra = new Bundle();
        extra.putString("id", "1");
        // With both extras set, the id inside mxu_params wins: the request's sort_id is 2, not the
        // plain id 1.
        extra.putString("mxu_params", "id=2");
        open(extra);
        TestUtil.waitFor(() -> sites().size() == 2);
        assertEquals(Arrays.asList("科技前沿", "健康生活"), names());
        assertEquals("2", last("/harvestlist/getSubscribeIndex").params.get("sort_id"));

        // The first page held two sites, so the next page asks from offset 2; it comes back empty,
        // which shows the no-more-data toast and leaves the two rows as they were.
        page.onLoadMore(list, false);
        TestUtil.waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", last("/harvestlist/getSubscribeIndex").params.get("offset"));
        assertEquals(2, sites().size());
    }
}
