/*
 * Tests that the app's push handling reacts to broadcasts shaped like those of the JPush SDK. Each
 * message is sent as a broadcast and then the phone's screen command runs, before the results are
 * checked. The first test checks the foreground case: the message shows on screen, and its id is
 * stored in the "message_id" preference and in PushMessageCache. The second test pretends the app
 * process is in the background and checks that a notification appears and opens its target.
 */
package com.soldalin.party.receiver;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.soldalin.party.FreshApp;
import com.soldalin.party.Person;
import com.soldalin.party.ServerRule;
import com.soldalin.party.model.MessageIDList;
import com.soldalin.party.ui.module.MainActivity;
import com.soldalin.party.ui.module.detail.DetailActivity;
import com.soldalin.party.utils.PreferencesHelper;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import app.data.PushMessageCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J71: a JPush broadcast, as the push service sends it, reaches PushReceiver. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PushTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();
    @Rule
    public final FreshApp freshApp = new FreshApp();

    private final Person me = new Person();
    private final Application app = RuntimeEnvironment.getApplication();

    /** What the JPush service broadcasts to the app's package for a custom message. */
    private void push(String json) throws Exception {
        // The action and extra key are those the JPush SDK uses for a custom message. setPackage
        // limits delivery to this app's receivers.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", json));
        me.run("screen");
    }

    private List<String> keptIds() {
        MessageIDList list = PreferencesHelper.getInstance().getObject("message_id", MessageIDList.class);
        // Reads the stored id list; when the preference is absent the result is an empty list, so
        // "nothing kept" compares equal to emptyList.
        return list == null ? Collections.emptyList() : list.mMessageIdList;
    }

    @Test
    public void inTheForegroundThePushShowsAndIsKeptUnlessItIsAnotherUsers() throws Exception {
        // Marks the privacy agreement as accepted so MainActivity opens without the agreement
        // dialog.
        PreferencesHelper.getInstance().putBoolean("agreement_privacy", true);
        me.loginAs("13900000001", "seed-pass-10001").open(MainActivity.class, null).run("allow");
        // The u field names a different user from the logged-in one, so this message is expected
        // to leave no id behind.
        push("{\"t\":201,\"p\":\"1\",\"h\":\"别人的\",\"c\":\"不是给你的\",\"m\":\"m-70\",\"u\":\"10002\",\"v\":0}");
        assertEquals(Collections.emptyList(), keptIds());
        push("{\"t\":201,\"p\":\"1\",\"h\":\"活动提醒\",\"c\":\"周末草坪音乐会明天开始\",\"m\":\"m-71\",\"u\":\"10001\",\"v\":0}");
        assertTrue(me.shows("周末草坪音乐会明天开始"));
        // Only the second message's id is kept; the first one was not stored even as a duplicate.
        assertEquals(Collections.singletonList("m-71"), keptIds());
        assertEquals("m-71", PushMessageCache.getInstance().getMessage().messageId);
    }

    @Test
    public void fromTheBackgroundANotificationOpensItsTarget() throws Exception {
        // The app's only reported process gets IMPORTANCE_CACHED, so the receiver treats the app
        // as not in the foreground.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[0]);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        // Here the fields sit under "ex" and carry no user, and no one is logged in.
        push("{\"ex\":{\"t\":201,\"p\":\"1\",\"h\":\"活动提醒\",\"c\":\"周末草坪音乐会明天开始\",\"m\":\"m-72\"}}");
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("周末草坪音乐会明天开始", shadowOf(shown.get(0)).getContentText().toString());

        // Sending the content intent does what tapping the notification would.
        shown.get(0).contentIntent.send();
        me.run("screen");
        assertTrue(me.top() instanceof DetailActivity);
        assertTrue(me.shows("周末草坪音乐会"));
    }
}
