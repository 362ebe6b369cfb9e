/*
 * A marker event with no fields; receivers react to its type alone, as it carries no data.
 */
package com.soldalin.party.model.event;

public class PublishTitleBarRefreshEvent {

    public PublishTitleBarRefreshEvent() {

    }
}
