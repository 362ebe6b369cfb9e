/*
 * Drives the sponsor screens end to end on a simulated phone against the local test server. The
 * first test adds a sponsor under an existing user's phone number, gives it a logo picked from the
 * gallery and cropped, then renames it and deletes it. The second test adds a sponsor under a
 * phone number that has no account, so it must pass the captcha and SMS code steps first. Each
 * test registers a different user before it opens the sponsor manager. The saved logo URL is read
 * back through the app's repository, because the screen does not show it.
 */
package com.soldalin.party.ui.module.sponsor;

import com.soldalin.party.AppTest;
import com.soldalin.party.Given;
import com.soldalin.party.ServerRule;
import com.soldalin.party.model.Sponsor;
import com.soldalin.party.ui.module.album.GalleryPickActivity;
import com.soldalin.party.ui.module.album.crop.CropActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import phone.Phone;

import static com.soldalin.party.Rx.value;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J45 managing sponsors, J46 adding and editing one (its logo picked from the phone's photos). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SponsorTest extends AppTest {
    /**
     * One server serves every test in the class; the second test reads the captcha and SMS codes
     * it issued from it.
     */
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    @Test
    public void sponsorIsAddedEditedAndDeleted() throws Exception {
        phone = new Phone();
        Given.user(SERVER.server, "13800000051");
        Given.open(phone, SponsorManagerActivity.class, null);
        phone.command("tap 添加");
        // 13800000051 is the user just registered, so saving with this number leads to the
        // sponsor's edit form rather than to a verification step.
        phone.command("type etPhone 13800000051");
        phone.command("tap tvAddAndSave");
        assertTrue(phone.top() instanceof AddEditSponsorActivity);
        phone.command("type etNickname 周末读书社");
        phone.command("type etIntroduce 每周一起读一本书");
        phone.command("tap llAddLogo");
        // Grants the permission that the logo tap asks for, so that the gallery can open.
        phone.command("allow");
        assertTrue(phone.top() instanceof GalleryPickActivity);
        phone.command("tap ivPhoto@1");
        assertTrue(phone.top() instanceof CropActivity);
        phone.command("tap title_right");
        // Gives the cropped logo time to come back to the form before it is saved.
        phone.command("wait 1000");
        phone.command("tap tvAddAndSave");
        phone.command("wait 1000");
        String added = phone.screen();
        assertTrue(added, phone.top() instanceof SponsorManagerActivity && added.contains("周末读书社") && added.contains("每周一起读一本书"));
        String logo = null;
        // The logo URL is not on the screen, so it is taken from the sponsor list the repository
        // returns; if several sponsors share the name, the last one listed wins.
        for (Sponsor sponsor : value(Given.repository().getSponsorList()).data) {
            if ("周末读书社".equals(sponsor.name)) logo = sponsor.imgUrl;
        }
        // A logo under the test server's file path shows that the upload reached that server.
        assertTrue(logo, logo != null && logo.startsWith("http://127.0.0.1:8765/file/"));

        phone.command("tap 周末读书社");
        phone.command("type etNickname 周末读书俱乐部");
        phone.command("tap tvAddAndSave");
        String edited = phone.screen();
        assertTrue(edited, edited.contains("周末读书俱乐部"));

        phone.command("tap 周末读书俱乐部");
        // On an existing sponsor's page, title_right is the delete action, and tvSure confirms it.
        phone.command("tap title_right");
        phone.command("tap tvSure");
        String deleted = phone.screen();
        // Checks the shared prefix, so that neither the old name nor the new one may remain.
        assertFalse(deleted, deleted.contains("周末读书"));
    }

    @Test
    public void aNewPhoneIsVerifiedByCaptchaAndSmsCode() throws Exception {
        phone = new Phone();
        Given.user(SERVER.server, "13800000052");
        Given.open(phone, SponsorManagerActivity.class, null);
        phone.command("tap 添加");
        phone.command("type etNickname 城市骑行队");
        phone.command("type etPhone 13700000053");
        // 13700000053 belongs to no registered user, so saving leads to the captcha and SMS
        // verification step.
        phone.command("tap tvAddAndSave");
        // The server keeps the captcha it issued last, so the test can type it without reading the
        // image.
        phone.command("type etImgCode " + SERVER.server.lastCaptcha());
        phone.command("tap tvMsgCode");
        phone.command("type etMsgCode " + SERVER.server.lastSmsCode("13700000053"));
        phone.command("tap tvValidate");
        String added = phone.screen();
        assertTrue(added, phone.top() instanceof SponsorManagerActivity && added.contains("城市骑行队"));
        // Deletion also works from the list, by swiping the row to reveal tvDelete.
        phone.command("swipe 城市骑行队");
        phone.command("tap tvDelete");
        phone.command("tap tvSure");
        assertFalse(phone.screen().contains("城市骑行队"));
    }
}
