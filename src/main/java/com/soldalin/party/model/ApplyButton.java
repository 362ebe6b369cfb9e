/*
 * Sign-up button state, with an enable flag mapped from the JSON key isClose and a status text.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

public class ApplyButton {
    /** 1-开启 其他-关闭 */
    @SerializedName("isClose")
    public int isEnable;

    /** 状态字  */
    @SerializedName("statusHint")
    public String statusHint;

    /**
     * Only 1 enables the button; 0 and every other value count as disabled.
     */
    public boolean isEnable() {
        return isEnable == 1;
    }
}
