/*
 * Finds the install channel by scanning the APK's zip entries for a name under the channel prefix.
 * The first answer is kept in a static field for the life of the process. getChannel reads the APK
 * only on its first call. readChannel opens the file, returns the text after the prefix, and
 * closes the zip on every path.
 */
package app.channel;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the channel that the build wrote into the APK as an empty entry named
 * META-INF/channel_&lt;name&gt;. Returns "" when the APK carries none.
 */
public class ChannelUtil {
    private static final String CHANNEL_PREFIX = "META-INF/channel_";

    /**
     * Null means the APK has not been read yet. An APK without a channel stores "" here, so it is
     * not read again.
     */
    private static String channel;

    public static String getChannel(Context context) {
        if (channel == null) {
            channel = readChannel(context.getApplicationInfo().sourceDir);
        }
        return channel;
    }

    private static String readChannel(String apkPath) {
        if (apkPath == null) {
            return "";
        }
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // The first matching entry in zip order wins: META-INF/channel_beta gives "beta".
                if (name.startsWith(CHANNEL_PREFIX)) {
                    return name.substring(CHANNEL_PREFIX.length());
                }
            }
        } catch (IOException e) {
            // An unreadable APK falls through to the "" returned below.
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }
}
