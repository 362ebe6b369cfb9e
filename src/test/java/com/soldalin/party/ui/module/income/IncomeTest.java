/*
 * Tests the organiser's income screens using orders that Given.paidActivity creates and marks paid
 * on the local server. Each test builds a new Phone, seeds its data through Given, sometimes
 * waits, then opens one screen and reads its text. The withdrawal tests also bind WeChat or leave
 * it unbound, and read the stored result back through Given.repository instead of from the screen.
 */
package com.soldalin.party.ui.module.income;

import com.soldalin.party.AppTest;
import com.soldalin.party.Given;
import com.soldalin.party.R;
import com.soldalin.party.ServerRule;

import org.junit.ClassRule;
import org.junit.Test;

import phone.Phone;

import static com.soldalin.party.Rx.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J47 my income, J48 balance records, J49 settlement records, J50 withdrawing, from orders the test marks paid. */
public class IncomeTest extends AppTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    @Test
    public void myIncomeShowsBalanceAndARecordOpensItsDetail() throws Exception {
        phone = new Phone();
        // The 30 and 2 here give the expected balance: 30 × 2 = ¥60.00, with ¥0.00 beside it. The
        // returned activity id is what the detail page shows later.
        String id = Given.paidActivity(SERVER.server, "13800000031", "13800000032", 30, 2, 2);
        // The wait comes before opening the screen, so the balance already includes the paid
        // orders when it loads.
        phone.command("wait 2500");
        Given.open(phone, IncomeActivity.class, null);
        String income = phone.screen();
        // The screen is passed as the failure message, so a failing check prints the whole dump.
        assertTrue(income, income.contains("¥60.00") && income.contains("¥0.00"));
        phone.command("tap 明细");
        String records = phone.screen();
        assertTrue(records, records.contains("活动结算") && records.contains("+60"));
        phone.command("tap 活动结算");
        assertTrue(phone.top() instanceof BalanceDetailActivity);
        // The record's detail shows its number as S followed by the activity id.
        assertTrue(phone.screen().contains("S" + id));
    }

    @Test
    public void settlementRecordsShowTheOrdersToSettle() throws Exception {
        phone = new Phone();
        // Unlike the balance test, this activity's orders are still waiting to settle, so the
        // ¥25.00 of one order at 25 is listed as 待结算.
        Given.paidActivity(SERVER.server, "13800000033", "13800000034", 25, 1, 3600);
        Given.open(phone, SettleListActivity.class, SettleListActivity.buildArguments(null));
        String records = phone.screen();
        assertTrue(records, records.contains("¥25.00") && records.contains("待结算"));
        phone.command("tap 收费的周末工作坊");
        assertTrue(phone.top() instanceof SettleDetailActivity);
        // The detail shows the buyer's last order number, read straight from the server.
        assertTrue(phone.screen().contains(SERVER.server.lastOrderNo("13800000034")));
    }

    @Test
    public void withdrawalLowersTheBalanceAndIsCheckedAgainstIt() throws Exception {
        phone = new Phone();
        Given.paidActivity(SERVER.server, "13800000035", "13800000036", 50, 1, 2);
        Given.bindWechat("wx-13800000035");
        Given.user(SERVER.server, "13800000035");
        phone.command("wait 2500");
        Given.open(phone, WithdrawalsActivity.class, null);
        assertTrue(phone.screen().contains("可提现余额¥50.00"));
        phone.command("type etName 张三");
        // 0.5 is under the 1 yuan minimum, so the error shows while typing, with no tap needed.
        phone.command("type etMoney 0.5");
        String small = phone.screen();
        assertTrue(small, small.contains("提现金额不能少于1元"));
        // Withdrawing 20 from 50 leaves the 30 checked after the screen is reopened.
        phone.command("type etMoney 20");
        phone.command("tap tvSureWithdrawals");
        assertTrue(phone.screen().contains("提现申请已提交"));
        phone.command("tap 好的");

        Given.open(phone, WithdrawalsActivity.class, null);
        assertTrue(phone.screen().contains("可提现余额¥30.00"));
        // 30.01 is one cent over the 30.00 that is left.
        phone.command("type etMoney 30.01");
        String over = phone.screen();
        assertTrue(over, over.contains("金额超过可提现余额"));
        phone.command("tap tvSureWithdrawals");
        // The repository still reports 30, so tapping with the amount over the limit changed
        // nothing on the server.
        assertEquals(30, value(Given.repository().getWithdrawalsInfo()).withdrawals, 0.001);
    }

    @Test
    public void withdrawalStaysOffWhileNoWechatIsBound() throws Exception {
        phone = new Phone();
        Given.paidActivity(SERVER.server, "13800000037", "13800000038", 50, 1, 2);
        Given.user(SERVER.server, "13800000037");
        phone.command("wait 2500");
        Given.open(phone, WithdrawalsActivity.class, null);
        phone.command("type etName 张三");
        phone.command("type etMoney 20");
        // With no WeChat bound, the button stays disabled even though the name and amount are both
        // valid.
        assertFalse(phone.top().findViewById(R.id.tvSureWithdrawals).isEnabled());
    }
}
