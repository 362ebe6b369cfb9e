/*
 * Names an activity's sign-up states as integer codes; isStatus checks whether an item's
 * signStatus field holds this constant's code.
 */
package com.soldalin.party.model.constant;

import com.soldalin.party.model.ActivityItem;

public enum SignStatus {
    SIGNING(0), SIGN_OVER(1),SIGN_STOP(2);
    int value;

    public boolean isStatus(ActivityItem item) {
        return value == item.signStatus;
    }

    SignStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
