package com.soldalin.party.utils.logging;

import android.util.Log;

import com.soldalin.party.utils.Logger;

public class FilteredLogTree extends Logger.LogTree {

    /**
     * Verbose and debug entries are dropped. For info and above, the message is forwarded, and
     * throwables are forwarded only at warn or error.
     */
    @Override
    protected void log(int level, String tag, String message, Throwable throwable) {
        // verbose and debug messages are not forwarded
        if (level == Log.VERBOSE || level == Log.DEBUG) {
            return;
        }

        LogHelper.logMessage(level, tag, message);

        // handle the logs you do want to send out
        if (throwable != null) {
            // Throwables logged at info level are not forwarded separately, only their message.
            if (level == Log.ERROR) {
                LogHelper.logError(throwable);
            } else if (level == Log.WARN) {
                LogHelper.logWarning(throwable);
            }
        }
    }

}
