package com.soldalin.party.utils;

import android.content.Context;

import java.io.File;

// Interim build scaffold: stands in for src/main/java/.../utils/ActivityNavigator.java, which starts
// the screens and so compiles only with them (excluded from the build until then). Deleted then.
public class ActivityNavigator {
    public static void openFileWithPermission(Context context, File file) {
    }
}
