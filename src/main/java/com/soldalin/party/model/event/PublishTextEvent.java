/*
 * Carries one piece of text from the publish flow as a single event.
 */
package com.soldalin.party.model.event;

public class PublishTextEvent {
    public String text;

    public PublishTextEvent(String text) {
        this.text = text;
    }
}
