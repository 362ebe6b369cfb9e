/*
 * Follows sign-up from the detail page through the ticket dialog and the form, to either free
 * tickets or a WeChat payment. No WeChat app exists under Robolectric, so the paid test marks the
 * order paid on the server and then delivers a PayResp into the app the way the WeChat SDK would.
 * The resulting tickets and orders are then read back from their own screens. weChatAnswers builds
 * that delivery and waits briefly so the entry activity can act on it.
 */
package com.soldalin.party.ui.module.detail;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import com.soldalin.party.AppTest;
import com.soldalin.party.ServerRule;
import com.soldalin.party.ui.module.ticket.MyOrderActivity;
import com.soldalin.party.ui.module.ticket.MyTicketActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.ClassRule;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J16 join (ticket dialog), J17 sign-up form, J18 WeChat pay bridge, J19 payment result. */
public class SignTest extends AppTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    @Test
    public void aFreeSignUpOfTwoTicketsGivesTwoValidTickets() throws Exception {
        logInSeedUser();
        open(DetailActivity.class, DetailActivity.createArgs("1"));
        // The third add tap is there to show the count stops at the per-person limit rather than
        // reaching three.
        run("tap tvJoin", "wait 300", "tap ivAdd", "tap ivAdd", "tap ivAdd");
        assertTrue(phone.screen().contains("#etNum \"2\""));   // 每人限购2张
        // The first sign tap is made with the form still empty, to bring up the real-name check.
        run("tap tvCommit", "wait 300", "tap tvSign");
        assertTrue(phone.screen().contains("(toast) \"请填写真实姓名\""));
        // "@2" addresses the second etContent field, which takes the phone number.
        run("type etContent 李雷", "type etContent@2 13900000001", "tap tvSign", "wait 1500");
        assertTrue(shows("出票成功"));
        run("tap tvJump");
        assertTrue(top() instanceof MyTicketActivity);
        String tickets = phone.screen();
        // Split with limit -1 keeps empty trailing parts, so the part count minus one is the
        // number of matches: two valid tickets give three parts.
        assertEquals(2, tickets.split("#tvState \"有效\"", -1).length - 1);
        assertTrue(tickets.contains("#tvTitle \"周末草坪音乐会\""));
    }

    @Test
    public void aPaidSignUpWaitsForWeChatAndShowsTheTicketsOnceItPays() throws Exception {
        logInSeedUser();
        open(DetailActivity.class, DetailActivity.createArgs("2"));
        // Two adds on the first ticket type and one on the second ("ivAdd@2") make up the order
        // whose total the result screen shows.
        run("tap tvJoin", "wait 300", "tap ivAdd", "tap ivAdd", "tap ivAdd@2", "tap tvCommit", "wait 300");
        run("type etContent 韩梅梅", "type etContent@2 13900000001", "tap tvPayWeChat", "wait 500");
        // With no WeChat installed, the app shows a toast and stays on the sign page, yet the
        // order already exists on the server under the buyer's phone.
        assertTrue(phone.screen().contains("(toast) \"当前未安装微信"));
        assertTrue(top() instanceof SignActivity);
        String orderNo = SERVER.server.lastOrderNo("13900000001");
        assertNotNull(orderNo);

        // markOrderPaid must return true; the order is paid on the server before the app hears
        // from WeChat, in the same order a real payment follows.
        assertTrue(SERVER.server.markOrderPaid(orderNo));
        PayResp paid = new PayResp();
        paid.errCode = 0;
        weChatAnswers(paid);
        run("wait 1500");
        assertTrue(top() instanceof PaySuccessActivity);
        String result = phone.screen();
        assertTrue(result.contains("#tvStatus \"出票成功\""));
        assertTrue(result.contains("#tvTotalPrice \"合计：¥127.00\""));   // 2 x 49 + 29
        open(MyOrderActivity.class, null);
        assertTrue(phone.screen().contains("#tvPrice \"¥127.00\""));   // what the server charged
    }

    /** WeChat hands its answer to the app's WXPayEntryActivity, as the WeChat app does after paying. */
    private void weChatAnswers(PayResp resp) throws Exception {
        // The wrapper reports the WeChat package name, so the SDK's send treats the caller as the
        // WeChat app.
        Context weChat = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        // The target is the app's own wxapi.WXPayEntryActivity, the entry point the SDK expects
        // for payment answers.
        args.targetClassName = args.targetPkgName + ".wxapi.WXPayEntryActivity";
        args.bundle = new Bundle();
        // The bundle carries the PayResp fields together with the token key and sendresp content
        // that mark it as a response.
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        args.content = "weixin://sendresp";
        // send has to report success, otherwise no answer reached the app and the later result
        // checks would be testing nothing.
        assertEquals(true, MMessageActV2.send(weChat, args));
        run("wait 100");
    }
}
