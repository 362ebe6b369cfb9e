/*
 * A JUnit class rule that starts a PartyServer on port 8765 before a test class's first test and
 * stops it after the last.
 */
package com.soldalin.party;

import org.junit.rules.ExternalResource;

import partyserver.PartyServer;

/**
 * Runs the server stand-in where the base_url setting points (127.0.0.1:8765) for a test class.
 */
public class ServerRule extends ExternalResource {
    public final PartyServer server = new PartyServer();

    @Override
    protected void before() {
        server.start(8765);
    }

    @Override
    protected void after() {
        server.stop();
    }
}
