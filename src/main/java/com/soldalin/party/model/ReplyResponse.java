/*
 * Generic holder for one Response<T>, which Gson by default maps to a "response" key.
 */
package com.soldalin.party.model;

public class ReplyResponse<T> {

    public Response<T> response;
}
