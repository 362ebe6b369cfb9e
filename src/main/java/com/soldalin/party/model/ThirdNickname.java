/*
 * Holds a nickname returned under the key nickname.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

public class ThirdNickname {
    @SerializedName("nickname")
    public String nickname;
}
