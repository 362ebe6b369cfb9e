package com.soldalin.party.ui.module.ticket;

import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.soldalin.party.AppTest;
import com.soldalin.party.R;
import com.soldalin.party.Rx;
import com.soldalin.party.ServerRule;
import com.soldalin.party.model.Ticket;
import com.soldalin.party.ui.module.detail.DetailActivity;
import com.soldalin.party.ui.zxing.core.QRCodeView;

import org.junit.ClassRule;
import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.Arrays;

import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
    public void aScannedTicketShowsItsAttendee() throws Exception {
        logInSeedUser();
        String code = ticketOfLiLei();
        scanner();
        cameraSees(code);
        assertTrue(top() instanceof ScanTicketResultActivity);
        assertTrue(phone.screen().contains("#tvTicketState \"有效\""));
        assertTrue(phone.screen().contains("#tvValue \"李雷\""));
    }

    /** The scanner on a phone with a back camera, allowed to use it. */
    private void scanner() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        open(ScanTicketActivity.class, null);
        for (int i = 0; i < 10 && !phone.screen().contains("(the phone asks: allow android.permission.CAMERA"); i++) run("wait 100");
        run("allow", "wait 300");
    }

    /** The phone's camera shows the scanner a QR code of that text: one preview frame (NV21) of it. */
    private void cameraSees(String text) throws Exception {
        Field field = QRCodeView.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(top().findViewById(R.id.zxingview));
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) for (int x = 0; x < size.width; x++) frame[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
        shadowOf(camera).invokePreviewCallback(frame);
        run("wait 500");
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
    public void aScannedActivityLinkOpensThatActivity() throws Exception {
        logInSeedUser();
        scanner();
        cameraSees("http://127.0.0.1:8765/share/activity/2");
        assertTrue(top() instanceof DetailActivity);
        assertTrue(phone.screen().contains("#tvTitle \"城市设计展导览\""));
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
