/*
 * Opens activity 1's invite page from its manager screen, as the seed user. It shares the page and
 * saves its picture, then reads the saved file's path out of the confirmation text and checks that
 * the file is not empty.
 */
package com.soldalin.party.ui.webgroup;

import com.soldalin.party.FreshApp;
import com.soldalin.party.Given;
import com.soldalin.party.ServerRule;
import com.soldalin.party.ui.module.manager.ActivityManagerActivity;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import phone.Phone;

import static org.junit.Assert.assertTrue;

/** J43 the invite page: it loads, and share opens the share sheet, whose save keeps the page's picture. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class InviteTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();
    @Rule
    public final FreshApp freshApp = new FreshApp();

    @Test
    public void invitePageIsSharedAndItsPictureSaved() throws Exception {
        Phone phone = new Phone();
        Given.loginSeedUser();
        Given.open(phone, ActivityManagerActivity.class, ActivityManagerActivity.buildArgs("1"));
        phone.command("tap rlInvite");
        assertTrue(phone.top() instanceof InviteWebActivity);
        phone.command("tap ivRightSpace");
        assertTrue(phone.screen().contains("分享到"));
        phone.command("tap 保存图片");
        // Saving asks for storage permission, and the confirmation appears only after it is
        // allowed.
        phone.command("allow");
        String saved = phone.screen();
        assertTrue(saved, saved.contains("图片已保存至"));
        // "图片已保存至" is 6 characters, so +6 starts the path just after it; the path runs up to
        // "文件夹".
        String path = saved.substring(saved.indexOf("图片已保存至") + 6, saved.indexOf("文件夹"));
        // File.length() is 0 for a missing file, so this proves that a non-empty file was written.
        assertTrue(path, new File(path).length() > 0);
    }
}
