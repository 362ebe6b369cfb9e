/*
 * Exercises PartyRepository end to end on Robolectric against the fake server of ServerRule,
 * building it through the same module chain the app uses. The tests cover registration and login
 * with the session saved encrypted, a wrong password surfacing as the server's error, and the home
 * list and search with and without a saved city. Rx.value yields the emitted result, while
 * Rx.await returns a Notification so that a failure can be inspected. UserSession and
 * PreferencesHelper are singletons whose state carries between calls within a test.
 */
package app.data;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.soldalin.party.ServerRule;
import com.soldalin.party.app.AppModule;
import com.soldalin.party.app.ContextFactory;
import com.soldalin.party.model.ActivityItem;
import com.soldalin.party.model.City;
import com.soldalin.party.model.HomeRecommend;
import com.soldalin.party.model.Response;
import com.soldalin.party.model.ResponseMore;
import com.soldalin.party.model.SearchItem;
import com.soldalin.party.model.UserInfo;
import com.soldalin.party.network.ApiClientModule;
import com.soldalin.party.network.ApiServiceModule;
import com.soldalin.party.network.BaseUrlModule;
import com.soldalin.party.network.CacheFileModule;
import com.soldalin.party.network.ConverterFactoryModule;
import com.soldalin.party.network.DebugFlagModule;
import com.soldalin.party.network.HttpClientBuilderModule;
import com.soldalin.party.network.NetworkModule;
import com.soldalin.party.network.RetrofitClientModule;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.utils.DeviceUuidFactory;
import com.soldalin.party.utils.PreferencesHelper;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Notification;

import static com.soldalin.party.Rx.await;
import static com.soldalin.party.Rx.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PartyRepositoryTest {
    /**
     * A class rule starts the server once for all tests, so registered accounts persist; each test
     * therefore registers a different phone number.
     */
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    private PartyRepository repository;

    /**
     * Runs before every test, so each test gets a fresh repository over the shared server.
     */
    @Before
    public void buildRepository() {
        // the chain as AppComponentImpl.initialize joins it
        Application app = RuntimeEnvironment.getApplication();
        NetworkModule module = new NetworkModule();
        repository = ApiServiceModule.create(module, ApiClientModule.create(module,
                RetrofitClientModule.create(module, BaseUrlModule.create(module),
                        CacheFileModule.create(module, ContextFactory.create(new AppModule(app))),
                        DebugFlagModule.create(module), ConverterFactoryModule.create(module),
                        HttpClientBuilderModule.create(module)))).get();
    }

    /**
     * The steps depend on each other in this order: the image-code request first, then the SMS
     * code sent with the captcha, then registration with the SMS code.
     */
    private void register(String phone, String password) {
        value(repository.downloadImgCode());
        // The captcha is read from the fake server by this device's id.
        String captcha = SERVER.server.captchaFor(DeviceUuidFactory.getInstance().getDeviceId());
        value(repository.getSmsCode(phone, 1, captcha));
        // Registers with the SMS code the fake server last issued for this phone.
        value(repository.register(phone, SERVER.server.lastSmsCode(phone), password));
    }

    @Test
    public void registeredUserLogsInAndTheSessionIsStoredEncrypted() {
        register("13800000001", "secret123");
        // Registration already leaves a logged-in session, and its token is kept to compare with
        // the next login.
        String firstToken = UserSession.getInstance().getUser().token;
        UserSession.getInstance().logout();
        assertFalse(UserSession.getInstance().isLoggedIn());

        // Login type 1 with phone and password, with the last two arguments null.
        UserInfo user = value(repository.loginAndSaveUser(1, "13800000001", "secret123", null, null));

        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals("13800000001", user.phone);
        // A fresh login must issue a new token.
        assertNotEquals(firstToken, UserSession.getInstance().getUser().token);
        String stored = PreferencesHelper.getInstance().getString("key-user");
        // The raw stored string must not contain the phone in plain text.
        assertFalse(stored.contains("13800000001"));
        // Decrypting with the "USER_KEY" name gives back the same token as the live session.
        UserInfo readBack = PreferencesHelper.getInstance().getEncryptedObject("key-user", UserInfo.class, "USER_KEY");
        assertEquals(UserSession.getInstance().getUser().token, readBack.token);
    }

    @Test
    public void wrongPasswordComesBackAsTheServersMessage() {
        register("13800000002", "secret123");

        // await returns the failure as a Notification instead of throwing, so its error can be
        // inspected.
        Notification<UserInfo> result = await(repository.loginAndSaveUser(1, "13800000002", "wrong-pass", null, null));

        assertTrue(result.isOnError());
        ErrorThrowable error = (ErrorThrowable) result.getThrowable();
        // The code only has to differ from 1, while the message must equal the server's text
        // exactly.
        assertNotEquals(1, error.code);
        assertEquals("手机号或密码错误", error.msg);
    }

    @Test
    public void homeListBringsTheActivitiesOfTheCityAsked() {
        City shanghai = new City();
        shanghai.provinceId = "310000";
        shanghai.cityId = "310100";
        // Saving the city under "city-current" is what steers searchActivities, which gets no city
        // argument.
        PreferencesHelper.getInstance().putObject("city-current", shanghai);

        ResponseMore<List<ActivityItem>, HomeRecommend> page =
                value(repository.searchActivities(null, null, null, null, null, null, 1));

        List<String> titles = new ArrayList<>();
        for (ActivityItem item : page.data) titles.add(item.title);
        assertTrue(titles.contains("滨江夜跑五公里"));
        assertTrue(titles.contains("江边读书会：城市与记忆"));
        // An activity from another city must be left out.
        assertFalse(titles.contains("周末草坪音乐会"));
    }

    @Test
    public void homeListAndSearchAnswerBeforeAnyCityIsSaved() {
        // This test saves no city, and the list must still come back non-empty.
        ResponseMore<List<ActivityItem>, HomeRecommend> page =
                value(repository.searchActivities(null, null, null, null, null, null, 1));
        Response<List<SearchItem>> found =
                value(repository.searchItems("读书会", null, null, null, null, null, 1, null));

        assertFalse(page.data.isEmpty());
        List<String> titles = new ArrayList<>();
        // Search results without an activity are skipped when collecting titles.
        for (SearchItem item : found.data) if (item.activityItem != null) titles.add(item.activityItem.title);
        assertTrue(titles.toString(), titles.contains("江边读书会：城市与记忆"));
    }
}
