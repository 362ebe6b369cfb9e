/*
 * Drives PersonalActivity and the screens it opens: the sex and birthday pickers, the nickname
 * editor, social account binding, binding a phone and changing the bound phone. Captchas and SMS
 * codes are read back from the test server and typed in, so a code is always requested before it
 * is typed. Most tests end by logging out and in again and checking that the value survived. That
 * shows it reached the server and not only the session.
 */
package com.soldalin.party.ui.module.mine;

import com.soldalin.party.FreshApp;
import com.soldalin.party.Person;
import com.soldalin.party.R;
import com.soldalin.party.Rx;
import com.soldalin.party.ServerRule;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.data.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** J51 profile, J52 nickname, J53 bind a phone, J54 verify the old phone, J55 change the bound phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ProfileTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();
    @Rule
    public final FreshApp freshApp = new FreshApp();

    private final Person me = new Person();

    @Test
    public void profileShowsTheUsersValuesAndKeepsTheChosenSexAndBirthday() throws Exception {
        me.register(SERVER.server, "13900000051", "pass-51").open(PersonalActivity.class, null);
        // A user made by phone registration starts with sex unknown, an empty birthday and the
        // phone already bound.
        assertEquals("未知", me.text(R.id.tvSex));
        assertEquals("", me.text(R.id.tvTime));
        assertEquals("已绑定", me.text(R.id.tvPhoneBind));
        // Each picker is confirmed without being moved, so sex takes its default of male and the
        // birthday takes its default date.
        me.run("tap rlSex", "tap tvSure", "tap rlTime", "tap tvSure");
        assertEquals("男", me.text(R.id.tvSex));
        String birthday = me.text(R.id.tvTime);
        // Only the shape of the date is checked, because the test does not pin the default day.
        assertTrue(birthday.matches("\\d{4}-\\d{2}-\\d{2}"));

        UserSession.getInstance().logout();
        me.loginAs("13900000051", "pass-51").run("back").open(PersonalActivity.class, null);
        assertEquals("男", me.text(R.id.tvSex));
        assertEquals(birthday, me.text(R.id.tvTime));
    }

    @Test
    public void wechatBindsThroughItsLoginAnswerAndUnbinds() throws Exception {
        me.register(SERVER.server, "13900000050", "pass-50").open(PersonalActivity.class, null);
        String uid = UserSession.getInstance().getUser().uid;
        // With no such clients on the Robolectric device, the other two bind buttons only raise a
        // "not installed" toast; the wait lets the toast appear.
        me.run("tap tvQQBind", "wait 200");
        assertTrue(Person.toast().contains("未安装QQ"));
        me.run("tap tvSinaBind", "wait 200");
        assertEquals("未安装微博客户端", Person.toast());
        // Binding this account first demands the phone check: captcha, then SMS code, then
        // validate.
        me.run("tap tvWeiXinBind");
        assertTrue(me.top() instanceof CheckOldPhoneActivity);
        me.run("type etImgCode " + SERVER.server.lastCaptcha(), "tap tvMsgCode");
        me.run("type etMsgCode " + SERVER.server.lastSmsCode("13900000050"), "tap tvValidate", "wait 200");
        // wechatAnswers supplies the answer to the login that the bind started, after which the
        // screen returns marked as bound.
        me.wechatAnswers("wx-code-51");
        assertTrue(me.top() instanceof PersonalActivity);
        assertEquals("已绑定", me.text(R.id.tvWeiXinBind));
        assertEquals("微信用户", me.text(R.id.tvWeiXinNum));
        me.loginWithWechat("wx-code-51");
        // The same code now logs into the registered uid, which proves the link.
        assertEquals(uid, UserSession.getInstance().getUser().uid);

        me.run("tap tvWeiXinBind", "tap 确定");
        assertEquals("未绑定", me.text(R.id.tvWeiXinBind));
        me.loginWithWechat("wx-code-51");
        // After unbinding, the same code yields a different uid, meaning a new account.
        assertNotEquals(uid, UserSession.getInstance().getUser().uid);
    }

    @Test
    public void nicknameIsRefusedEmptyAndKeptOtherwise() throws Exception {
        me.register(SERVER.server, "13900000052", "pass-52").open(PersonalActivity.class, null).run("tap llName");
        assertTrue(me.top() instanceof ChangeNameActivity);
        me.run("type etName", "tap title_right");
        assertEquals("请输入昵称", Person.toast());
        assertTrue(me.top() instanceof ChangeNameActivity);
        me.run("type etName 周末野餐家", "tap title_right");
        assertTrue(me.top() instanceof PersonalActivity);
        assertEquals("周末野餐家", me.text(R.id.tvName));

        UserSession.getInstance().logout();
        me.loginAs("13900000052", "pass-52").run("back").open(PersonalActivity.class, null);
        assertEquals("周末野餐家", me.text(R.id.tvName));
    }

    @Test
    public void aUserWithoutPhoneBindsOneAndLogsInWithIt() throws Exception {
        // An account created by this login has no phone, so the phone row starts unbound.
        me.loginWithWechat("wx-open-53").open(PersonalActivity.class, null);
        assertEquals("未绑定", me.text(R.id.tvPhoneBind));
        me.run("tap tvPhoneBind");
        assertTrue(me.top() instanceof BindPhoneActivity);
        // tvMsgCode sends the SMS only once the captcha is typed, so this order is required.
        me.run("type etPhone 13900000053", "type etImgCode " + SERVER.server.lastCaptcha(), "tap tvMsgCode");
        me.run("type etMsgCode " + SERVER.server.lastSmsCode("13900000053"), "type etPassword pass-53", "tap tvRegister");
        assertTrue(me.top() instanceof PersonalActivity);
        assertEquals("已绑定", me.text(R.id.tvPhoneBind));

        UserSession.getInstance().logout();
        // The phone and password chosen while binding now work as a normal login.
        me.loginAs("13900000053", "pass-53");
        assertEquals("13900000053", UserSession.getInstance().getUser().phone);
    }

    @Test
    public void changingThePhoneFirstChecksTheOldOne() throws Exception {
        me.register(SERVER.server, "13900000054", "pass-54").open(PersonalActivity.class, null).run("tap tvPhoneBind");
        assertTrue(me.shows("确定更换绑定的手机号吗？"));
        me.run("tap tvSure");
        assertTrue(me.top() instanceof CheckOldPhoneActivity);
        me.run("type etImgCode " + SERVER.server.lastCaptcha(), "tap tvMsgCode");
        String code = SERVER.server.lastSmsCode("13900000054");
        // A code changed by Person.wrong is refused with an error dialog, which must be dismissed
        // before retrying.
        me.run("type etMsgCode " + Person.wrong(code), "tap tvValidate");
        assertTrue(me.shows("短信验证码错误"));
        me.run("tap 好的", "type etMsgCode " + code, "tap tvValidate");
        assertTrue(me.top() instanceof ChangeBindPhoneActivity);
    }

    @Test
    public void theNewPhoneReplacesTheOldForLogin() throws Exception {
        me.register(SERVER.server, "13900000055", "pass-55");
        // A captcha and an SMS code for the old phone are requested through the repository, so the
        // test can open ChangeBindPhoneActivity with that code without going through
        // CheckOldPhoneActivity.
        Rx.value(Person.repo().downloadImgCode());
        Rx.value(Person.repo().getSmsCode("13900000055", 6, SERVER.server.lastCaptcha()));
        me.open(ChangeBindPhoneActivity.class, ChangeBindPhoneActivity.buildArgs(SERVER.server.lastSmsCode("13900000055")));
        me.run("type etPhone 13900000155", "type etImgCode " + SERVER.server.lastCaptcha(), "tap tvMsgCode");
        assertTrue(me.shows("我们将发送验证码到：13900000155"));
        me.run("tap tvSure");
        me.run("type etMsgCode " + SERVER.server.lastSmsCode("13900000155"), "tap tvValidate");
        // The "(the app is closed)" check shows the screen finished with nothing else left open.
        assertTrue(me.shows("(the app is closed)"));
        assertEquals("13900000155", UserSession.getInstance().getUser().phone);

        UserSession.getInstance().logout();
        // The old password still logs in, now under the new number.
        me.loginAs("13900000155", "pass-55");
        assertTrue(UserSession.getInstance().isLoggedIn());
    }
}
