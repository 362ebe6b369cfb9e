/*
 * Covers choosing a city from the home title bar and the area data download failing. The first
 * test agrees to privacy, opens the home screen, goes to the city page through tvLeft and picks a
 * hot city; the feed reloads for that city and the city enters the history. The second cuts the
 * area download on the server and checks that the picker keeps the bundled provinces, as recorded
 * in preferences.
 */
package com.soldalin.party.ui.module.location;

import com.soldalin.party.AppTest;
import com.soldalin.party.R;
import com.soldalin.party.ServerRule;
import com.soldalin.party.ui.module.MainActivity;
import com.soldalin.party.ui.widget.wheelpicker.WheelPicker;
import com.soldalin.party.utils.PreferencesHelper;

import org.junit.ClassRule;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J7 choose a city from the home title bar. */
public class CityLocationTest extends AppTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    @Test
    public void aHotCityPickedLoadsItsActivitiesAndJoinsTheHistory() throws Exception {
        run("screen");
        PreferencesHelper.getInstance().putBoolean("agreement_privacy", true);
        open(MainActivity.class, null);
        run("allow", "wait 500", "tap tvLeft");
        assertTrue(top() instanceof CityLocationActivity);
        // History is empty on a fresh start.
        assertFalse(shows("tvHistoryFirst"));

        run("tap 上海市", "wait 500");
        assertTrue(top() instanceof MainActivity);
        assertTrue(shows("滨江夜跑五公里"));
        // The feed is replaced by the chosen city's activities, not added to.
        assertFalse(shows("周末草坪音乐会"));

        run("tap tvLeft");
        assertTrue(phone.screen().contains("#tvHistoryFirst \"上海市\""));
    }

    @Test
    public void anAreaFileFailingItsMd5LeavesThePickerOnTheBundledAreas() throws Exception {
        // The cut is set before the city page opens, so its first area download fails.
        SERVER.server.cutAreaDownload();
        run("screen");
        PreferencesHelper.getInstance().putBoolean("agreement_privacy", true);
        open(CityLocationActivity.class, null);
        run("allow", "wait 300", "tap tvMoreCity", "wait 500");
        WheelPicker provinces = ShadowDialog.getLatestDialog().findViewById(R.id.wpProvince);
        // The bundled data holds five provinces; the two preference values record that the bundled
        // list is in use and its version.
        assertEquals(5, provinces.getData().size());
        assertTrue(PreferencesHelper.getInstance().getBoolean("address_is_assert"));
        assertEquals("1.3", PreferencesHelper.getInstance().getString("address_version"));
    }
}
