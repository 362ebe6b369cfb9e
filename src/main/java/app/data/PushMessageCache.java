/*
 * Holds at most one push message in a process-wide singleton. Every read and write goes through
 * synchronized methods on that one instance, so a push stored on one thread is seen by a reader on
 * another.
 */
package app.data;

import com.soldalin.party.model.PushMessage;

/**
 * Keeps the push that arrived while the app was in the foreground until it is routed or
 * dismissed; a newer push replaces it.
 */
public class PushMessageCache {
    private static final PushMessageCache INSTANCE = new PushMessageCache();

    private PushMessage message;

    private PushMessageCache() {
    }

    public static PushMessageCache getInstance() {
        return INSTANCE;
    }

    public synchronized void addMessage(PushMessage message) {
        this.message = message;
    }

    /**
     * Null when no push is waiting.
     */
    public synchronized PushMessage getMessage() {
        return message;
    }

    public synchronized void clear() {
        message = null;
    }
}
