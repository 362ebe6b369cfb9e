/*
 * Covers the seed user's tickets and orders. A tab with nothing to show displays the empty view. A
 * saved token that the server no longer accepts logs the user out and routes to login. A bought
 * ticket appears under the default and 待参加 tabs, but not under 审核中, and also appears on the orders
 * page. The detail screen's QR image, decoded with ZXing, must equal the ticket code shown beside
 * it once spaces are removed. Tickets are bought through the same repository call the app's
 * sign-up screen uses, and each test buys its own before opening the list.
 */
package com.soldalin.party.ui.module.ticket;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.soldalin.party.AppTest;
import com.soldalin.party.R;
import com.soldalin.party.Rx;
import com.soldalin.party.ServerRule;
import com.soldalin.party.ui.module.MainActivity;
import com.soldalin.party.ui.module.login.LoginActivity;
import com.soldalin.party.utils.PreferencesHelper;

import app.data.UserSession;

import org.junit.ClassRule;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J20 my tickets, J21 my orders, J22 ticket detail and its QR code; an empty ticket list. */
public class TicketTest extends AppTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    /** Signs the seed user up for tickets through the app's own sign-up call (SignActivityPresent's). */
    private void signUp(String activityId, String ticketId, int count) {
        // Builds the ticket-pick JSON for a single kind, for example ticketId "4" and count 1
        // gives [{"id":"4","selectCount":1}].
        Rx.value(repository().submitSignUp(activityId, "{\"_name\":\"李雷\",\"_phone\":\"13900000001\"}",
                "[{\"id\":\"" + ticketId + "\",\"selectCount\":" + count + "}]"));
    }

    @Test
    public void aTabWithNoTicketsShowsTheEmptyView() throws Exception {
        logInSeedUser();
        open(MyTicketActivity.class, null);
        run("tap 待评价");
        assertTrue(shows("还没有票"));
    }

    @Test
    public void aTokenTheServerRefusesLogsOutAndOpensLogin() throws Exception {
        run("screen");
        PreferencesHelper.getInstance().putBoolean("agreement_privacy", true);
        // The app must be running and past the privacy agreement before the token can be replaced.
        logInSeedUser();
        // Replaces the token and saves it, so the app reads the stale token back when it next
        // calls the server.
        UserSession.getInstance().getUser().token = "a-token-the-server-dropped";
        UserSession.getInstance().saveUser();
        open(MainActivity.class, null);
        run("allow");
        // Loading the ticket list is what sends the stale token, and the server's refusal is what
        // logs the user out.
        open(MyTicketActivity.class, null);
        assertTrue(top() instanceof LoginActivity);
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void theTicketTabsAndTheOrdersHoldWhatWasBought() throws Exception {
        logInSeedUser();
        signUp("3", "4", 1);
        open(MyTicketActivity.class, null);
        assertTrue(shows("滨江夜跑五公里"));
        run("tap 审核中");
        assertFalse(shows("滨江夜跑五公里"));
        run("tap 待参加");
        assertTrue(shows("滨江夜跑五公里"));

        // title_right on the ticket list opens the orders page.
        run("tap title_right");
        assertTrue(top() instanceof MyOrderActivity);
        assertTrue(shows("滨江夜跑五公里"));
    }

    @Test
    public void theTicketDetailsQrCodeIsTheTicketsCode() throws Exception {
        logInSeedUser();
        signUp("1", "1", 1);
        open(MyTicketActivity.class, null);
        run("tap 周末草坪音乐会", "wait 500");
        assertTrue(top() instanceof TicketDetailActivity);
        // The code may be shown with spaces between digit groups, so it is compared below with the
        // spaces removed.
        String code = ((TextView) top().findViewById(R.id.tvCode)).getText().toString();
        Bitmap qr = ((BitmapDrawable) ((ImageView) top().findViewById(R.id.ivCode)).getDrawable()).getBitmap();
        // Copies the bitmap's ARGB pixels row by row, with a stride equal to the width, into the
        // array ZXing's luminance source expects.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer turns luminance into black and white; if no QR code is found, decode
        // throws and the test fails.
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(code.replace(" ", ""), decoded);
    }
}
