package com.soldalin.party;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.soldalin.party.app.AppModule;
import com.soldalin.party.app.ContextFactory;
import com.soldalin.party.model.OrderWechat;
import com.soldalin.party.network.ApiClientModule;
import com.soldalin.party.network.ApiServiceModule;
import com.soldalin.party.network.BaseUrlModule;
import com.soldalin.party.network.CacheFileModule;
import com.soldalin.party.network.ConverterFactoryModule;
import com.soldalin.party.network.DebugFlagModule;
import com.soldalin.party.network.HttpClientBuilderModule;
import com.soldalin.party.network.NetworkModule;
import com.soldalin.party.network.RetrofitClientModule;
import com.soldalin.party.utils.DeviceUuidFactory;

import org.robolectric.RuntimeEnvironment;

import app.data.PartyRepository;
import partyserver.PartyServer;
import phone.Phone;

import static com.soldalin.party.Rx.value;

/**
 * What a test starts from, made through the app's own repository against the server stand-in:
 * who is logged in, other users' sign-ups and paid orders; and a screen opened as its callers open it.
 */
public final class Given {
    public static final String SEED_PHONE = "13900000001";
    public static final String SEED_PASSWORD = "seed-pass-10001";

    private Given() {
    }

    /** The repository as AppComponentImpl joins it (the session is the app's UserSession). */
    public static PartyRepository repository() {
        Application app = RuntimeEnvironment.getApplication();
        NetworkModule module = new NetworkModule();
        return ApiServiceModule.create(module, ApiClientModule.create(module,
                RetrofitClientModule.create(module, BaseUrlModule.create(module),
                        CacheFileModule.create(module, ContextFactory.create(new AppModule(app))),
                        DebugFlagModule.create(module), ConverterFactoryModule.create(module),
                        HttpClientBuilderModule.create(module)))).get();
    }

    /** Logs in with phone and password, as the login screen does. */
    public static void login(String phone, String password) {
        value(repository().loginAndSaveUser(1, phone, password, null, null));
    }

    public static void loginSeedUser() {
        login(SEED_PHONE, SEED_PASSWORD);
    }

    /** Registers (or logs in again) a user with the SMS code the stand-in sent; the user is then logged in. */
    public static void user(PartyServer server, String phone) {
        PartyRepository repository = repository();
        try {
            value(repository.loginAndSaveUser(1, phone, "pass-" + phone, null, null));
            return;
        } catch (AssertionError notYet) {
            // not registered yet
        }
        value(repository.downloadShareImage());
        value(repository.updateOrderStatus(phone, 1, server.captchaFor(DeviceUuidFactory.getInstance().getDeviceId())));
        value(repository.loginByPassword(phone, server.lastSmsCode(phone), "pass-" + phone));
    }

    /** The logged-in user takes free tickets of an activity: {"ticket type id": count}. */
    public static void signUpFree(String activityId, String ticketTypeId, int count, String name, String phone) {
        value(repository().submitCheckIn(activityId, form(name, phone), tickets(ticketTypeId, count)));
    }

    /** The logged-in user orders paid tickets, and the test's own call marks the order paid. */
    public static String signUpPaid(PartyServer server, String activityId, String ticketTypeId, int count, String name, String phone) {
        OrderWechat order = value(repository().createWechatOrder(activityId, form(name, phone), tickets(ticketTypeId, count)));
        String no = server.lastOrderNo(phone);
        server.markOrderPaid(no);
        return no;
    }

    private static String form(String name, String phone) {
        return "{\"_name\":\"" + name + "\",\"_phone\":\"" + phone + "\"}";
    }

    private static String tickets(String ticketTypeId, int count) {
        return "[{\"id\":\"" + ticketTypeId + "\",\"selectCount\":" + count + "}]";
    }

    /** Opens a screen with the extras its callers give, as the app starts it; the phone shows it. */
    public static Activity open(Phone phone, Class<? extends Activity> screen, Bundle extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null) intent.putExtras(extras);
        RuntimeEnvironment.getApplication().startActivity(intent);
        phone.command("screen");
        return phone.top();
    }
}
