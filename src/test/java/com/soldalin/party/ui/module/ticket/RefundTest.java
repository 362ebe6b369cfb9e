/*
 * Walks a refund for the seed user. It buys a free ticket through the repository, then opens the
 * refund status from the ticket list. It checks that committing with no reason chosen is refused,
 * and that after a reason is chosen the status shows the ticket refunded with that reason.
 * Finally, the ticket must appear under the list's refund tab.
 */
package com.soldalin.party.ui.module.ticket;

import com.soldalin.party.AppTest;
import com.soldalin.party.Rx;
import com.soldalin.party.ServerRule;

import org.junit.ClassRule;
import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** J23 refund status, J24 refund request: a valid ticket of the seed user asks for its refund. */
public class RefundTest extends AppTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    @Test
    public void aRefundNeedsAReasonAndShowsItInTheNotice() throws Exception {
        logInSeedUser();
        // One ticket of kind 4 for activity 3, bought before the list opens so that there is a
        // valid ticket to refund; the two JSON strings are the form answers and the ticket picks.
        Rx.value(repository().submitSignUp("3", "{\"_name\":\"李雷\",\"_phone\":\"13900000001\"}", "[{\"id\":\"4\",\"selectCount\":1}]"));
        open(MyTicketActivity.class, null);
        run("tap 滨江夜跑五公里", "wait 300", "tap tvRefund", "wait 300");
        assertTrue(top() instanceof RefundDetailActivity);
        assertTrue(phone.screen().contains("#tvState \"有效\""));
        run("tap tvRefuse", "wait 300");
        assertTrue(top() instanceof RefundActivity);
        run("tap tvCommit");
        // The toast is the only sign of refusal; the screen stays on RefundActivity.
        assertTrue(phone.screen().contains("(toast) \"请选择退票原因\""));

        run("tap 行程有变，去不了了", "type etContent 临时出差", "tap tvCommit", "wait 500");
        assertTrue(top() instanceof RefundDetailActivity);
        String status = phone.screen();
        assertTrue(status.contains("#tvState \"已退款\""));   // a free ticket is refunded at once
        assertTrue(status.contains("原因：行程有变，去不了了"));
        // Two backs leave the refund screens; then the 退款 tab of the ticket list must hold the
        // refunded ticket.
        run("back", "back", "tap 退款", "wait 300");
        assertTrue(top() instanceof MyTicketActivity);
        assertTrue(phone.screen().contains("#tvTitle \"滨江夜跑五公里\""));
    }
}
