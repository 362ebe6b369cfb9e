/*
 * Passes each string through unchanged, so a distinct() operator that uses it compares message ids
 * by their own equals.
 */
package com.soldalin.party.receiver;

import rx.functions.Func1;

public final class MessageIdKeyFunc implements Func1<String, String> {
    public static final MessageIdKeyFunc INSTANCE = new MessageIdKeyFunc();

    private MessageIdKeyFunc() {
    }

    public String call(String str) {
        return str;
    }
}
