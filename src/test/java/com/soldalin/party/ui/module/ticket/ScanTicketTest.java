/*
 * Checks ticket validation from the organiser's side, with the seed user both organising activity
 * 1 and holding a ticket to it. A code typed on InputTicketActivity opens the result screen, and
 * confirming there marks the ticket used. The scanner accepts two kinds of input: a scanned share
 * link opens that activity's detail instead, and after going back the same scanner reads a ticket
 * code. A code that matches no ticket is refused with a message, and the input screen stays open.
 * The helpers must run in order: logInSeedUser, then ticketOfLiLei, then scanner.
 */
package com.soldalin.party.ui.module.ticket;

import com.soldalin.party.AppTest;
import com.soldalin.party.Rx;
import com.soldalin.party.ServerRule;
import com.soldalin.party.model.Ticket;
import com.soldalin.party.ui.module.detail.DetailActivity;

import org.junit.ClassRule;
import org.junit.Test;


import java.util.List;

import static org.junit.Assert.assertTrue;

/** J25 scan a ticket's QR, J26 type a ticket's code, J27 confirm it: the organiser (the seed user) checks tickets of its activity. */
public class ScanTicketTest extends AppTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    /** Signs the seed user up for a ticket of its own activity 1 as 李雷, through the app's sign-up call; its code. */
    private String ticketOfLiLei() {
        Rx.value(repository().submitSignUp("1", "{\"_name\":\"李雷\",\"_phone\":\"13900000002\"}", "[{\"id\":\"1\",\"selectCount\":1}]"));
        // Takes the code of the first ticket listed; an empty list would throw here rather than in
        // the assertions.
        List<Ticket> tickets = Rx.value(repository().getMyTickets(1, "1")).data;
        return tickets.get(0).code;
    }

    /** The scanner, allowed to use the phone's camera (it asks half a second after it opens). */
    private void scanner() throws Exception {
        open(ScanTicketActivity.class, null);
        // Polls at most ten times at 100 ms, about one second, for the camera request; "allow" is
        // sent even if the request never appeared.
        for (int i = 0; i < 10 && !phone.screen().contains("(the phone asks: allow android.permission.CAMERA"); i++) run("wait 100");
        run("allow", "wait 300");
    }

    @Test
    public void aTypedCodeShowsTheValidTicketAndConfirmingUsesIt() throws Exception {
        logInSeedUser();
        String code = ticketOfLiLei();
        open(InputTicketActivity.class, null);
        run("type etInput " + code, "tap tvConfirm", "wait 300");
        assertTrue(top() instanceof ScanTicketResultActivity);
        assertTrue(shows("有效"));
        assertTrue(shows("李雷"));
        // The same tvConfirm id on the result screen uses the ticket, so the state changes to 已使用.
        run("tap tvConfirm", "wait 300");
        assertTrue(shows("已使用"));
    }

    @Test
    public void aScannedActivityLinkOpensThatActivityAndBackFromItATicketIsRead() throws Exception {
        logInSeedUser();
        String code = ticketOfLiLei();
        scanner();
        // A share link is not a ticket code, so the scanner opens the activity detail for activity
        // 2.
        run("scan http://127.0.0.1:8765/share/activity/2", "wait 500");
        assertTrue(top() instanceof DetailActivity);
        assertTrue(phone.screen().contains("#tvTitle \"城市设计展导览\""));
        // The longer wait after going back lets the scanner screen come back before the next scan.
        run("back", "wait 800", "scan " + code, "wait 500");
        assertTrue(top() instanceof ScanTicketResultActivity);
        assertTrue(phone.screen().contains("#tvTicketState \"有效\""));
        assertTrue(phone.screen().contains("#tvValue \"李雷\""));
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        logInSeedUser();
        open(InputTicketActivity.class, null);
        // A twelve-digit code that the server has no ticket for.
        run("type etInput 123456789012", "tap tvConfirm", "wait 300");
        assertTrue(phone.screen().contains("无效的票码"));
        assertTrue(top() instanceof InputTicketActivity);
    }
}
