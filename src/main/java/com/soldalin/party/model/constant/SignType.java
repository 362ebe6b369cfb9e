/*
 * Names sign-up modes as integer codes and converts a code back to its constant.
 */
package com.soldalin.party.model.constant;

public enum SignType {

    ONLINE(0), NO_SIGN(1), SPECIAL(2);
    int value;

    SignType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for any code outside 0 to 2, so callers must check the result before switching
     * on it.
     */
    public static SignType getSignType(int value) {
        if (value == ONLINE.getValue()) {
            return ONLINE;
        } else if (value == NO_SIGN.getValue()) {
            return NO_SIGN;
        } else if (value == SPECIAL.getValue()) {
            return SPECIAL;
        }
        return null;
    }
}
