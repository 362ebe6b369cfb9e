/*
 * Handles the intent a push notification fires when tapped. createExtras packs the PushMessage
 * under one key when the notification is built, and onReceive reads it back, caches it and routes
 * to its page.
 */
package com.soldalin.party.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.data.PushMessageCache;

import com.soldalin.party.model.PushMessage;
import com.soldalin.party.utils.BundleBuilder;
import com.soldalin.party.utils.PushRouter;

/**
 * Receives the tap on a notification that PushReceiver posted while the app was in the
 * background, and opens the pushed page in a new task.
 */
public class NotificationReceiver extends BroadcastReceiver {

    private static final String KEY_PUSH_MESSAGE = "pushMessage";

    /**
     * The returned extras must go into the intent the notification fires, because onReceive reads
     * the message from the same key.
     */
    public static Bundle createExtras(PushMessage pushMessage) {
        return BundleBuilder.ofParcelable(KEY_PUSH_MESSAGE, pushMessage).getBundle();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PushMessage pushMessage = intent.getParcelableExtra(KEY_PUSH_MESSAGE);
        // Cached first: the router reads the cached push for its uId and clears it once routed,
        // or keeps it for after login.
        PushMessageCache.getInstance().addMessage(pushMessage);
        PushRouter.navigateInNewTask(context, pushMessage.type, pushMessage.params);
    }
}
