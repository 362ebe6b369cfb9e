/*
 * Lower-level checks for the publish and sponsor flows. The first test calls ImageUploader
 * directly and inspects its static cachedToken to see when a new upload token is fetched. The
 * second deletes a picked image before saving so the upload fails, and checks the app's message.
 * The third saves PublishActivity's instance state, clears the singletons with FreshApp, and
 * rebuilds the activity from that bundle alone.
 */
package com.soldalin.party.ui.module.base;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.soldalin.party.FreshApp;
import com.soldalin.party.Given;
import com.soldalin.party.R;
import com.soldalin.party.ServerRule;
import com.soldalin.party.model.QinNiuToken;
import com.soldalin.party.model.event.GalleryEvent;
import com.soldalin.party.model.event.UploadProgressEvent;
import com.soldalin.party.ui.module.publish.PublishActivity;
import com.soldalin.party.ui.module.publish.PublishEntryActivity;
import com.soldalin.party.ui.module.sponsor.AddEditSponsorActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Collections;

import phone.Phone;

import static com.soldalin.party.Rx.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Rules the publish and sponsor jobs rest on: the upload token's reuse, a failed upload's message, the publish draft across a saved state. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class UploadAndDraftRulesTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();
    @Rule
    public final FreshApp freshApp = new FreshApp();

    /**
     * Writes a real 4x4 RGB PNG into the app's cache dir so the uploader has an existing image
     * file to read.
     */
    private static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private static String upload(File file) {
        // last() waits for the final progress event, whose uploadUrl holds the uploaded file's
        // address.
        UploadProgressEvent last = value(ImageUploader.upload(Given.repository(), false, file.getPath(), "organizer",
                new UploadProgressEvent(1, "test")).last());
        return last.uploadUrl;
    }

    @Test
    public void uploadTokenIsReusedUntilItTimesOut() throws Exception {
        new Phone();
        Given.loginSeedUser();
        // Clearing the cache makes the first upload fetch a token from the server.
        ImageUploader.cachedToken = null;
        File file = photo("logo.png");
        String url = upload(file);
        assertTrue(url, url.startsWith("http://127.0.0.1:8765/file/organizer/"));
        QinNiuToken first = ImageUploader.cachedToken;
        upload(file);
        // The same token object is kept between uploads while it is still valid.
        assertSame(first, ImageUploader.cachedToken);

        // expired is in seconds, as the later check shows by multiplying it by 1000. Setting it
        // one second in the past forces the next upload to fetch a new token.
        first.expired = System.currentTimeMillis() / 1000 - 1;
        upload(file);
        assertNotSame(first, ImageUploader.cachedToken);
        assertTrue(ImageUploader.cachedToken.expired * 1000 > System.currentTimeMillis());
    }

    @Test
    public void failedUploadShowsTheAppsMessage() throws Exception {
        Phone phone = new Phone();
        Given.user(SERVER.server, "13800000071");
        Given.open(phone, AddEditSponsorActivity.class, null);
        File file = photo("gone.png");
        // The event is addressed by the activity's class name, so the sponsor screen takes the
        // file as its picked image. Deleting the file afterwards makes the upload on save fail.
        EventBus.getDefault().post(new GalleryEvent(AddEditSponsorActivity.class.getName(), Collections.singletonList(file.getPath())));
        assertTrue(file.delete());
        phone.command("type etNickname 周末读书社");
        phone.command("type etPhone 13800000071");
        phone.command("tap tvAddAndSave");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("图片上传失败~"));
    }

    @Test
    public void publishDraftSurvivesSavedStateAndRestore() throws Exception {
        Phone phone = new Phone();
        Given.loginSeedUser();
        Given.open(phone, PublishEntryActivity.class, null);
        // Fills the title, chooses an online activity, and confirms a start time, so the draft
        // holds a title, a place and a start.
        for (String command : new String[]{"tap 几步发布", "type etTitle 周末湖边徒步", "tap rlOnline", "tap 线上活动", "tap tvStartTime", "tap 确定"}) {
            phone.command(command);
        }
        Activity shown = phone.top();
        // The displayed start text is recorded so the restored screen can be compared against it.
        String start = ((TextView) shown.findViewById(R.id.tvStartTime)).getText().toString();
        Bundle saved = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(shown, saved);

        new FreshApp().before();                       // the process is gone; the draft lives in the saved state only
        // PublishActivity is built from the saved bundle alone, so every field it shows must come
        // from that state.
        Activity restored = Robolectric.buildActivity(PublishActivity.class).setup(saved).get();
        assertEquals("周末湖边徒步", ((TextView) restored.findViewById(R.id.etTitle)).getText().toString());
        assertEquals("线上活动", ((TextView) restored.findViewById(R.id.tvPlace)).getText().toString());
        assertEquals(start, ((TextView) restored.findViewById(R.id.tvStartTime)).getText().toString());
    }
}
