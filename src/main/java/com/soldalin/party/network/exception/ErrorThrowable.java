/*
 * Unchecked, so it can pass through Rx streams without throws clauses; getMessage and msg hold the
 * same text.
 */
package com.soldalin.party.network.exception;

import com.soldalin.party.model.Response;

/**
 * A failed request as the screens show it: the server's status code and message, or one of the
 * app's own codes (-1001 no network, -1 other failures).
 */
public class ErrorThrowable extends RuntimeException {
    public int code;
    public String msg;

    public ErrorThrowable(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public ErrorThrowable(Response<?> response) {
        // Copies the status and msg from the envelope and ignores the payload.
        this(response.code, response.msg);
    }
}
