/*
 * Drives the activity-manager screens through a simulated phone against one server shared by the
 * whole class. It covers the ongoing/ended split of my published activities, stopping and
 * reopening sign-up, the message-push switch and the income figures. Each test builds a fresh
 * Phone before its first command, seeds data or logs in through Given, and opens the screen under
 * test. It then checks either the rendered screen text or the state the server stores, read back
 * through the repository.
 */
package com.soldalin.party.ui.module.manager;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.soldalin.party.AppTest;
import com.soldalin.party.Given;
import com.soldalin.party.R;
import com.soldalin.party.ServerRule;
import com.soldalin.party.ui.widget.LToggleButton;

import org.junit.ClassRule;
import org.junit.Test;

import phone.Phone;

import static com.soldalin.party.Rx.value;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J35 my published activities, J36 managing one, J37 its message-push switch, J42 its income. */
public class ManagerTest extends AppTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    /**
     * Reads the phone field, so each test must assign phone before calling this.
     */
    private String screen() throws Exception {
        return phone.screen();
    }

    @Test
    public void myPublishedTabsSplitOngoingAndEnded() throws Exception {
        phone = new Phone();
        Given.loginSeedUser();
        Given.activity("一场马上结束的小聚会", 2, 0, 0);
        // The wait comes before the list is opened, and the asserts below expect the just-created
        // activity under the ended tab only.
        phone.command("wait 2500");
        Given.open(phone, MyPublishActivity.class, null);
        phone.command("tap tvOngoing");
        String ongoing = screen();
        phone.command("tap tvOver");
        String over = screen();
        // This title is not created here, so it must already exist on the server for the seed
        // user.
        assertTrue(ongoing, ongoing.contains("周末草坪音乐会"));
        assertFalse(ongoing, ongoing.contains("一场马上结束的小聚会"));
        assertTrue(over, over.contains("一场马上结束的小聚会"));
        assertFalse(over, over.contains("周末草坪音乐会"));
    }

    @Test
    public void stoppingAndReopeningSignUpChangesTheStatus() throws Exception {
        phone = new Phone();
        Given.loginSeedUser();
        Given.open(phone, MyPublishActivity.class, null);
        phone.command("tap 周末草坪音乐会");
        assertTrue(phone.top() instanceof ActivityManagerActivity);
        phone.command("tap 停止报名");
        // Stopping needs this confirm tap, while reopening below takes effect with a single tap.
        phone.command("tap 确定");
        String stopped = screen();
        assertTrue(stopped, stopped.contains("开启报名") && stopped.contains("报名已结束"));
        phone.command("tap 开启报名");
        String open = screen();
        assertTrue(open, open.contains("停止报名") && open.contains("报名中"));
    }

    /** Activity 3's message-push screen, with push turned on at the server first. */
    private LToggleButton openMessageSwitchTurnedOn() throws Exception {
        phone = new Phone();
        Given.loginSeedUser();
        // Push is set on at the server before the screen opens, so both switch tests start from
        // the on state.
        value(Given.repository().setMessagePush("3", 1));
        Given.open(phone, ActivityManagerActivity.class, ActivityManagerActivity.buildArgs("3"));
        phone.command("tap rlMessage");
        assertTrue(phone.top() instanceof ActivityMessageActivity);
        return phone.top().findViewById(R.id.tbMessage);
    }

    @Test
    public void messagePushSwitchIsStoredByTheServer() throws Exception {
        LToggleButton shown = openMessageSwitchTurnedOn();
        assertTrue(shown.getToggleState() && shown.getScrollX() < 0);   // on: the knob sits at the right end
        phone.command("tap tbMessage");
        // The screen is left before the server is read, and the stored flag must then be off.
        phone.command("back");
        assertFalse(value(Given.repository().getActivityManager("3")).isMessagePushOpen());
    }

    @Test
    public void aQuickPressThatSlipsOffTheSwitchFlipsItOnce() throws Exception {
        LToggleButton shown = openMessageSwitchTurnedOn();
        // Touches are centred horizontally; the move and release at y = -20 lie above the view, so
        // the finger has left the switch before lifting.
        float x = shown.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        shown.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        shown.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, -20, 0));
        shown.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, -20, 0));
        phone.command("wait 500");
        phone.command("back");
        // Push started on, so reading it off shows the slipped press still flipped the switch.
        assertFalse(value(Given.repository().getActivityManager("3")).isMessagePushOpen());
    }

    @Test
    public void activityIncomeShowsWhatItsPaidOrdersBring() throws Exception {
        phone = new Phone();
        // The expected settle amount of ¥75.00 equals 25 × 3 from these arguments, while tvMoney
        // must stay at ¥0.00.
        String id = Given.paidActivity(SERVER.server, "13800000041", "13800000042", 25, 3, 3600);
        Given.open(phone, ActivityIncomeActivity.class, ActivityIncomeActivity.buildArgs(id));
        String income = screen();
        assertTrue(income, income.contains("#tvSettleMoney \"¥75.00\"") && income.contains("#tvMoney \"¥0.00\""));
    }
}
