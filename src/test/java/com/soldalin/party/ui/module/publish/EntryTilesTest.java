/*
 * Opens the publish entry and the "my activities" entry as the seed user. It checks that each
 * shows the tiles served by the test server and that tapping a tile opens its screen. Each test
 * builds its own Phone, logs in through Given, and reads the rendered screen back as text.
 */
package com.soldalin.party.ui.module.publish;

import com.soldalin.party.FreshApp;
import com.soldalin.party.Given;
import com.soldalin.party.ServerRule;
import com.soldalin.party.ui.module.manager.MyPublishActivity;
import com.soldalin.party.ui.module.sponsor.SponsorManagerActivity;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import phone.Phone;

import static org.junit.Assert.assertTrue;

/** J28 publish entry tiles, J34 "my activities" entry tiles: the server's list, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class EntryTilesTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();
    @Rule
    public final FreshApp freshApp = new FreshApp();

    @Test
    public void publishEntryListsItsTilesAndOpensOne() throws Exception {
        Phone phone = new Phone();
        Given.loginSeedUser();
        Given.open(phone, PublishEntryActivity.class, null);
        String screen = phone.screen();
        // A tile shows both its title and its subtitle, so both strings are checked.
        assertTrue(screen, screen.contains("发布活动") && screen.contains("聚会、讲座、户外，几步发布"));
        // The tile for copying a past activity leads to MyPublishActivity.
        phone.command("tap 复制往期活动");
        assertTrue(phone.top() instanceof MyPublishActivity);
    }

    @Test
    public void myActivitiesEntryListsItsTilesAndOpensOne() throws Exception {
        Phone phone = new Phone();
        Given.loginSeedUser();
        Given.open(phone, ActivityEntryActivity.class, null);
        String screen = phone.screen();
        // Three tiles are checked by title before one of them is tapped.
        assertTrue(screen, screen.contains("我发布的") && screen.contains("报名审核") && screen.contains("我的收入"));
        phone.command("tap 主办方管理");
        // The sponsor-management tile opens SponsorManagerActivity.
        assertTrue(phone.top() instanceof SponsorManagerActivity);
    }
}
