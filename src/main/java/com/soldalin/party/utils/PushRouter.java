/*
 * Maps a numeric route type and its parameter string to an activity plus extras, then starts it.
 * navigate opens the target directly, with no login check. navigateToPushMessage and
 * navigateInNewTask treat the call as coming from a push message. That enforces login for some
 * targets, matches the logged-in user against the cached message's user id, and clears
 * PushMessageCache once the message is handled. Unknown types show a notice dialog when no flags
 * are given.
 */
package com.soldalin.party.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.data.PushMessageCache;
import app.data.UserSession;

import com.soldalin.party.R;
import com.soldalin.party.model.PushMessage;
import com.soldalin.party.ui.dialog.RemindDialogBuilder;
import com.soldalin.party.ui.module.detail.BaseHeaderAndListActivity;
import com.soldalin.party.ui.module.detail.DetailActivity;
import com.soldalin.party.ui.module.detail.DetailPlaceActivity;
import com.soldalin.party.ui.module.detail.DetailSponsorActivity;
import com.soldalin.party.ui.module.detail.DetailTagActivity;
import com.soldalin.party.ui.module.income.IncomeActivity;
import com.soldalin.party.ui.module.income.SettleListActivity;
import com.soldalin.party.ui.module.income.WithdrawalsActivity;
import com.soldalin.party.ui.module.login.LoginActivity;
import com.soldalin.party.ui.module.manager.ActivityManagerActivity;
import com.soldalin.party.ui.module.manager.AllCommentManagerActivity;
import com.soldalin.party.ui.module.message.MessageActivity;
import com.soldalin.party.ui.module.message.MessageDetailActivity;
import com.soldalin.party.ui.module.mine.TicketCheckActivity;
import com.soldalin.party.ui.module.ticket.MyTicketActivity;
import com.soldalin.party.ui.module.ticket.RefundDetailActivity;
import com.soldalin.party.ui.module.ticket.TicketDetailActivity;
import com.soldalin.party.ui.webgroup.WebActivity;

/**
 * 推送路由
 */
public class PushRouter {

    /**
     * A flags value of -1 keeps the Intent's default flags; any other value replaces them all
     * through setFlags. The method always returns true.
     */
    private static boolean startActivityWithFlags(Context context, Class clazz, int flags, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        if (flags != -1) {
            intent.setFlags(flags);
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        return true;
    }

    public static void navigate(Context context, int type, String jsonInfo) {
        route(context, false, -1, type, jsonInfo);
    }


    /**
     * The switch chooses the target and whether it needs a logged-in user. The code after it
     * decides whether to start the target, the login screen or nothing.
     */
    private static void route(Context context, boolean fromPush, int flags, int type, String jsonInfo) {
        Class activity = null;
        Bundle extras = null;
        boolean needLogin = false;
        switch (type) {
            case 101:
                activity = WebActivity.class;
                extras = WebActivity.createArgs(jsonInfo);
                break;
            case 501:
                activity = MessageActivity.class;
                break;
            case  502 :
                activity = MessageDetailActivity.class;
                // These defaults apply when jsonInfo is empty: id "noId" and an empty title.
                String msgId = "noId";
                String title = "";

                if(!TextUtils.isEmpty(jsonInfo)) {
                    try {
                        // jsonInfo has the form "id&title". "42&Hello" gives id "42" and title
                        // "Hello", "42" alone keeps the empty title, and pieces after the second
                        // are dropped.
                        String[] params = jsonInfo.split("&");
                        if(params != null && params.length > 0) {
                            msgId = params[0];
                            if(params.length > 1) {
                                title = params[1];
                            }
                        }

                    } catch (Exception e) {

                    }
                }
                extras = MessageDetailActivity.createArguments(msgId, title);
                break;
            case 202:
                activity = ActivityManagerActivity.class;
                extras = ActivityManagerActivity.buildArgs(jsonInfo);
                needLogin = true;
                break;
            case 701:
                //需登录
                activity = AllCommentManagerActivity.class;
                needLogin = true;
                break;
            case 201:
                activity = DetailActivity.class;
                extras = DetailActivity.createArgs(jsonInfo);
                break;
            case 203:
                activity = DetailSponsorActivity.class;
                extras = BaseHeaderAndListActivity.idBundle(jsonInfo);
                break;
            case 204:
                activity = DetailPlaceActivity.class;
                extras = BaseHeaderAndListActivity.idBundle(jsonInfo);
                break;
            case 205:
                activity = DetailTagActivity.class;
                extras = BaseHeaderAndListActivity.idBundle(jsonInfo);
                break;
            case 301:
                //需登录
                activity = MyTicketActivity.class;
                needLogin = true;
                break;
            case 302:
                //需登录
                activity = TicketDetailActivity.class;
                extras = TicketDetailActivity.createArguments(jsonInfo);
                needLogin = true;
                break;
            case 303:
                activity = RefundDetailActivity.class;
                extras = RefundDetailActivity.buildArgumentsByTicketId(jsonInfo);
                needLogin = true;
                break;
            case 601:
                activity = TicketCheckActivity.class;
                needLogin = true;
                break;
            case 401:
                activity = WithdrawalsActivity.class;
                needLogin = true;
                break;
            case 402:
                activity = SettleListActivity.class;
                needLogin = true;
                break;
            case 403:
                activity = IncomeActivity.class;
                needLogin = true;
                break;
            default:
                // The notice dialog is shown only when no flags were passed, that is, not from
                // navigateInNewTask.
                if (flags == -1) {
                    RemindDialogBuilder builder = RemindDialogBuilder.create(context);
                    builder.setMessageRes(R.string.dialog_message);
                    builder.setSureRes(R.string.dialog_know);
                    builder.buildSingleDialog().show();
                }
                // An unrecognised push type is discarded from the cache.
                if (fromPush) {
                    PushMessageCache.getInstance().clear();
                }
                return;
        }


        if (fromPush) {
            if (needLogin) {
                // A logged-in user reaches the target only when their uid equals the uId of the
                // cached push message. The cache is cleared either way.
                if (UserSession.getInstance().isLoggedIn()) {
                    //与当前推送账号一致才能进入activity
                    String currentUid = UserSession.getInstance().getUser().uid;
                    if(currentUid.equals(PushMessageCache.getInstance().getMessage().uId)) {
                        startActivityWithFlags(context, activity, flags, extras);
                    }
                    PushMessageCache.getInstance().clear();
                } else {
                    // When no one is logged in, the login screen opens and the cached message is
                    // kept, so navigateToPushMessage can still route it later.
                    startActivityWithFlags(context, LoginActivity.class, flags, null);
                }
            } else {
                startActivityWithFlags(context, activity, flags, extras);
                PushMessageCache.getInstance().clear();
            }
        } else {
            // Direct navigation ignores needLogin and the cache.
            startActivityWithFlags(context, activity, flags, extras);
        }
    }


    public static void navigateToPushMessage(Context context) {
        // Nothing happens when no push message is cached.
        PushMessage data = PushMessageCache.getInstance().getMessage();
        if (data != null) {
            route(context, true, -1, data.type, data.params);
        }
    }

    public static void navigateInNewTask(Context context, int type, String jsonInfo) {
        // Routed as a push, so the login rule, the user match and cache clearing all apply.
        // FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context.
        route(context, true, Intent.FLAG_ACTIVITY_NEW_TASK, type, jsonInfo);
    }
}
