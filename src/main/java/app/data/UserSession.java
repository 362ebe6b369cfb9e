/*
 * Holds the signed-in user in a lazily created singleton: the UserInfo is cached in memory and
 * stored encrypted in preferences under key-user. A session counts as logged in when a user with a
 * non-empty token exists. Changes go through setUser, which keeps memory and storage in step;
 * successful updates then notify views over EventBus and refresh the JPush tags and alias.
 */
package app.data;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.soldalin.party.app.AppHolder;
import com.soldalin.party.model.City;
import com.soldalin.party.model.Response;
import com.soldalin.party.model.UserInfo;
import com.soldalin.party.model.event.RefreshLoginViewEvent;
import com.soldalin.party.model.event.TokenValidateEvent;
import com.soldalin.party.utils.PreferencesHelper;
import com.soldalin.party.utils.SystemUtils;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class UserSession {
    private UserInfo user;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile UserSession instance;

    private UserSession() {
        loadUser();
    }

    /**
     * DCL
     */
    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    /**
     * Always holds the common tag 1 and the app version; when logged in it adds the user's city,
     * province and area ids. Being a set, equal values collapse into one tag.
     */
    public Set<String> getTags(){
        Set<String> tags=new HashSet<>();
        tags.add("1");//标记通用标签
        tags.add(""+SystemUtils.getVersionName());//app版本
        if(getInstance().isLoggedIn()){
            tags.add(""+user.city);//省市县ID
            tags.add(""+user.province);
            tags.add(""+user.area);
        }
        return tags;
    }


    public UserInfo getUser() {
        // The stored user is read only while the cached one is null, so edits to the returned
        // object stay in memory until saveUser.
        loadUser();
        return user;
    }

    private void loadUser() {
        if (user == null) {
            user = PreferencesHelper.getInstance().getEncryptedObject("key-user", UserInfo.class, "USER_KEY");
        }
    }


    public void updateUser(Response<UserInfo> response) {
        if (response.isSuccess() && response.data != null) {
            // Keeps the current token when the response omits one, so a profile refresh without a
            // token does not end the session.
            if(user!=null&& !TextUtils.isEmpty(user.token) && TextUtils.isEmpty(response.data.token)){
                response.data.token=user.token;
            }
            // Saving comes before the event so listeners see the new user, and before syncPush,
            // which reads user.uid.
            setUser(response.data);
            EventBus.getDefault().post(new RefreshLoginViewEvent());
            syncPush();
        }
    }

    public boolean isBound() {
        return isLoggedIn() && !TextUtils.isEmpty(getUser().phone);
    }

    public boolean isLoggedIn() {
        loadUser();
        return user != null && !TextUtils.isEmpty(user.token);
    }

    public void logout() {
        setUser(null);
        EventBus.getDefault().post(new RefreshLoginViewEvent());
    }

    private void syncPush() {
        Set<String> tags= getTags();
        City city  = PreferencesHelper.getInstance().getObject("city-current",City.class);
        if(city!=null){
            tags.add(""+city.provinceId);
            tags.add(""+city.cityId);
            tags.add(""+city.provinceName);
            tags.add(""+city.cityName);
        }
        // filterValidTags drops tags JPush would reject before the tags and the uid alias are
        // sent.
        Set<String> result= JPushInterface.filterValidTags(tags);
        JPushInterface.setTags(AppHolder.getInstance().getAppContext(),1,result);
        JPushInterface.setAlias(AppHolder.getInstance().getAppContext(),1,user.uid+"");
    }

    public void saveUser() {
        setUser(user);
    }

    private void setUser(UserInfo v) {
        this.user = v;
        if (user == null) {
            PreferencesHelper.getInstance().putString("key-user",null);
        } else {
            PreferencesHelper.getInstance().putEncryptedObject("key-user", user, "USER_KEY");
        }
    }


    public void refreshUser(Response<UserInfo> response) {
        updateUser(response);
    }

    /**
     * Clears the user like logout, but posts TokenValidateEvent instead of RefreshLoginViewEvent.
     */
    public void onTokenInvalid() {
        setUser(null);
        EventBus.getDefault().post(new TokenValidateEvent());
    }
}
