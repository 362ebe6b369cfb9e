/*
 * Holds the outcome of a login: whether it succeeded, the auth result and the platform used.
 */
package com.soldalin.party.model.event;

import com.soldalin.socialshare.base.Platform;
import com.soldalin.socialshare.model.AuthResult;

/**
 * 登录成功
 */
public class LoginEvent {


    public boolean isLoginSuccess;
    public AuthResult mParams;
    public Platform mPlatform;
    /**
     * The constructor does not set this field, so it stays null unless it is assigned afterwards.
     */
    public String extraData;

    public LoginEvent(boolean isLoginSuccess, AuthResult params, Platform platform) {
        this.isLoginSuccess = isLoginSuccess;
        this.mParams = params;
        this.mPlatform = platform;
    }
}
