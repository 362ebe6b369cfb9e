/*
 * Closes streams and swallows close failures, so callers can close in finally blocks without a
 * nested try.
 */
package com.soldalin.party.utils;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils {

    /**
     * Closes the stream if there is one and ignores a failure to close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each argument is closed on its own, so a null entry or one that fails to close does not stop
     * the rest.
     */
    public static void closeStreams(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            closeQuietly(closeable);
        }
    }
}
