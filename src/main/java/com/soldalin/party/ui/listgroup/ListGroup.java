package com.soldalin.party.ui.listgroup;

/**
 * The list area of a screen written against the older list API, which names its list container
 * through getContainerId(ListGroup). It carries nothing the screens read.
 */
public class ListGroup {
}
