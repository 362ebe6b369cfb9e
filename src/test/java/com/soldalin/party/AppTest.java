/*
 * Base class for Robolectric UI tests that drive the app through a phone.Phone. The phone is made
 * lazily by run, repository or open, and shows and top read it afterwards. open and touch end with
 * waits so the main looper can settle before a test asserts. The FreshApp rule resets the app's
 * singletons before every test. Subclasses bring their own server through a static class rule.
 */
package com.soldalin.party;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.soldalin.party.model.constant.ThirdPlatform;

import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.data.PartyRepository;
import phone.Phone;

/**
 * A test that uses the app through the phone driver: each class brings its own server stand-in
 * (a static ServerRule), this gives a fresh app, the phone, and the steps many tests share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTest {
    /**
     * Runs before each test, so no preference, session or component survives from the previous
     * test into this one.
     */
    @Rule
    public final FreshApp freshApp = new FreshApp();

    /**
     * Null until the first run, open, touch or repository call; shows and top dereference it, so
     * they must come after one of those.
     */
    protected Phone phone;

    protected void run(String... commands) throws Exception {
        if (phone == null) phone = new Phone();
        for (String command : commands) phone.command(command);
    }

    protected boolean shows(String text) throws Exception {
        return phone.screen().contains(text);
    }

    protected Activity top() {
        return phone.top();
    }

    /** Opens a screen as its callers do: the activity started with the extras they give. */
    protected void open(Class<? extends Activity> screen, Bundle extras) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null) intent.putExtras(extras);
        run("screen");   // powers the phone on before the start, so its device id is the one stored
        app.startActivity(intent);
        // Gives the started activity 300 ms to be created and drawn before the caller looks at the
        // screen.
        run("wait 300");
    }

    /** The app's one repository, as the component gives it to the presenters. */
    protected PartyRepository repository() {
        // Makes the phone exist first, as run does, so a test that only logs in through the
        // repository can still call shows or top later.
        if (phone == null) phone = new Phone();
        return Person.repo();
    }

    /** A finger on that point of the view, lifted after holdMs (a tap, or a long press past the long-press timeout). */
    protected void touch(View view, float x, float y, long holdMs) throws Exception {
        // Both events use the same down time, and the up event's time is down + holdMs, so the
        // view sees a press that lasted exactly holdMs; for example, holdMs 600 gives an up event
        // 600 ms after the down.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // With holdMs 0 the up follows at once, which gives a plain tap.
        if (holdMs > 0) run("wait " + holdMs);
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + holdMs, MotionEvent.ACTION_UP, x, y, 0));
        run("wait 100");
    }

    /** Logs the seed user in through the app's own login call (what LoginPhoneActivity's button runs). */
    protected void logInSeedUser() {
        // Empty strings fill the two third-party arguments. Rx.value turns a refused login into an
        // AssertionError, so a failed seed login fails the test here.
        Rx.value(repository().loginAndSaveUser(ThirdPlatform.PARTY.getValue(), "13900000001", "seed-pass-10001", "", ""));
    }
}
