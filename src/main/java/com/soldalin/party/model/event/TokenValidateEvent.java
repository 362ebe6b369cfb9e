/*
 * A marker event with no fields; its type is the whole message, with nothing attached.
 */
package com.soldalin.party.model.event;

public class TokenValidateEvent {

    public TokenValidateEvent() {

    }
}
