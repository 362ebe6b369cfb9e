/*
 * Names review states of an activity as integer codes; isStatus checks whether an item's status
 * field holds this constant's code.
 */
package com.soldalin.party.model.constant;

import com.soldalin.party.model.ActivityItem;

public enum ActivityStatus {
    CHECKING(0), CHECK_SUCCESS(1), CHECK_FAIL(2), DELETE(3);

    int value;

    public boolean isStatus(ActivityItem item) {
        return value == item.status;
    }

    ActivityStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
