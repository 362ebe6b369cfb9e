/*
 * Covers the settings screens against the shared test server: cache size and clearing, logging
 * out, feedback, deleting the account and copying the about-us values. Each test uses a fresh app
 * and a Person that drives the screens. Results are checked through toasts, the clipboard and the
 * session state. The deletion test registers its own number, so the later login attempt proves the
 * server no longer knows it.
 */
package com.soldalin.party.ui.module.setting;

import android.content.ClipboardManager;
import android.content.Context;

import com.soldalin.party.FreshApp;
import com.soldalin.party.Person;
import com.soldalin.party.ServerRule;
import com.soldalin.party.ui.module.MainActivity;
import com.soldalin.party.ui.module.login.LoginPhoneActivity;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import app.data.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J60 settings (clear cache, log out), J61 feedback, J62 delete the account, J63 about us. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SettingTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();
    @Rule
    public final FreshApp freshApp = new FreshApp();

    private final Person me = new Person();

    @Test
    public void settingsClearTheCacheAndLogOut() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "poster.jpg");
        // Exactly 1024 * 1024 bytes is shown as "1.00MB", so the size is in units of 1024 squared
        // with two decimals.
        Files.write(cached.toPath(), new byte[1024 * 1024]);
        me.loginAs("13900000001", "seed-pass-10001").open(SettingActivity.class, null);
        assertTrue(me.shows("1.00MB"));
        // The wait covers the clearing before both the file and the label are checked.
        me.run("tap llClearCache", "wait 1100");
        assertFalse(cached.exists());
        assertTrue(me.shows("0.00MB"));
        // Logging out needs the confirm tap, and the session is empty afterwards.
        me.run("tap tvLoginOut", "tap tvSure");
        assertEquals("已退出登录", Person.toast());
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void feedbackIsSentOnlyWithContent() throws Exception {
        // Only a name is given, so the commit is refused and the screen stays open.
        me.open(FeedBackActivity.class, null).run("type etName 小王", "tap tvCommit");
        assertTrue(me.top() instanceof FeedBackActivity);
        me.run("type etFeedback 希望能按距离排序", "tap tvCommit");
        // With content filled in, the screen closes and a thank-you toast follows.
        assertTrue(me.shows("(the app is closed)"));
        assertEquals("提交成功，感谢您的反馈", Person.toast());
    }

    @Test
    public void deletingTheAccountNeedsTheWordThenTheUserIsGone() throws Exception {
        me.register(SERVER.server, "13900000062", "pass-62").open(AccountActivity.class, null);
        // "Delete" with a capital letter is refused because the typed word must match exactly, so
        // the user stays logged in.
        me.run("tap tvDeleteAccount", "tap tvSure", "type etContent Delete", "tap tvCommit");
        assertTrue(me.top() instanceof AccountActivity);
        assertTrue(UserSession.getInstance().isLoggedIn());
        me.run("tap tvDeleteAccount", "tap tvSure", "type etContent delete", "tap tvCommit");
        // The matching word deletes the account, logs out and returns to MainActivity.
        assertTrue(me.top() instanceof MainActivity);
        assertFalse(UserSession.getInstance().isLoggedIn());

        me.open(LoginPhoneActivity.class, null).run("type etAccount 13900000062", "type etPassword pass-62", "tap tvLogin");
        // The server now reports the number as unregistered.
        assertTrue(me.shows("该手机号未注册"));
    }

    @Test
    public void aboutUsCopiesTheWechatAccountAndTheSite() throws Exception {
        // rlWx copies the account name to the clipboard and also shows it on screen.
        me.open(AboutUsActivity.class, null).run("tap rlWx");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("活动派", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(me.shows("微信公众号：活动派"));
        // Back closes that display before rlWeb copies the site, which is copied without the
        // scheme shown on screen.
        me.run("back", "tap rlWeb");
        assertEquals("www.example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(me.shows("官网：https://www.example.com"));
    }
}
