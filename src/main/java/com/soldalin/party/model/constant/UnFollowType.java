/*
 * Gives each kind of followed target an integer code from 1, read through getValue.
 */
package com.soldalin.party.model.constant;

public enum UnFollowType {
    ACTIVITY(1),SPONSOR(2),TAG(3),PLACE(4);

    private int value;

    UnFollowType(int i){
        value = i;
    }
    public int getValue(){
        return value;
    }
}
