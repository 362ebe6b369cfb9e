/*
 * A test user holding its own phone.Phone, with fluent methods that return this so steps can be
 * chained. UI steps go through phone commands. Logging in, registering and the WeChat reply
 * instead go through the app's repository or the WeChat SDK's send path, and each is followed by
 * the phone's screen command so the result is shown. The repository is taken from the app
 * component the same way presenters get it.
 */
package com.soldalin.party;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.soldalin.party.app.AppHolder;
import com.soldalin.party.ui.module.mine.ChangeNamePresent;
import com.soldalin.party.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.data.PartyRepository;
import app.data.UserSession;
import partyserver.PartyServer;
import phone.Phone;

/**
 * A person at the phone (phone.Phone): opens a screen as its callers start it, taps and types,
 * reads the screen. Logging in beforehand goes through the app's own login call.
 */
public class Person {
    /**
     * Each Person owns one phone, created with it; all commands and screen reads go through it.
     */
    public final Phone phone = new Phone();

    public Person run(String... commands) throws Exception {
        for (String command : commands) phone.command(command);
        return this;
    }

    public boolean shows(String text) throws Exception {
        return phone.screen().contains(text);
    }

    /** The text of the last toast, also once its screen has closed. */
    public static String toast() {
        // Read from Robolectric's shadow, so it still works after the toast's activity has
        // finished; it is null if no toast was shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of a view of the top screen. */
    public String text(int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // top screen has no view with that id.
        return ((android.widget.TextView) phone.top().findViewById(id)).getText().toString();
    }

    public Activity top() {
        return phone.top();
    }

    /** Starts the screen with the extras its callers give, as an app component would. */
    public Person open(Class<? extends Activity> screen, Bundle extras) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null) intent.putExtras(extras);
        app.startActivity(intent);
        return run("screen");
    }

    /** WeChat's login answer (SendAuth.Resp with that code), sent to the app's WXEntryActivity as the WeChat app sends it. */
    public Person wechatAnswers(String code) throws Exception {
        SendAuth.Resp answer = new SendAuth.Resp();
        // errCode 0 marks the reply as a successful authorisation.
        answer.errCode = 0;
        answer.code = code;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = new Bundle();
        // The reply is serialised into the bundle the SDK sends, addressed to the app's own
        // package and WXEntryActivity.
        answer.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return run("screen");
    }

    /** The repository the app hands its presenters. */
    public static PartyRepository repo() {
        // A presenter is built only so the component can inject its api field. The result is
        // therefore the same repository instance the app's presenters use, not a separate copy.
        ChangeNamePresent present = new ChangeNamePresent();
        AppHolder.getInstance().getAppComponent().inject(present);
        return present.api;
    }

    /** Logs in with the app's own password login (user/login), which keeps the session. */
    public Person loginAs(String phoneNum, String password) {
        Rx.value(repo().loginAndSaveUser(1, phoneNum, password, "", ""));
        return this;
    }

    /** Logs in with a third-party account (WeChat open id): a user without a phone. */
    public Person loginWithWechat(String openId) {
        // The phone and password are null and the open id goes in the last argument.
        Rx.value(repo().loginAndSaveUser(3, null, null, null, openId));
        return this;
    }

    /** Registers a new user the app's way (image captcha, SMS code, user/register), logged in after. */
    public Person register(PartyServer server, String phoneNum, String password) {
        // The order matters: the image captcha must exist before the SMS request that quotes it,
        // and the SMS code before register. The server's lastCaptcha and lastSmsCode supply the
        // values a person would read.
        Rx.value(repo().downloadImgCode());
        Rx.value(repo().getSmsCode(phoneNum, 1, server.lastCaptcha()));
        Rx.value(repo().register(phoneNum, server.lastSmsCode(phoneNum), password));
        return this;
    }

    /** A code that differs from the right one in its first digit. */
    public static String wrong(String code) {
        // Only the first character changes: "123456" becomes "223456", and "734" becomes "134". An
        // empty code throws StringIndexOutOfBoundsException.
        return (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
    }

    public static String token() {
        return UserSession.getInstance().getUser().token;
    }
}
