/*
 * End-to-end tests of the app's first run, driven with phone commands. They cover the splash
 * delay, the privacy dialog and its refusal path, and the links inside the dialog. They also check
 * the main tabs, the login gate in front of publishing and the mine tab's screens, and the home
 * feed filtered by city. A phone is created lazily per test, and FreshApp makes each test start
 * like a fresh install.
 */
package com.soldalin.party.ui.module;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.soldalin.party.FreshApp;
import com.soldalin.party.R;
import com.soldalin.party.ServerRule;
import com.soldalin.party.ui.module.login.LoginActivity;
import com.soldalin.party.ui.module.message.MessageActivity;
import com.soldalin.party.ui.module.publish.PublishEntryActivity;
import com.soldalin.party.ui.module.setting.SettingActivity;
import com.soldalin.party.ui.module.ticket.MyTicketActivity;
import com.soldalin.party.ui.webgroup.WebActivity2;
import com.soldalin.party.utils.PreferencesHelper;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J1 splash, J2 privacy agreement, J3 main shell, J5 home feed, J6 mine tab, driven as a person would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StartTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();
    @Rule
    public final FreshApp freshApp = new FreshApp();

    private Phone phone;

    private void run(String... commands) throws Exception {
        if (phone == null) phone = new Phone();
        for (String command : commands) phone.command(command);
    }

    private boolean shows(String text) throws Exception {
        return phone.screen().contains(text);
    }

    /** Starts, agrees, allows the location the home tab asks for, and is on the home tab. */
    private void startAgreed() throws Exception {
        // The 3000 ms wait outlasts the splash delay; agreeing is needed before the home tab
        // appears, and that tab then asks for the location, which is allowed.
        run("start", "wait 3000", "tap 同意", "allow");
    }

    @Test
    public void splashMovesOnToMainAfterItsDelay() throws Exception {
        run("start");
        // Right after start the splash is still on top; only after 3000 ms has it handed over to
        // MainActivity.
        assertTrue(phone.top() instanceof LaunchActivity);
        run("wait 3000");
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void privacyAgreementCanBeReadAgainOrRefused() throws Exception {
        run("start", "wait 3000");
        assertTrue(shows("用户协议与隐私政策"));
        // Refusing opens a confirmation. Choosing to look again brings the agreement back, and
        // refusing then exiting closes the app without storing consent.
        run("tap 不同意");
        assertTrue(shows("退出应用"));
        run("tap 再看看");
        assertTrue(shows("用户协议与隐私政策"));
        run("tap 不同意", "tap 退出应用");
        // This is the phone's own marker text for a closed app, not text the app draws.
        assertTrue(shows("(the app is closed)"));
        assertFalse(PreferencesHelper.getInstance().getBoolean("agreement_privacy"));
    }

    @Test
    public void privacyLinksOpenTheirPages() throws Exception {
        run("start", "wait 3000");
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.tvContent);
        // The dialog text is a Spanned with exactly two ClickableSpans. The first one is clicked
        // by calling onClick directly on the content view.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(content);
        run("wait 100");
        assertTrue(phone.top() instanceof WebActivity2);
    }

    @Test
    public void agreeingIsRememberedAndSetsUpTheTabs() throws Exception {
        startAgreed();
        assertTrue(PreferencesHelper.getInstance().getBoolean("agreement_privacy"));
        assertTrue(shows("搜索活动"));
        // Two backs close the app. The restart then goes straight to MainActivity with no dialog,
        // because consent was stored.
        run("back", "back");
        assertTrue(shows("(the app is closed)"));

        run("start", "wait 3000");
        assertTrue(phone.top() instanceof MainActivity);
        assertFalse(shows("用户协议与隐私政策"));
    }

    @Test
    public void mainShellSwitchesTabsAndGatesPublishing() throws Exception {
        startAgreed();
        run("tap 我的");
        assertTrue(shows("登录 / 注册"));
        run("tap 发现");
        assertTrue(shows("搜索活动"));
        run("tap 发布");
        // With no one logged in, publishing leads to LoginActivity.
        assertTrue(phone.top() instanceof LoginActivity);

        // After logging in, back returns to the main shell, and the same tab now opens
        // PublishEntryActivity.
        run("tap 手机号登录", "type etAccount 13900000001", "type etPassword seed-pass-10001", "tap tvLogin", "back");
        run("tap 发布");
        assertTrue(phone.top() instanceof PublishEntryActivity);
    }

    @Test
    public void homeFeedListsTheActivitiesOfTheCurrentCity() throws Exception {
        startAgreed();
        // The extra wait gives the location and the feed request time to answer.
        run("wait 3000");
        assertTrue(shows("北京市"));
        assertTrue(shows("周末草坪音乐会"));
        // The feed is expected to show the first activity for the current city and not the second.
        assertFalse(shows("滨江夜跑五公里"));
    }

    @Test
    public void mineTabOpensItsScreensBehindTheLoginGate() throws Exception {
        startAgreed();
        run("tap 我的", "tap 我的票");
        assertTrue(phone.top() instanceof LoginActivity);
        // title_left and title_right are view ids on the mine tab's title bar, reachable without
        // logging in.
        run("back", "tap title_left");
        assertTrue(phone.top() instanceof MessageActivity);
        run("back", "tap title_right");
        assertTrue(phone.top() instanceof SettingActivity);

        run("back", "tap 登录 / 注册", "tap 手机号登录", "type etAccount 13900000001", "type etPassword seed-pass-10001", "tap tvLogin");
        // After login the mine tab shows this text instead of the login prompt, and my tickets
        // opens its own screen.
        assertTrue(shows("城市活动社"));
        run("tap 我的票");
        assertTrue(phone.top() instanceof MyTicketActivity);
    }
}
