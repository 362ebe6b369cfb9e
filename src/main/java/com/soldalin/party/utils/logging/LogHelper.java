package com.soldalin.party.utils.logging;

/**
 * Hooks for forwarding logs to a crash reporting service; currently they do nothing.
 */
public final class LogHelper {

    /**
     * @param throwable the throwable you caught
     */
    public static void logWarning(Throwable throwable) {
    }

    /**
     * @param throwable the throwable you caught
     */
    public static void logError(Throwable throwable) {
    }

    /**
     * @param priority the log priority
     * @param tag the log tag
     * @param message the message
     */
    public static void logMessage(int priority, String tag, String message) {
    }
}
