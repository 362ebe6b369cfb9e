/*
 * Gives each purpose a verification code can be requested for a fixed integer code from 1 to 6.
 */
package com.soldalin.party.model.constant;

public enum ValidateCodeType {
    REGISTER(1), RESET_PWD(2), PUBLISH_PAYTY(3),SET_SPONSOR(4),BIND_THIRD(5),VALIDATE_PHONE(6);

    private int value;

    ValidateCodeType(int i) {
        value = i;
    }

    public int getValue() {
        return value;
    }
}
