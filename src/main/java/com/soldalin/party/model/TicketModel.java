/*
 * Wraps a Ticket, read from the capitalized "Ticket" JSON key, with an int new-ticket flag.
 * Serializing this object also writes the Ticket it holds.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TicketModel implements Serializable{

    @SerializedName("Ticket")
    public Ticket Ticket;

    /** 是否是新票 */
    @SerializedName("isNew")
    public int isNew;

}
