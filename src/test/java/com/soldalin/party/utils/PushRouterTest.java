/*
 * Checks how a tapped push notification is routed. Each case builds a PushMessage, sends it as the
 * broadcast to NotificationReceiver, runs the main looper, and then takes the next activity that
 * the application started. OPEN lists the types that open their screen whatever the login state.
 * NEED_LOGIN lists the types that, while logged out, open LoginActivity and keep the message in
 * PushMessageCache. Logged in, every listed type must open its own screen. The tables pair each
 * numeric type with its expected activity, so adding a route means adding a row.
 */
package com.soldalin.party.utils;

import android.app.Application;
import android.content.Intent;

import com.soldalin.party.FreshApp;
import com.soldalin.party.Person;
import com.soldalin.party.ServerRule;
import com.soldalin.party.model.PushMessage;
import com.soldalin.party.receiver.NotificationReceiver;
import com.soldalin.party.ui.module.detail.DetailActivity;
import com.soldalin.party.ui.module.detail.DetailPlaceActivity;
import com.soldalin.party.ui.module.detail.DetailSponsorActivity;
import com.soldalin.party.ui.module.detail.DetailTagActivity;
import com.soldalin.party.ui.module.income.IncomeActivity;
import com.soldalin.party.ui.module.income.SettleListActivity;
import com.soldalin.party.ui.module.income.WithdrawalsActivity;
import com.soldalin.party.ui.module.login.LoginActivity;
import com.soldalin.party.ui.module.manager.ActivityManagerActivity;
import com.soldalin.party.ui.module.manager.AllCommentManagerActivity;
import com.soldalin.party.ui.module.message.MessageActivity;
import com.soldalin.party.ui.module.message.MessageDetailActivity;
import com.soldalin.party.ui.module.mine.TicketCheckActivity;
import com.soldalin.party.ui.module.ticket.MyTicketActivity;
import com.soldalin.party.ui.module.ticket.RefundDetailActivity;
import com.soldalin.party.ui.module.ticket.TicketDetailActivity;
import com.soldalin.party.ui.webgroup.WebActivity;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.data.PushMessageCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** J72 rules: each push type PushRouter knows opens its screen; one that needs login opens login first while logged out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PushRouterTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();
    @Rule
    public final FreshApp freshApp = new FreshApp();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each row is {push type, screen it opens}; the type is boxed to Integer, and the test unboxes
     * it when calling.
     */
    private static final Object[][] OPEN = {
            {101, WebActivity.class}, {201, DetailActivity.class}, {203, DetailSponsorActivity.class},
            {204, DetailPlaceActivity.class}, {205, DetailTagActivity.class}, {501, MessageActivity.class},
            {502, MessageDetailActivity.class}};
    private static final Object[][] NEED_LOGIN = {
            {202, ActivityManagerActivity.class}, {301, MyTicketActivity.class}, {302, TicketDetailActivity.class},
            {303, RefundDetailActivity.class}, {401, WithdrawalsActivity.class}, {402, SettleListActivity.class},
            {403, IncomeActivity.class}, {601, TicketCheckActivity.class}, {701, AllCommentManagerActivity.class}};

    /** The tap on a push notification, as PushReceiver wires it: a broadcast to NotificationReceiver. */
    private String tapNotification(int type) {
        // Params "1" points every screen at item 1, and uId is the seed user's id.
        PushMessage push = new PushMessage();
        push.type = type;
        push.params = "1";
        push.uId = "10001";
        push.content = "push " + type;
        app.sendBroadcast(new Intent(app, NotificationReceiver.class).putExtras(NotificationReceiver.createExtras(push)));
        // The broadcast is delivered, and the receiver starts its activity, only when the main
        // looper runs.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Takes and removes the oldest start not yet read, so a tap that started two activities
        // would leave the second one for the next call.
        Intent started = shadowOf(app).getNextStartedActivity();
        // "nothing" takes the place of a missing start, so a failed assertion shows the word
        // instead of throwing a NullPointerException.
        return started == null ? "nothing" : started.getComponent().getClassName();
    }

    @Test
    public void eachKnownTypeOpensItsScreen() {
        new Person().loginAs("13900000001", "seed-pass-10001");
        // Logged in, both tables route directly to their screens.
        for (Object[][] table : new Object[][][]{OPEN, NEED_LOGIN}) {
            for (Object[] row : table) assertEquals("type " + row[0], ((Class<?>) row[1]).getName(), tapNotification((Integer) row[0]));
        }
    }

    @Test
    public void aTypeThatNeedsLoginOpensLoginFirstAndKeepsThePush() {
        // FreshApp leaves nobody logged in, so each type that needs login is held back for the
        // login screen.
        for (Object[] row : NEED_LOGIN) {
            assertEquals("type " + row[0], LoginActivity.class.getName(), tapNotification((Integer) row[0]));
            assertNotNull(PushMessageCache.getInstance().getMessage());
        }
        // Types that need no login still route directly while logged out.
        for (Object[] row : OPEN) assertEquals("type " + row[0], ((Class<?>) row[1]).getName(), tapNotification((Integer) row[0]));
    }
}
