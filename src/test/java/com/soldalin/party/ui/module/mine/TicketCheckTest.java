/*
 * Checks the sign-up review lists against a server shared by both tests, with a fresh app for each
 * test from the FreshApp rule. Each test creates activities as the seed user and registers other
 * users who sign up for them. It then logs the seed user back in and opens a review screen, whose
 * text must show each waiting user next to the activity title. Titles and phone numbers differ
 * between the two tests, so data one test leaves on the shared server does not meet the other's
 * checks.
 */
package com.soldalin.party.ui.module.mine;

import com.soldalin.party.FreshApp;
import com.soldalin.party.Given;
import com.soldalin.party.ServerRule;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import phone.Phone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J44 sign-ups awaiting review across my activities. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TicketCheckTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();
    @Rule
    public final FreshApp freshApp = new FreshApp();

    @Test
    public void approvingOneRemovesItFromTheList() throws Exception {
        Phone phone = new Phone();
        Given.loginSeedUser();
        String first = Given.activity("需审核的茶话会", 3600, 0, 1);
        String second = Given.activity("需审核的观影会", 3600, 0, 1);
        Given.user(SERVER.server, "13800000021");
        Given.signUp(SERVER.server, first, 1, "13800000021");
        Given.user(SERVER.server, "13800000022");
        Given.signUp(SERVER.server, second, 1, "13800000022");
        // Logging the seed user back in after the other users sign up means the review list is
        // read as the creator of both activities.
        Given.loginSeedUser();
        Given.open(phone, TicketCheckActivity.class, null);
        String waiting = phone.screen();
        // One user and the other activity's title appearing together shows that the list spans
        // both activities.
        assertTrue(waiting, waiting.contains("用户0021") && waiting.contains("需审核的观影会"));
        phone.command("tap 用户0022");
        phone.command("tap 同意报名");
        // Going back returns to the list, which must now drop the approved user but keep the
        // other.
        phone.command("back");
        String left = phone.screen();
        assertTrue(left, left.contains("用户0021"));
        assertFalse(left, left.contains("用户0022"));
    }

    @Test
    public void theStandaloneReviewListShowsWhoWaits() throws Exception {
        Phone phone = new Phone();
        Given.loginSeedUser();
        String id = Given.activity("需审核的读书会", 3600, 0, 1);
        Given.user(SERVER.server, "13800000023");
        Given.signUp(SERVER.server, id, 1, "13800000023");
        Given.loginSeedUser();
        Given.open(phone, CheckSignActivity.class, null);
        String waiting = phone.screen();
        assertTrue(waiting, waiting.contains("用户0023") && waiting.contains("需审核的读书会"));
    }
}
