/*
 * Gives each login platform a fixed integer code starting at 1, read through getValue.
 */
package com.soldalin.party.model.constant;

/**
 * 第三方平台
 */

public enum ThirdPlatform {

    PARTY(1),QQ(2),WECHAT(3),SINA(4);

    private int value;

    ThirdPlatform(int i){
        value = i;
    }

    public int getValue() {
        return value;
    }
}
