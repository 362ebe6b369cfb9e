/*
 * Holds a JavaScript string received under the key js.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

public class SignFormJs {
    @SerializedName("js")
    public String js;
}
