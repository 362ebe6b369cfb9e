/*
 * Checks that tapping the poster opens the large-image viewer and that a long press, save and
 * granted permission write exactly the server's poster bytes into the public Pictures directory.
 */
package com.soldalin.party.ui.module.detail;

import android.os.Environment;

import com.soldalin.party.AppTest;
import com.soldalin.party.ServerRule;

import org.junit.ClassRule;
import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J15 the poster large, saved to a file on a long press. */
public class LargerImageTest extends AppTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    @Test
    public void aLongPressSavesThePoster() throws Exception {
        open(DetailActivity.class, DetailActivity.createArgs("1"));
        run("tap ivImage", "wait 500");
        assertTrue(top() instanceof LargerImageActivity);
        // With a single poster, the counter reads 1/1.
        assertTrue(phone.screen().contains("#tvImageSum \"1/1\""));

        // "allow" answers the permission request raised by the save before the file can be
        // written.
        run("longpress hvpImage", "tap 保存", "allow", "wait 500");
        assertTrue(phone.screen().contains("(toast) \"图片已保存至"));
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one file is expected, so the Pictures directory has to hold nothing else when
        // the test starts.
        assertEquals(1, saved.length);
        // Comparing every byte with the image fetched from the local server shows the saved file
        // is the served poster itself.
        try (InputStream served = new URL("http://127.0.0.1:8765/img/poster-seed-1.png").openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(saved[0].toPath()));
        }
    }
}
