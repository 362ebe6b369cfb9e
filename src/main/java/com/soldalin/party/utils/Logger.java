package com.soldalin.party.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Logging facade that forwards calls to every planted {@link LogTree}.
 */
public final class Logger {
    private static final LogTree[] EMPTY_TREES = new LogTree[0];

    /**
     * Guarded by its own lock; readers use the trees snapshot and never touch this list.
     */
    private static final List<LogTree> forest = new ArrayList<>();

    /** A view into {@link #forest} that can safely be iterated over without concurrent modification. */
    static volatile LogTree[] trees = EMPTY_TREES;

    /**
     * Sends each call to every planted tree; it never logs by itself, so its log method must stay
     * unreachable.
     */
    private static final LogTree treeBroadcast = new LogTree() {
        @Override public void debug(String message, Object... args) {
            for (LogTree tree : trees) {
                tree.debug(message, args);
            }
        }

        @Override public void error( String message, Object... args) {
            for (LogTree tree : trees) {
                tree.error(message, args);
            }
        }

        @Override public void logException(Throwable t) {
            for (LogTree tree : trees) {
                tree.logException(t);
            }
        }

        @Override protected void log(int priority, String tag, String message, Throwable t) {
            throw new AssertionError("Missing override for log method.");
        }
    };

    /** Log a debug message with optional format args. */
    public static void debug(String message, Object... args) {
        treeBroadcast.debug(message, args);
    }

    /** Log an error message with optional format args. */
    public static void error(String message, Object... args) {
        treeBroadcast.error(message, args);
    }

    /** Log an exception and its stack trace. */
    public static void logException(Throwable t) {
        treeBroadcast.logException(t);
    }

    /** Add a new logging tree. */
    public static void plant(LogTree tree) {
        if (tree == null) {
            throw new NullPointerException("tree == null");
        }
        if (tree == treeBroadcast) {
            throw new IllegalArgumentException("Cannot plant Timber into itself.");
        }
        synchronized (forest) {
            forest.add(tree);
            // Swaps in a fresh array so that broadcast loops without a lock see either the old set
            // or the new one.
            trees = forest.toArray(new LogTree[forest.size()]);
        }
    }

    /** A facade for handling logging calls. Install instances via {@link #plant}. */
    public static abstract class LogTree {

        /**
         * Per-thread tag; it is cleared after one log call, so a tag applies only to the next
         * message.
         */
        final ThreadLocal<String> tag = new ThreadLocal<>();

        private String stackTraceToString(Throwable t) {
            StringWriter sw = new StringWriter(256);
            PrintWriter pw = new PrintWriter(sw, false);
            t.printStackTrace(pw);
            pw.flush();
            return sw.toString();
        }

        private void logInternal(int priority, Throwable t, String message, Object... args) {
            // Consume tag even when message is not loggable so that next message is correctly tagged.
            String tag = popTag();

            if (!isLoggable(tag, priority)) {
                return;
            }

            // An empty message counts as null, so an exception alone logs just its stack trace,
            // and a call with no message and no throwable logs nothing.
            if (message != null && message.length() == 0) {
                message = null;
            }
            if (message == null) {
                if (t == null) {
                    return; // Swallow message if it's null and there's no throwable.
                }
                message = stackTraceToString(t);
            } else {
                // Formats only when args are given, so a literal '%' in a message without args
                // does not throw.
                if (args.length > 0) {
                    message = String.format(message, args);
                }
                if (t != null) {
                    message += "\n" + stackTraceToString(t);
                }
            }

            log(priority, tag, message, t);
        }

        /** Log a debug message with optional format args. */
        public void debug(String message, Object... args) {
            logInternal(Log.DEBUG, null, message, args);
        }

        /** Log an error message with optional format args. */
        public void error(String message, Object... args) {
            logInternal(Log.ERROR, null, message, args);
        }

        /** Log an exception and its stack trace. */
        public void logException(Throwable t) {
            logInternal(Log.ERROR, t , null);
        }

        String popTag() {
            String tag = this.tag.get();
            if (tag != null) {
                this.tag.remove();
            }
            return tag;
        }

        /**
         * Return whether a message at {@code priority} or {@code tag} should be logged.
         */
        protected boolean isLoggable(String tag, int priority) {
            return isLoggableLevel(priority);
        }

        @Deprecated
        protected boolean isLoggableLevel(int priority) {
            return true;
        }

        protected abstract void log(int priority, String tag, String message, Throwable t);
    }

}
