/*
 * An empty class with no fields and only the default constructor, so it carries no data.
 */
package com.soldalin.party.model.event;

public class UpdateProgressEvent {
}
