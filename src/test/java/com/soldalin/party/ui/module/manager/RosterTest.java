/*
 * Tests the roster of one activity: listing and exporting sign-ups, refusing one with a reason,
 * and agreeing to a refund. Each test creates an activity as the seed user, signs other users up
 * as themselves, logs the seed user in again and opens the roster. The export is checked by
 * reading the .xls file it writes into the roster directory.
 */
package com.soldalin.party.ui.module.manager;

import com.soldalin.party.AppTest;
import com.soldalin.party.Given;
import com.soldalin.party.ServerRule;

import com.soldalin.party.utils.FileUtils;

import org.junit.ClassRule;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J38 the roster of one activity and its export, J39 a sign-up's detail: refusing with a reason, deciding a refund. */
public class RosterTest extends AppTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    @Test
    public void rosterListsTheSignUps() throws Exception {
        phone = new Phone();
        Given.loginSeedUser();
        String id = Given.activity("名单里有两个人的聚会", 3600, 0, 0);
        // Each sign-up is made as its own user, and the seed user logs in again before the roster
        // opens.
        Given.user(SERVER.server, "13800000011");
        Given.signUp(SERVER.server, id, 1, "13800000011");
        Given.user(SERVER.server, "13800000012");
        Given.signUp(SERVER.server, id, 1, "13800000012");
        Given.loginSeedUser();
        Given.open(phone, RosterActivity.class, RosterActivity.createArguments(id, "名单里有两个人的聚会"));
        String screen = phone.screen();
        // The names shown are 用户 followed by the last four digits of each phone, e.g. 0011.
        assertTrue(screen, screen.contains("用户0011") && screen.contains("用户0012"));
        phone.command("tap 导出名单");
        // Two taps are needed to export, and they must produce exactly one .xls file.
        phone.command("tap 导出名单");
        File[] sheets = FileUtils.getDir(FileUtils.DirEnum.ROSTER).listFiles((dir, name) -> name.endsWith(".xls"));
        assertEquals(1, sheets.length);
        // The sheet is read as UTF-8 text, so names and phone numbers can be searched for
        // directly.
        String sheet = new String(Files.readAllBytes(sheets[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(sheet, sheet.contains("用户0011") && sheet.contains("13800000012"));
    }

    @Test
    public void refusingASignUpNeedsAReason() throws Exception {
        phone = new Phone();
        Given.loginSeedUser();
        String id = Given.activity("需要审核的读书会", 3600, 0, 1);
        Given.user(SERVER.server, "13800000013");
        Given.signUp(SERVER.server, id, 1, "13800000013");
        Given.loginSeedUser();
        Given.open(phone, RosterActivity.class, RosterActivity.createArguments(id, "需要审核的读书会"));
        phone.command("tap tvName");
        phone.command("tap 拒绝报名");
        // Committing with no reason keeps the dialog open with its reason prompt.
        phone.command("tap tvCommit");
        String empty = phone.screen();
        assertTrue(empty, empty.contains("拒绝理由"));
        phone.command("type etContent 名额已满");
        phone.command("tap tvCommit");
        String refused = phone.screen();
        assertTrue(refused, refused.contains("审核未通过") && refused.contains("名额已满"));
    }

    @Test
    public void organiserAgreesToARefund() throws Exception {
        phone = new Phone();
        Given.loginSeedUser();
        // A price of 30 with one sign-up sets the 30 yuan the refund message names.
        String id = Given.activity("收费的手作课", 3600, 30, 0);
        Given.user(SERVER.server, "13800000014");
        Given.signUp(SERVER.server, id, 1, "13800000014");
        Given.requestRefund(id);
        Given.loginSeedUser();
        Given.open(phone, RosterActivity.class, RosterActivity.createArguments(id, "收费的手作课"));
        // The refunding filter is chosen first, so that the request made by Given.requestRefund is
        // the row tapped.
        phone.command("tap 退款中");
        phone.command("tap tvName");
        phone.command("tap 同意退票");
        String refunded = phone.screen();
        assertTrue(refunded, refunded.contains("已退款") && refunded.contains("票款 30 元将原路退回"));
    }
}
