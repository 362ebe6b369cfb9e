/*
 * handle returns a new ErrorResumeFunc whose type is inferred at the call site.
 */
package com.soldalin.party.network;

/**
 * The error step shared by the response transformers.
 */
public class NetworkErrorHandler {
    public static <T> ErrorResumeFunc<T> handle() {
        return ErrorResumeFunc.create();
    }
}
