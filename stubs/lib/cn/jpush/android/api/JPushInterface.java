// Stand-in for the JPush client SDK (cn.jiguang.sdk:jpush, not served by any registry here): no
// push service runs on this host, so init, tags and alias go nowhere; filterValidTags really filters.
package cn.jpush.android.api;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    private static final int MAX_TAG_LENGTH = 40;
    private static final int MAX_TAG_COUNT = 1000;
    private static final String TAG_SYMBOLS = "_@!#$&*+=.|";

    /**
     * Does nothing in this stub, unlike the JPush SDK, whose init starts its push service; setTags
     * and setAlias here likewise send nothing.
     */
    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Keeps, in order, the non-empty tags of at most 40 characters made of letters, digits and
     * _@!#$&*+=.| ; at most 1000 of them.
     */
    public static Set<String> filterValidTags(Set<String> input) {
        if (input == null) return null;
        Set<String> valid = new LinkedHashSet<>();
        for (String tag : input) {
            if (valid.size() >= MAX_TAG_COUNT) break;
            if (isValidTag(tag)) valid.add(tag);
        }
        return valid;
    }

    private static boolean isValidTag(String tag) {
        if (tag == null || tag.isEmpty() || tag.length() > MAX_TAG_LENGTH) return false;
        for (int i = 0; i < tag.length(); i++) {
            char c = tag.charAt(i);
            if (!Character.isLetterOrDigit(c) && TAG_SYMBOLS.indexOf(c) < 0) return false;
        }
        return true;
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }
}
