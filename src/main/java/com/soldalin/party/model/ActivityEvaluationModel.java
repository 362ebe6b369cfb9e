/*
 * Serializable holder for one server flag telling whether the evaluation was already clicked.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActivityEvaluationModel implements Serializable {
    /** 是否点击过 */
    @SerializedName("isClicked")
    public boolean isClicked;
}
