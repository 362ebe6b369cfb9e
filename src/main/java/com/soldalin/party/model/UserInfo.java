/*
 * Holds a signed-in user's profile as parsed from JSON, including one Account per third-party
 * platform (WeChat, QQ, Sina). The isBand checks read those accounts null-safely. setBindAccount
 * and setUnBindAccount replace the account for the platform whose ThirdPlatform value matches
 * type, then call saveUser on the UserSession instance.
 */
package com.soldalin.party.model;

import android.text.TextUtils;

import app.data.UserSession;

import com.google.gson.annotations.SerializedName;
import com.soldalin.party.model.constant.ThirdPlatform;

import java.io.Serializable;

public class UserInfo extends BaseInfo implements Serializable {

    /**
     * Values for the sex field; an unset int defaults to 0, which is UNKNOWN.
     */
    public static final int UNKNOWN = 0;
    public static final int MAN = 1;
    public static final int WOMAN = 2;

    @SerializedName("uid")
    public String uid;
    @SerializedName("phone")
    public String phone;
    @SerializedName("email")
    public String email;
    @SerializedName("sex")
    public int    sex;
    @SerializedName("birth")
    public String birth;
    @SerializedName("province")
    public String province;
    @SerializedName("city")
    public String city;
    @SerializedName("area")
    public String area;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("token")
    public String token;

    @SerializedName("create_time")
    public String createTime;

    @SerializedName("wechat")
    public Account weChatAccount;
    @SerializedName("qq")
    public Account qqAccount;
    @SerializedName("sina")
    public Account sinaAccount;

    /**
     * A phone counts as bound whenever it is non-empty; its format is not checked.
     */
    public boolean isBandPhone() {
        return !TextUtils.isEmpty(this.phone);
    }

    public boolean isBandQQ() {
        return qqAccount != null && qqAccount.isBand();
    }

    public boolean isBandSina() {
        return sinaAccount != null && sinaAccount.isBand();
    }

    public boolean isBandWeChat() {
        return weChatAccount != null && weChatAccount.isBand();
    }

    /**
     * 绑定第三方账号
     */
    public void setBindAccount(int type, String name) {
        if (type == ThirdPlatform.QQ.getValue()) {
            qqAccount = new Account(1, name);
        } else if (type == ThirdPlatform.WECHAT.getValue()) {
            weChatAccount = new Account(1, name);
        } else if (type == ThirdPlatform.SINA.getValue()) {
            sinaAccount = new Account(1, name);
        }
        // saveUser is called even when type matches no platform and nothing changed.
        UserSession.getInstance().saveUser();
    }

    public void setUnBindAccount(int type) {
        if (type == ThirdPlatform.QQ.getValue()) {
            // Unbinding stores an Account with isBand 0 instead of null. The field stays non-null,
            // and isBandQQ and its siblings return false.
            qqAccount = new Account(0, null);
        } else if (type == ThirdPlatform.WECHAT.getValue()) {
            weChatAccount = new Account(0, null);
        } else if (type == ThirdPlatform.SINA.getValue()) {
            sinaAccount = new Account(0, null);
        }
        UserSession.getInstance().saveUser();
    }

    public static class Account implements Serializable {

        @SerializedName("isBand")
        public int    isBand;
        @SerializedName("name")
        public String name;

        public Account(int isBand, String name) {
            this.isBand = isBand;
            this.name = name;
        }

        public boolean isBand() {
            // Any non-zero value counts as bound, not only 1.
            return this.isBand != 0;
        }
    }

}
