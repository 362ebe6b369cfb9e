/*
 * Checks the update check that runs at start. An offered version newer than the app's opens the
 * update screen showing that version. Offering the app's own versionName leaves the main screen on
 * top.
 */
package com.soldalin.party.ui.module.update;

import com.soldalin.party.AppTest;
import com.soldalin.party.ServerRule;
import com.soldalin.party.ui.module.MainActivity;
import com.soldalin.party.utils.PreferencesHelper;

import org.junit.ClassRule;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** J4 the update check at start. */
public class VersionTest extends AppTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    /**
     * Starts the app as a returning user: privacy agreement accepted, the start-up permission
     * allowed, and time given for the version check to answer.
     */
    private void start() throws Exception {
        run("screen");
        PreferencesHelper.getInstance().putBoolean("agreement_privacy", true);
        open(MainActivity.class, null);
        run("allow", "wait 300");
    }

    @Test
    public void aNewerVersionOnOfferOpensTheUpdateScreen() throws Exception {
        SERVER.server.offerVersion("9.9", false);
        start();
        assertTrue(top() instanceof VersionActivity);
        assertTrue(shows("活动派 9.9"));
    }

    @Test
    public void theAppsOwnVersionOpensNothing() throws Exception {
        // The versionName is read from the package manager, so the test follows whatever the build
        // declares.
        String own = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
        SERVER.server.offerVersion(own, false);
        start();
        assertTrue(top() instanceof MainActivity);
    }
}
