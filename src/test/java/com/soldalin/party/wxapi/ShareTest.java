/*
 * Covers the WeChat entry screen and third-party login on a simulated phone that has none of the
 * share apps. The share sheet opened from an activity's detail lists its six targets, copies the
 * activity's share link to the clipboard, and closes. WeChat, QQ and Weibo login each answer with
 * a not-installed toast. A WeChat login answer carrying a code logs the user in. A deep link to a
 * WeChat mini program page reports that WeChat is missing.
 */
package com.soldalin.party.wxapi;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.soldalin.party.FreshApp;
import com.soldalin.party.Person;
import com.soldalin.party.ServerRule;
import com.soldalin.party.ui.module.detail.DetailActivity;
import com.soldalin.party.ui.module.login.LoginActivity;
import com.soldalin.party.utils.PreferencesHelper;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.data.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J73 share sheet, J74 third-party login, J75 WeChat mini program. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ShareTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();
    @Rule
    public final FreshApp freshApp = new FreshApp();

    private final Person me = new Person();

    @Test
    public void shareSheetOffersItsTargetsAndCopiesTheLink() throws Exception {
        me.open(DetailActivity.class, DetailActivity.createArgs("1"));
        // ivRight on the detail screen opens the share sheet, which is WXEntryActivity.
        me.run("tap ivRight");
        assertTrue(me.top() instanceof WXEntryActivity);
        for (String target : new String[]{"微信好友", "朋友圈", "QQ好友", "QQ空间", "新浪微博", "复制链接"}) assertTrue(target, me.shows(target));
        me.run("tap 复制链接");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is activity 1's share URL on the test server.
        assertEquals("http://127.0.0.1:8765/share/activity/1", clipboard.getText().toString());
        assertEquals("已复制到剪贴板", Person.toast());
        // Copying closes the sheet, which brings the detail screen back on top.
        assertTrue(me.top() instanceof DetailActivity);
    }

    @Test
    public void wechatQqAndWeiboLoginSayTheyAreNotInstalled() throws Exception {
        // Each tap is followed by a short wait so that the toast has appeared before it is read.
        me.open(LoginActivity.class, null).run("tap flWechatLogin", "wait 200");
        assertEquals("当前未安装微信或安装的微信版本不支持登录，建议安装最新版微信后重试。", Person.toast());
        me.run("tap tvQQLogin", "wait 200");
        assertTrue(Person.toast().contains("未安装QQ"));
        me.run("tap tvSinaLogin", "wait 200");
        assertEquals("未安装微博客户端", Person.toast());
        assertTrue(me.top() instanceof LoginActivity);
    }

    @Test
    public void wechatsLoginAnswerLogsTheUserIn() throws Exception {
        me.open(LoginActivity.class, null);
        me.wechatAnswers("wx-code-74");
        assertTrue(UserSession.getInstance().isLoggedIn());
        // After a successful login the login screen finishes, and with it the app closes.
        assertTrue(me.shows("(the app is closed)"));
    }

    @Test
    public void miniProgramPageSaysWechatIsNotInstalled() throws Exception {
        PreferencesHelper.getInstance().putBoolean("agreement_privacy", true);
        // The className selects the mini program page, and its one parameter carries a
        // MiniProgramModel. Inside the Java string, \\\" becomes \", the quote escaped inside the
        // outer JSON string value.
        String page = "{\"className\":\"wechat_mini_program\",\"params\":[{\"key\":\"miniProgram\",\"dataType\":\"2&com.soldalin.party.model.MiniProgramModel\","
                + "\"data\":\"{\\\"programId\\\":\\\"gh_party\\\",\\\"path\\\":\\\"pages/index\\\",\\\"miniprogramType\\\":0}\"}]}";
        // Uri.encode makes the JSON safe as a query value. FLAG_ACTIVITY_NEW_TASK is needed
        // because the start comes from the application context, not from an activity.
        RuntimeEnvironment.getApplication().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("party://page?data=" + Uri.encode(page)))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Running the screen command lets the deep link be handled before the toast is read.
        me.run("screen");
        assertEquals("当前未安装微信或安装的微信版本不支持当前操作，建议安装最新版微信后重试", Person.toast());
    }
}
