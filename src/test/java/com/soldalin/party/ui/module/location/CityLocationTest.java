package com.soldalin.party.ui.module.location;

import com.soldalin.party.AppTest;
import com.soldalin.party.ServerRule;
import com.soldalin.party.ui.module.MainActivity;
import com.soldalin.party.utils.PreferencesHelper;

import org.junit.ClassRule;
import org.junit.Test;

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
        assertFalse(shows("tvHistoryFirst"));

        run("tap 上海市", "wait 500");
        assertTrue(top() instanceof MainActivity);
        assertTrue(shows("滨江夜跑五公里"));
        assertFalse(shows("周末草坪音乐会"));

        run("tap tvLeft");
        assertTrue(phone.screen().contains("#tvHistoryFirst \"上海市\""));
    }
}
