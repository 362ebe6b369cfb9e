/*
 * Checks the search screen and the three "more" lists it leads to, all against the seed data on
 * the shared test server through AppTest's helpers. Typing a keyword first lists the matching
 * places. Tapping tvTitle runs the activity search and records the keyword in history, which the
 * first test then clears. Each "more" screen is opened with a keyword through buildArguments and
 * must list only matching entries.
 */
package com.soldalin.party.ui.module.search;

import com.soldalin.party.AppTest;
import com.soldalin.party.ServerRule;
import com.soldalin.party.ui.module.detail.DetailPlaceActivity;
import com.soldalin.party.ui.module.detail.DetailSponsorActivity;
import com.soldalin.party.ui.module.detail.DetailTagActivity;

import org.junit.ClassRule;
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J8 search, J9 more tags, J10 more sponsors, J11 more places. */
public class SearchTest extends AppTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    @Test
    public void aKeywordListsItsMatchesAndJoinsTheHistory() throws Exception {
        open(SearchActivity.class, null);
        run("type etSearch 朝阳", "wait 1500");
        assertTrue(shows("朝阳公园"));     // the places it names
        // Tapping tvTitle runs the search, and "allow" answers the permission prompt it raises.
        run("tap tvTitle", "allow", "wait 500");
        assertTrue(shows("周末草坪音乐会"));   // held at 朝阳公园
        assertFalse(shows("城市设计展导览"));

        // Emptying the field brings the history back, showing the keyword in quotes.
        run("type etSearch", "wait 1500");
        assertTrue(shows("\"朝阳\""));
        // Clearing asks for confirmation, and afterwards the history heading is gone too.
        run("tap 清空搜索历史", "tap tvSure");
        assertFalse(shows("搜索历史"));
        assertFalse(shows("\"朝阳\""));
    }

    @Test
    public void aKeywordWithNoMatchShowsTheEmptyView() throws Exception {
        open(SearchActivity.class, null);
        run("type etSearch 没有这种活动", "wait 1500", "tap tvTitle", "allow", "wait 500");
        // A keyword with no match gets the empty-view text rather than a blank list.
        assertTrue(shows("暂无符合条件的活动"));
    }

    @Test
    public void moreTagsListTheMatchingTagsAndOpenOne() throws Exception {
        open(MoreTagActivity.class, MoreTagActivity.buildArguments("音"));
        // The keyword "音" filters out tags that lack it.
        assertFalse(shows("户外"));
        run("tap 音乐", "wait 300");
        assertTrue(top() instanceof DetailTagActivity);
        assertTrue(shows("现场演出、草坪音乐会、乐队之夜"));
    }

    @Test
    public void moreSponsorsListTheMatchingSponsorsAndOpenOne() throws Exception {
        open(MoreSponsorActivity.class, MoreSponsorActivity.buildArguments("活动社"));
        run("tap 城市活动社", "wait 300");
        assertTrue(top() instanceof DetailSponsorActivity);
        assertTrue(shows("在城市里组织有趣的线下活动"));
    }

    @Test
    public void morePlacesListTheMatchingPlacesAndOpenOne() throws Exception {
        open(MorePlaceActivity.class, MorePlaceActivity.buildArguments("朝阳"));
        assertTrue(shows("798艺术区"));
        // A place that does not match the keyword is not listed.
        assertFalse(shows("徐汇滨江"));
        run("tap 朝阳公园", "wait 300");
        assertTrue(top() instanceof DetailPlaceActivity);
        assertTrue(shows("周末草坪音乐会"));
    }
}
