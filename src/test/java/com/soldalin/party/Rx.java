/*
 * Turns the app's asynchronous RxJava calls into blocking results for tests. The observable is
 * materialized so items, the error and completion arrive as a list of notifications. The main
 * looper is idled in a loop until a terminal notification arrives or 15 s pass, so results posted
 * to the main thread can be delivered. value builds on await and turns an error into an
 * AssertionError.
 */
package com.soldalin.party;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import rx.Notification;
import rx.Observable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Waits for an observable that delivers on the main thread, running the main looper meanwhile.
 */
public final class Rx {
    private Rx() {
    }

    /** The last notification: the final item, or the error. */
    public static <T> Notification<T> await(Observable<T> observable) {
        List<Notification<T>> events = new ArrayList<>();
        // The subscription is made before the loop, so notifications delivered synchronously are
        // already in the list when the first check runs.
        observable.materialize().subscribe(events::add);
        long deadline = System.currentTimeMillis() + 15000;
        while (!done(events) && System.currentTimeMillis() < deadline) {
            // Idling runs every queued main-thread task; the short sleep gives background threads
            // time to make progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!done(events)) throw new AssertionError("no answer in time");
        Notification<T> last = events.get(events.size() - 1);
        // For [A, B, completed] the result is B. For [error] or [A, error] it is the error. For
        // [completed] alone it is that completion, whose value is null.
        return last.isOnError() || events.size() == 1 ? last : events.get(events.size() - 2);
    }

    public static <T> T value(Observable<T> observable) {
        Notification<T> n = await(observable);
        // Given.user depends on a refused call surfacing as AssertionError.
        if (n.isOnError()) throw new AssertionError(n.getThrowable());
        return n.getValue();
    }

    /**
     * Done only once the last notification is a completion or an error; an empty list is not done.
     */
    private static boolean done(List<? extends Notification<?>> events) {
        return !events.isEmpty() && events.get(events.size() - 1).isOnCompleted()
                || !events.isEmpty() && events.get(events.size() - 1).isOnError();
    }
}
