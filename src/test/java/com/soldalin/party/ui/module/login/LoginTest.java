/*
 * Runs login, register and password-reset flows through a Person, with FreshApp clearing app state
 * for each test and one server for the class. It does not extend AppTest, so it sets the
 * Robolectric runner and a 360×640 dp screen itself. Captcha and SMS codes are read from the
 * server, so each test can type both a wrong code and the right one. The logged-in state is
 * checked through UserSession rather than the screen.
 */
package com.soldalin.party.ui.module.login;

import com.soldalin.party.FreshApp;
import com.soldalin.party.Person;
import com.soldalin.party.ServerRule;
import com.soldalin.party.model.NativePage;
import com.soldalin.party.ui.module.MainActivity;
import com.soldalin.party.ui.module.message.MessageActivity;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.data.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J65 login hub, J66 password login, J67 register, J68 reset the password. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LoginTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();
    @Rule
    public final FreshApp freshApp = new FreshApp();

    /**
     * JUnit makes a new instance for each test, so each test gets its own Person.
     */
    private final Person me = new Person();

    @Test
    public void hubLogsInByPhoneThenOpensThePendingPage() throws Exception {
        NativePage page = new NativePage();
        page.className = MessageActivity.class.getName();
        // needLogin 1 marks this page as one the hub must open only after login succeeds.
        page.needLogin = 1;
        me.open(LoginActivity.class, LoginActivity.createArguments(page)).run("tap 手机号登录");
        assertTrue(me.top() instanceof LoginPhoneActivity);
        me.run("type etAccount 13900000001", "type etPassword seed-pass-10001", "tap tvLogin");
        assertTrue(me.top() instanceof MessageActivity);
        me.run("back");
        // Back from the pending page closes the app, so login left no screen of its own
        // underneath.
        assertTrue(me.shows("(the app is closed)"));
    }

    @Test
    public void passwordLoginShowsTheServersRefusalThenKeepsTheUser() throws Exception {
        me.open(LoginPhoneActivity.class, null).run("type etAccount 13900000001", "type etPassword wrong-pass", "tap tvLogin");
        assertTrue(me.shows("手机号或密码错误"));
        // A refused login must leave the session logged out.
        assertFalse(UserSession.getInstance().isLoggedIn());
        me.run("type etPassword seed-pass-10001", "tap tvLogin");
        // Success finishes the login screen with nothing under it, and the session holds the seed
        // user's profile.
        assertTrue(me.shows("(the app is closed)"));
        assertEquals("城市活动社", UserSession.getInstance().getUser().nickname);
    }

    @Test
    public void registerRefusesWrongCodesThenLogsTheNewUserIn() throws Exception {
        // The wrong captcha is derived from the server's current one, so the refusal does not
        // depend on a fixed value.
        me.open(RegisterActivity.class, null).run("type etPhone 13900000067", "type etImgCode " + Person.wrong(SERVER.server.lastCaptcha()), "tap tvMsgCode");
        assertTrue(me.shows("图形验证码错误"));
        me.run("type etImgCode " + SERVER.server.lastCaptcha(), "tap tvMsgCode");
        assertTrue(me.shows("验证码已发送"));
        // The agreement box is ticked here, so the SMS code is the only thing refused.
        me.run("type etMsgCode " + Person.wrong(SERVER.server.lastSmsCode("13900000067")), "type etPassword new-pass-67", "tap cbAgreement", "tap tvRegister");
        assertTrue(me.shows("短信验证码错误"));
        assertFalse(UserSession.getInstance().isLoggedIn());
        // Only the code is retyped; the password and agreement stay from the previous attempt.
        me.run("type etMsgCode " + SERVER.server.lastSmsCode("13900000067"), "tap tvRegister");
        assertTrue(me.top() instanceof MainActivity);
        assertEquals("13900000067", UserSession.getInstance().getUser().phone);
    }

    @Test
    public void resetPasswordLetsOnlyTheNewOneLogIn() throws Exception {
        // The account is registered through Person and then logged out, so the reset starts from a
        // logged-out state.
        me.register(SERVER.server, "13900000068", "old-pass-68");
        UserSession.getInstance().logout();
        me.open(LoginPhoneActivity.class, null).run("tap 忘记密码", "type etAccount 13900000068", "tap tvNext");
        assertTrue(me.top() instanceof ResetPwdPhoneActivity);
        me.run("type etImgCode " + SERVER.server.lastCaptcha(), "tap tvMsgCode");
        me.run("type etMsgCode " + SERVER.server.lastSmsCode("13900000068"), "type etPassword new-pass-68", "tap tvComplete");
        assertTrue(me.shows("密码重置成功"));
        assertTrue(me.top() instanceof LoginPhoneActivity);
        // The old password being refused shows the reset replaced it, and did not only add a
        // second one.
        me.run("type etAccount 13900000068", "type etPassword old-pass-68", "tap tvLogin");
        assertTrue(me.shows("手机号或密码错误"));
        me.run("type etPassword new-pass-68", "tap tvLogin");
        assertTrue(UserSession.getInstance().isLoggedIn());
    }
}
