/*
 * Receives push broadcasts and parses the JSON payload from the intent extras into a PushMessage.
 * When the app is in the background, it shows a system notification whose tap is routed to
 * NotificationReceiver. When the app is in the foreground, it delivers the message in-app through
 * EventBus. Messages addressed to a different user are dropped on both paths. Only the foreground
 * path adds the message to PushMessageCache and records its id in a newest-first, duplicate-free
 * list kept in preferences. Any exception thrown while parsing or delivering is logged and the
 * broadcast is then ignored.
 */
package com.soldalin.party.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import app.data.PushMessageCache;
import app.data.UserSession;

import com.google.gson.Gson;
import com.soldalin.party.R;
import com.soldalin.party.model.MessageIDList;
import com.soldalin.party.model.PushMessage;
import com.soldalin.party.model.event.MineMessageEvent;
import com.soldalin.party.ui.module.MainActivity;
import com.soldalin.party.ui.module.detail.DetailActivity;
import com.soldalin.party.utils.Logger;
import com.soldalin.party.utils.PreferencesHelper;
import com.soldalin.party.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without extras carries no payload, so it is ignored before any parsing.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        // The payload is a JSON string under this extra key; a missing or empty value ends
        // handling here.
        String message = bundle.getString("cn.jpush.android.EXTRA");
        Logger.debug("message = " + message);
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            Gson gson = new Gson();
            PushMessage pushMessage = gson.fromJson(message, PushMessage.class);
            boolean isInBackground = SystemUtils.isAppInBackground(context);
            // In the background the outer message is replaced by its nested extra message; if that
            // is null, the check below drops it.
            if (pushMessage != null && isInBackground) {
                pushMessage = pushMessage.getExtraMessage();
            }
            // Both paths need non-empty content, because it becomes the notification text or the
            // in-app message body.
            if (pushMessage == null || TextUtils.isEmpty(pushMessage.content)) {
                return;
            }
            if (isInBackground) {//在后台
                if (isFromOtherUser(pushMessage)) {
                    return;
                }
                // Tapping the notification sends a broadcast to NotificationReceiver, which gets
                // extras built from this message.
                Intent i = new Intent(context, NotificationReceiver.class);
                Bundle data = NotificationReceiver.createExtras(pushMessage);
                i.putExtras(data);
                // pushMessage.type is used both as the PendingIntent request code and as the
                // notification id. A newer message of the same type therefore replaces the shown
                // notification, and FLAG_UPDATE_CURRENT swaps in its extras. For example, two
                // type-3 messages leave one notification that opens with the second message.
                PendingIntent pi = PendingIntent.getBroadcast(context, pushMessage.type, i,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setTicker(context.getString(R.string.app_name)).
                        setSmallIcon(R.mipmap.ic_launcher).
                        setAutoCancel(true).//点击后让通知栏的icon消失
                        setDefaults(Notification.DEFAULT_ALL).
                        setContentTitle(pushMessage.title).
                        setContentText(pushMessage.content).
                        setContentIntent(pi);
                NotificationManager mNotificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notification = builder.build();
                mNotificationManager.notify(pushMessage.type, notification);

            } else {//app在前台运行
                if (isFromOtherUser(pushMessage)) {
                    return;
                }
                PushMessageCache.getInstance().addMessage(pushMessage);
                saveMessageId(pushMessage.messageId);
                // receiverActivity tells subscribers which screen should consume the event:
                // DetailActivity when it is the top activity, otherwise MainActivity.
                if (SystemUtils.isTopActivity(context, DetailActivity.class)) {
                    pushMessage.receiverActivity = DetailActivity.class.getName();
                    EventBus.getDefault().post(pushMessage);
                } else {
                    pushMessage.receiverActivity = MainActivity.class.getName();
                    EventBus.getDefault().post(pushMessage);
                }
                // Posted after every foreground message, separately from the message event itself.
                EventBus.getDefault().post(new MineMessageEvent());

            }
        } catch (Exception e) {
            Logger.logException(e);
        }


    }

    /**
     * @return 这条推送是否发送给其他用户
     */
    private boolean isFromOtherUser(PushMessage pushMessage) {
        // Only messages with a uId are restricted: they count as foreign when nobody is logged in
        // or when the logged-in uid differs. Messages without a uId reach every user.
        if(!TextUtils.isEmpty(pushMessage.uId)){
            return !UserSession.getInstance().isLoggedIn() || !UserSession.getInstance().getUser().uid.equals(pushMessage.uId);
        }
        return false;
    }

    private void saveMessageId(String messageId) {
        // The id list is stored as a MessageIDList under "message_id"; when nothing is stored yet,
        // it starts as an empty list.
        MessageIDList list = PreferencesHelper.getInstance().getObject("message_id", MessageIDList.class);
        List<String> messageIdList = list != null ? list.mMessageIdList : null;
        if (messageIdList == null) {
            messageIdList = new ArrayList<>();
        }
        // The new id goes to index 0, and distinct keeps the first occurrence, so a repeated id
        // moves to the front. For example, stored [b, a] plus a gives [a, b, a], which is saved as
        // [a, b].
        messageIdList.add(0, messageId);
        Observable.from(messageIdList).distinct(MessageIdKeyFunc.INSTANCE).toList().subscribe(
                strings -> PreferencesHelper.getInstance().putObject("message_id", new MessageIDList(strings)),
                Throwable::printStackTrace);
    }
}
