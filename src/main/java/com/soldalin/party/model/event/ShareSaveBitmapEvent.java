/*
 * A marker event with no fields; receivers act on its type alone, as it carries no data.
 */
package com.soldalin.party.model.event;

public class ShareSaveBitmapEvent {
    public ShareSaveBitmapEvent() {

    }
}
