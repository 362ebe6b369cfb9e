/*
 * Tests what reaches the app from outside its screens. One test sends a deep link whose data
 * parameter is JSON naming an activity class and its extras, and checks it opens that screen above
 * the home screen. The other checks that login and app start are uploaded as log entries, by
 * polling the logs received by SERVER.
 */
package com.soldalin.party.ui.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.soldalin.party.FreshApp;
import com.soldalin.party.Person;
import com.soldalin.party.ServerRule;
import com.soldalin.party.ui.module.detail.DetailTagActivity;
import com.soldalin.party.ui.module.login.LoginPhoneActivity;
import com.soldalin.party.ui.module.setting.AboutActivity;
import com.soldalin.party.utils.PreferencesHelper;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** J72 a deep link opens the page it names; J78 the events the app logs reach the log service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class OutOfBandTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();
    @Rule
    public final FreshApp freshApp = new FreshApp();

    private final Person me = new Person();

    @Test
    public void aDeepLinkOpensThePageItNames() throws Exception {
        PreferencesHelper.getInstance().putBoolean("agreement_privacy", true);
        // Each param gives an extra's key, its type as text and its value; here the String extra
        // "id" is "1".
        String page = "{\"className\":\"" + DetailTagActivity.class.getName() + "\",\"params\":[{\"key\":\"id\",\"dataType\":\"String\",\"data\":\"1\"}]}";
        // The JSON is URI-encoded so its quotes and braces survive as one data query parameter.
        RuntimeEnvironment.getApplication().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("party://page?data=" + Uri.encode(page)))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        me.run("screen", "deny");       // the home tab behind asks for the location
        assertTrue(me.top() instanceof DetailTagActivity);
        assertTrue(me.shows("现场演出、草坪音乐会、乐队之夜"));
        me.run("back");
        Activity home = me.top();
        String about = "{\"className\":\"" + AboutActivity.class.getName() + "\"}";
        // Uses the "open" host where the first link used "page"; both are expected to route the
        // same way.
        me.run("open party://open?data=" + Uri.encode(about));     // a second link reaches the same home screen
        assertTrue(me.top() instanceof AboutActivity);
        me.run("back");
        // assertSame checks that the second link reused the existing home activity and did not
        // stack a new one.
        assertSame(home, me.top());
    }

    /** The first log entry of that event the log service received, waiting a little for the upload. */
    private Map<String, String> logged(String event) throws Exception {
        // Polls up to 50 times with 100 ms waits, about 5 s, for the asynchronous upload; returns
        // null if the event never arrives.
        for (int i = 0; i < 50; i++) {
            // The whole received list is scanned from the start each round, so the earliest
            // matching entry wins.
            for (Map<String, String> entry : SERVER.server.receivedLogs()) if (event.equals(entry.get("e"))) return entry;
            me.run("wait 100");
        }
        return null;
    }

    @Test
    public void startAndLoginAreLoggedWithTheirFields() throws Exception {
        // The login is done through the phone login screen's fields and button, as a user would.
        me.open(LoginPhoneActivity.class, null).run("type etAccount 13900000001", "type etPassword seed-pass-10001", "tap tvLogin");
        Map<String, String> entry = logged("app_login");
        assertNotNull(entry);
        assertEquals("10001", entry.get("uid"));
        // The logged page name is LoginActivity even though the login was done from
        // LoginPhoneActivity.
        assertEquals("LoginActivity", entry.get("p"));
        assertEquals("android_hdj", entry.get("gameid"));

        // Restarting the app keeps the stored session, so the entry event already carries the user
        // id 10001.
        me.run("start");
        entry = logged("app_entry");
        assertNotNull(entry);
        assertEquals("LaunchActivity", entry.get("p"));
        assertEquals("10001", entry.get("uid"));
    }
}
