package com.soldalin.party.ui.module.ticket;

import com.soldalin.party.AppTest;
import com.soldalin.party.Rx;
import com.soldalin.party.ServerRule;
import com.soldalin.party.model.Ticket;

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
        Rx.value(repository().submitCheckIn("1", "{\"_name\":\"李雷\",\"_phone\":\"13900000002\"}", "[{\"id\":\"1\",\"selectCount\":1}]"));
        List<Ticket> tickets = Rx.value(repository().getRoster(1, "1")).data;
        return tickets.get(0).code;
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
        run("tap tvConfirm", "wait 300");
        assertTrue(shows("已使用"));
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        logInSeedUser();
        open(InputTicketActivity.class, null);
        run("type etInput 123456789012", "tap tvConfirm", "wait 300");
        assertTrue(phone.screen().contains("无效的票码"));
        assertTrue(top() instanceof InputTicketActivity);
    }
}
