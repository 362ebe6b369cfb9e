/*
 * Static helpers that set up test state through the app's own PartyRepository and the PartyServer
 * a test class runs. The helpers can log in, register users, publish activities, sign users up,
 * and bind or refund. Every call goes through Rx.value, so each one blocks until the server
 * answers and throws AssertionError on an error. Most helpers act as whoever is logged in at that
 * moment, so the order of user() calls decides who does each step.
 */
package com.soldalin.party;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.soldalin.party.model.PublishParty;
import com.soldalin.party.model.Ticket;
import com.soldalin.party.model.TicketComponent;
import com.soldalin.party.utils.DeviceUuidFactory;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import app.data.PartyRepository;
import partyserver.PartyServer;
import phone.Phone;

import static com.soldalin.party.Rx.value;

/**
 * What a test starts from, made through the app's own repository against the server stand-in:
 * who is logged in, other users' sign-ups and paid orders; and a screen opened as its callers open it.
 */
public final class Given {
    /**
     * loginSeedUser logs in with these without registering, so the server must already know this
     * account.
     */
    public static final String SEED_PHONE = "13900000001";
    public static final String SEED_PASSWORD = "seed-pass-10001";

    private Given() {
    }

    /** The repository the app hands its presenters. */
    public static PartyRepository repository() {
        return Person.repo();
    }

    /** Logs in with phone and password, as the login screen does. */
    public static void login(String phone, String password) {
        // Null is passed for the two third-party arguments.
        value(repository().loginAndSaveUser(1, phone, password, null, null));
    }

    public static void loginSeedUser() {
        login(SEED_PHONE, SEED_PASSWORD);
    }

    /** Registers (or logs in again) a user with the SMS code the stand-in sent; the user is then logged in. */
    public static void user(PartyServer server, String phone) {
        // The password is always "pass-" + phone, so a second call for the same phone takes the
        // login path instead of registering again.
        PartyRepository repository = repository();
        try {
            value(repository.loginAndSaveUser(1, phone, "pass-" + phone, null, null));
            return;
        } catch (AssertionError notYet) {
            // not registered yet
        }
        // The image code must be downloaded first so the server has a captcha stored for this
        // device's id; captchaFor then reads that captcha for the SMS request.
        value(repository.downloadImgCode());
        value(repository.getSmsCode(phone, 1, server.captchaFor(DeviceUuidFactory.getInstance().getDeviceId())));
        value(repository.register(phone, server.lastSmsCode(phone), "pass-" + phone));
    }

    /**
     * The logged-in user publishes an online activity (started a minute ago, ending in endsIn seconds)
     * with one ticket type; answers the activity's id.
     */
    public static String activity(String title, long endsIn, float price, int needCheck) {
        // Times are in seconds. With the start set 60 s in the past the activity is already under
        // way, and a negative endsIn gives one that has already ended.
        long now = System.currentTimeMillis() / 1000;
        PublishParty party = new PublishParty();
        party.title = title;
        party.posterNetUrl = "http://127.0.0.1:8765/img/poster-party-1.png";
        party.startTime = now - 60;
        party.endTime = now + endsIn;
        party.online = 1;
        TicketComponent ticket = new TicketComponent();
        ticket.name = price > 0 ? "普通票" : "免费票";
        ticket.price = price;
        // A price above zero makes the ticket a charged one; zero or less makes it free.
        ticket.isFree = price > 0 ? TicketComponent.CHARGE : TicketComponent.FREE;
        ticket.needCheck = needCheck;
        party.ticketComponents = new ArrayList<>(Collections.singletonList(ticket));
        // Returns the id of the party the server created.
        return value(repository().submitParty(0, null, party)).id;
    }

    /** The logged-in user (phone) signs up for the activity's first ticket type; a paid order is marked paid by the test's own call. */
    public static void signUp(PartyServer server, String activityId, int count, String phone) {
        PartyRepository repository = repository();
        // Only the first ticket type is used, as activity() creates exactly one.
        TicketComponent ticket = value(repository.getTicketComponents(activityId)).get(0);
        // The name is built from the phone from index 7 on; for "13800000071" that gives "用户0071".
        // A phone shorter than 7 characters throws StringIndexOutOfBoundsException.
        String form = "{\"_name\":\"用户" + phone.substring(7) + "\",\"_phone\":\"" + phone + "\"}";
        String tickets = "[{\"id\":\"" + ticket.id + "\",\"selectCount\":" + count + "}]";
        // An exact zero price takes the free sign-up path. Any other price creates a WeChat order,
        // which the server then marks paid for the buyer's latest order, since no payment really
        // happens.
        if (ticket.price == 0) {
            value(repository.submitSignUp(activityId, form, tickets));
        } else {
            value(repository.createWechatOrder(activityId, form, tickets));
            server.markOrderPaid(server.lastOrderNo(phone));
        }
    }

    /**
     * An organiser (a new user with this phone) publishes an activity ending in endsIn seconds with a
     * paid ticket, a buyer pays for count of them (the test's own call marks the order paid), and
     * the organiser is logged in again. Answers the activity's id.
     */
    public static String paidActivity(PartyServer server, String organiser, String buyer, float price, int count, long endsIn) {
        // The organiser must be logged in to publish and the buyer to sign up. The organiser is
        // logged in again at the end so the caller continues as the organiser.
        user(server, organiser);
        String id = activity("收费的周末工作坊", endsIn, price, 0);
        user(server, buyer);
        signUp(server, id, count, buyer);
        user(server, organiser);
        return id;
    }

    /** The logged-in user binds a WeChat account (named by the code WeChat's auth would hand back). */
    public static void bindWechat(String authCode) {
        value(repository().bindThirdAccount(3, null, authCode));
    }

    /** The logged-in user asks for a refund of a valid ticket of the activity (reason 1), as the refund screen sends it. */
    public static void requestRefund(String activityId) {
        PartyRepository repository = repository();
        // Scans the returned list in order and refunds the first ticket whose aId matches. If none
        // matches, it throws AssertionError.
        for (Ticket ticket : value(repository.getMyTickets(1, "1")).data) {
            if (activityId.equals(ticket.aId)) {
                value(repository.refundTicket(activityId, ticket.id, "1", null));
                return;
            }
        }
        throw new AssertionError("no valid ticket of activity " + activityId);
    }

    /** Opens a screen with the extras its callers give, as the app starts it; the phone shows it. */
    public static Activity open(Phone phone, Class<? extends Activity> screen, Bundle extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null) intent.putExtras(extras);
        RuntimeEnvironment.getApplication().startActivity(intent);
        // The start is queued first; the phone's screen command then lets it come up before the
        // top activity is read.
        phone.command("screen");
        return phone.top();
    }
}
