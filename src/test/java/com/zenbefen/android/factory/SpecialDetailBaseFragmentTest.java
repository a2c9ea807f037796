/*
 * Tests a topic-detail fragment hosted through PageReports.host: the title and menu it puts on its
 * action bar, the page start and end reports it sends to two report channels, and how it builds
 * share links and share bundles from the first slide. TopicPage fills the topic bean inside
 * getContentView so the page counts as loaded, while the second test uses the base class to cover
 * a page left before loading. Reports are read through trs() and geTui() after
 * PageReports.start(). tearDown empties the two static share defaults that the last test sets.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.PageReports.fromContainer;
import static com.zenbefen.android.factory.PageReports.geTui;
import static com.zenbefen.android.factory.PageReports.host;
import static com.zenbefen.android.factory.PageReports.trs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.SpecialBean;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.bean.SpecialSlideBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.actionbar.HGLActionBar;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.stub.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SpecialDetailBaseFragmentTest {

    /** A topic page whose topic has loaded. */
    public static class TopicPage extends SpecialDetailBaseFragment {
        /**
         * Sets the topic bean before returning a bare view, so the page behaves as if its topic
         * had loaded with id 7, site 2 and title "Topic"; the expected onPageEnd line "2 Topic"
         * comes from here.
         */
        @Override
        protected View getContentView(LayoutInflater inflater) {
            mSpecialBean = new SpecialBean();
            mSpecialBean.setId("7");
            mSpecialBean.setSite_id("2");
            mSpecialBean.setTitle("Topic");
            return new View(mContext);
        }

        /**
         * Package access to the action bar field, so tests can read its title and menus.
         */
        HGLActionBar bar() {
            return actionBar;
        }
    }

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        PageReports.start();
    }

    @After
    public void tearDown() {
        HGLNewsReport.onAppStart();
        // These share defaults are static and shareLinkAndBundleFromTheFirstSlide sets both;
        // emptying them keeps other tests' getShareLink from falling back to them.
        Variable.SHARE_URL_DEFAULT = "";
        Variable.SHARE_Default_Link = "";
    }

    /**
     * One content item with id 9, content id 90 and columns "1,2"; the share link takes the item's
     * url and its id 9, while the share bundle's content id is 90.
     */
    private static SpecialSlideBean slide(String url) {
        SpecialContent content = new SpecialContent();
        content.setId("9");
        content.setContent_id("90");
        content.setContent_url(url);
        content.setColumn_id("1,2");
        SpecialSlideBean slide = new SpecialSlideBean();
        slide.setList(Collections.singletonList(content));
        return slide;
    }

    @Test
    public void titleShareMenuAndPageReports() {
        Bundle extra = new Bundle();
        extra.putString("id", "7");
        // Pausing the host ends the page, so both the start and end reports are present when trs()
        // and geTui() are read.
        TopicPage page = (TopicPage) host(TopicPage.class, "special", extra).pause().get().getFragment();
        assertEquals("专题详情", page.bar().getTitleView().getText().toString());
        // With sign "special" the bar holds an image at menu slot 3; in the "news" case below that
        // slot is empty.
        assertTrue(page.bar().getMenu(3) instanceof ImageView);
        // a detail page: the topic's own site and title
        assertEquals(Arrays.asList("onPageStart 专题详情页", "onPageEnd 专题详情页 2 Topic"), trs());
        assertEquals(Arrays.asList("onBeginEvent APS0010", "onEndEvent APS0010"), geTui());

        // Started again so that trs() below holds only the second page's reports.
        PageReports.start();
        // Opened from a list container with its own title: "T" replaces the default title, and the
        // end report names 5 and 要闻 in place of the topic's site 2 and title Topic.
        Bundle fromContainer = fromContainer();
        fromContainer.putString("title", "T");
        page = (TopicPage) host(TopicPage.class, "news", fromContainer).pause().get().getFragment();
        assertEquals("T", page.bar().getTitleView().getText().toString());
        assertNull(page.bar().getMenu(3));
        assertEquals(Arrays.asList("onPageStart 专题详情页", "onPageEnd 专题详情页 5 要闻"), trs());
    }

    @Test
    public void pageLeftBeforeItsTopicLoadedStillEnds() {
        // The base class never sets a topic bean, yet pausing still yields exactly a start and an
        // end report.
        host(SpecialDetailBaseFragment.class, "special", new Bundle()).pause();
        assertEquals(2, trs().size());
        assertTrue(trs().get(1).startsWith("onPageEnd 专题详情页"));
    }

    @Test
    public void shareLinkAndBundleFromTheFirstSlide() {
        Bundle extra = new Bundle();
        extra.putString("id", "7");
        extra.putString("column_id", "5");
        TopicPage page = (TopicPage) host(TopicPage.class, "special", extra).get().getFragment();
        // No slide is set and both share defaults are empty, so the link is empty.
        assertEquals("", page.getShareLink());

        // The url already has a query "?x=1", so the marker is joined with "&"; without a query,
        // as below, it is joined with "?". Either way it ends in id=9, the content's id, not its
        // content id 90.
        page.slideBean = slide("http://127.0.0.1/s?x=1");
        assertEquals("http://127.0.0.1/s?x=1&_hgOutLink=special/specialDetail&id=9", page.getShareLink());
        page.slideBean = slide("http://127.0.0.1/s");
        String link = "http://127.0.0.1/s?_hgOutLink=special/specialDetail&id=9";
        assertEquals(link, page.getShareLink());

        // Title, content and picture pass through unchanged; the module is "special" and
        // content_url is the share link traced above.
        Bundle share = page.getShareData("T", "S", "p.png");
        assertEquals("T S special " + link + " p.png", String.join(" ", share.getString("title"), share.getString("content"),
                share.getString("module"), share.getString("content_url"), share.getString("pic_url")));
        CloudStatisticsShareBean bean = (CloudStatisticsShareBean) share.getSerializable("CloudStatisticsbean");
        // the page's column replaces the slide's list of columns
        assertEquals("90 special 5 " + link, String.join(" ", bean.getContent_id(), bean.getBundle_id(), bean.getColumn_id(), bean.getShareUrl()));

        // With an empty slide url the link falls back to SHARE_URL_DEFAULT; once
        // SHARE_Default_Link is also set it wins, giving that base plus
        // "pages/special/index.html?id=" and the page's id 7.
        Variable.SHARE_URL_DEFAULT = "http://127.0.0.1/default";
        page.slideBean = slide("");
        assertEquals("http://127.0.0.1/default", page.getShareLink());
        Variable.SHARE_Default_Link = "http://127.0.0.1/share/";
        assertEquals("http://127.0.0.1/share/pages/special/index.html?id=7", page.getShareLink());
    }
}
