/*
 * Gson wrapper for an integer ticketStatus.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

public class ConfirmTicket {
    @SerializedName("ticketStatus")
    public int ticketStatus;

}
