/*
 * Runs the in-app update through the settings screen, with a fresh app per test and no AppTest
 * base. First the server offers version 1.1 with an md5 the served file does not have: the
 * download must end back in INIT with no APK kept, and VersionActivity must stay open. Then the
 * same version is offered again and must download to DONE, leave the APK file, and move on to the
 * install step. The download helper taps the download button and polls the shared UpdateManager
 * state until the download leaves DOING.
 */
package com.soldalin.party.ui.module.update;

import com.soldalin.party.FreshApp;
import com.soldalin.party.Person;
import com.soldalin.party.ServerRule;
import com.soldalin.party.model.UpdateInfo;
import com.soldalin.party.ui.module.setting.SettingActivity;
import com.soldalin.party.utils.FileUtils;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J64: an offered update downloads through UpDownLoadService, its md5 checked, to the install step. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class UpdateTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();
    @Rule
    public final FreshApp freshApp = new FreshApp();

    private final Person me = new Person();

    private UpdateInfo.Version download() throws Exception {
        me.run("tap tvSure");
        // Reads the Version object held by the UpdateManager singleton, so the polling below sees
        // the status change in place.
        UpdateInfo.Version version = UpdateManager.getInstance().getUpdateInfo().version;
        // Gives up after 40 waits of 100 ms, about four seconds, and returns the version in
        // whatever state it has reached.
        for (int i = 0; i < 40 && version.isStatus(UpdateInfo.DownloadStatus.DOING); i++) me.run("wait 100");
        return version;
    }

    @Test
    public void anOfferedUpdateIsInstalledOnlyWhenItsMd5Matches() throws Exception {
        SERVER.server.offerVersion("1.1", false, "0123456789abcdef0123456789abcdef");
        me.open(SettingActivity.class, null).run("tap tvCheckVersion");
        assertTrue(me.top() instanceof VersionActivity);
        assertTrue(download().isStatus(UpdateInfo.DownloadStatus.INIT));
        assertFalse(FileUtils.getApkFile().exists());
        assertTrue(me.top() instanceof VersionActivity);

        SERVER.server.offerVersion("1.1", false);
        // Going back and checking again makes the app fetch the new offer.
        me.run("back", "tap tvCheckVersion");
        assertTrue(me.top() instanceof VersionActivity);
        assertTrue(download().isStatus(UpdateInfo.DownloadStatus.DONE));
        assertTrue(FileUtils.getApkFile().exists());
        // the install step: the installer's permission to install unknown apps is asked first
        assertEquals("com.yanzhenjie.permission.PermissionActivity", me.top().getClass().getName());
    }
}
