/*
 * Plain mutable holder: all four strings start null and change only through their setters, so a
 * reader has to check which ones were filled.
 */
package com.soldalin.socialshare.model;

/**
 * Result of an authorize, share, pay or mini-program call: the login credentials on success, the
 * message to show otherwise.
 */
public class AuthResult {
    /**
     * Read together with openId and code; which of them is set depends on the platform that
     * answered.
     */
    private String accessToken;
    private String openId;
    /**
     * WeChat login answers with an auth code rather than a token.
     */
    private String code;
    private String message;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
