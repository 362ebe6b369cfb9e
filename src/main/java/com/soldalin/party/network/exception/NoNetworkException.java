package com.soldalin.party.network.exception;

/**
 * The device has no usable network, so the request was not sent.
 */
public class NoNetworkException extends RuntimeException {
}
