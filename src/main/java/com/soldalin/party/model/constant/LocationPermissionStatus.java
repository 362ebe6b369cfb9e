/*
 * Names the steps of a location-permission flow as integer codes and turns a code back into a
 * constant.
 */
package com.soldalin.party.model.constant;

public enum LocationPermissionStatus {
    CHECK_PERMISSION(0), CHECK_PERMISSION_SUCCESS(1), CHECK_PERMISSION_AFTER_GET(2),HANDLER_PERMISSION_SUCCESS(3);
    int value;

    LocationPermissionStatus(int value) {
        this.value = value;
    }

    /**
     * Only codes 0 and 2 map to their own constant; any other code falls through to
     * HANDLER_PERMISSION_SUCCESS.
     */
    public static LocationPermissionStatus getStatus(int value) {
        if (value == CHECK_PERMISSION.value) {
            return CHECK_PERMISSION;
        } else if (value == CHECK_PERMISSION_AFTER_GET.value) {
            return CHECK_PERMISSION_AFTER_GET;
        } else {
            return HANDLER_PERMISSION_SUCCESS;
        }
    }


}
