/*
 * Exercises the home feed's filters and its offline fallback. home() stores an accepted privacy
 * agreement and a location fix before opening MainActivity, so every test starts from the same
 * feed. listIsOnly reads the screen dump to check that the list holds exactly one title and shows
 * the end footer. The offline test removes the shadow network and reopens the app to get the city
 * cache and a toast.
 */
package com.soldalin.party.ui.module.home;

import android.content.Context;
import android.net.ConnectivityManager;

import com.soldalin.party.AppTest;
import com.soldalin.party.ServerRule;
import com.soldalin.party.model.JingWeiDu;
import com.soldalin.party.ui.module.MainActivity;
import com.soldalin.party.utils.PreferencesHelper;

import org.junit.ClassRule;
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5 home feed: its filters narrow the list; offline, the list falls back to the city's cache. */
public class HomeTest extends AppTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    /** The home tab of a phone that agreed before, its location fix stored at 朝阳公园 as the app stores it. */
    private void home() throws Exception {
        run("screen");
        PreferencesHelper.getInstance().putBoolean("agreement_privacy", true);
        // This stored fix is the point the distance filter measures from.
        PreferencesHelper.getInstance().putObject("jingweidu", new JingWeiDu(39.9333, 116.4786));
        open(MainActivity.class, null);
        run("allow", "wait 1000");
    }

    /** The list holds that one activity and ends after it. */
    private boolean listIsOnly(String title) throws Exception {
        String screen = phone.screen();
        // Splitting on the title tag with limit -1 gives one more part than there are titles, so a
        // length of 2 means exactly one row.
        return screen.contains("#tvTitle \"" + title + "\"") && screen.split("#tvTitle ", -1).length == 2 && screen.contains("没有更多了");
    }

    @Test
    public void withoutNetworkTheListComesFromTheCityCacheWithAHint() throws Exception {
        home();
        run("wait 2000");   // the first load waits for the location fix, which never comes here
        assertTrue(shows("周末草坪音乐会"));
        ConnectivityManager network = (ConnectivityManager) top().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info makes the app see no connection at all.
        shadowOf(network).setActiveNetworkInfo(null);

        run("back", "back");              // the app left (back twice)
        // Opening again after leaving makes the feed load fresh while offline, rather than keeping
        // the list already on screen.
        open(MainActivity.class, null);   // and opened again, now offline
        run("wait 500");
        assertTrue(phone.screen().contains("(toast) \"网络不可用，请检查网络\""));
        assertTrue(shows("周末草坪音乐会"));
    }

    @Test
    public void typeAndPriceFiltersNarrowTheFeed() throws Exception {
        home();
        run("tap rlType", "tap 音乐", "wait 500");
        assertTrue(listIsOnly("周末草坪音乐会"));

        // The type goes back to all types first, so the price filter alone decides what remains.
        run("tap rlType", "tap 全部类型", "tap rlPrice", "tap 50元以下", "wait 500");
        assertTrue(shows("城市设计展导览"));
        assertFalse(shows("周末草坪音乐会"));
    }

    @Test
    public void distanceFilterCountsFromTheStoredFix() throws Exception {
        home();
        run("tap rlDistance", "tap 1公里内", "wait 500");
        assertTrue(listIsOnly("周末草坪音乐会"));   // 798艺术区 is 5.8 km away, the online one has no place
    }

    @Test
    public void aDateWithNoActivitiesShowsTheEmptyView() throws Exception {
        home();
        // No seeded activity falls on today, so the empty view replaces the list.
        run("tap rlDate", "tap 今天", "wait 500");
        assertTrue(shows("暂无符合条件的活动"));
        assertFalse(shows("周末草坪音乐会"));
    }
}
