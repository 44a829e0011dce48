/*
 * Carries one notification about a ticket: the ticket id, the recipient worker ids, a title, body,
 * type and timestamp, each with a plain getter and setter. The fields are package-private, so
 * classes in this package can also read and write them directly, bypassing the accessors.
 */
package com.miberex.beclasses.model;

import java.util.ArrayList;

public class TicketNotifModel {
     String ticketID;
    /**
     * The setter stores the caller's list itself, so later changes to that list show up here.
     */
    ArrayList<String> to_workerID;
    String notif_title;
    String notif_body;
    String notif_type;
    String  timestamp;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTicketID() {
        return ticketID;
    }

    public void setTicketID(String ticketID) {
        this.ticketID = ticketID;
    }

    public ArrayList<String> getTo_workerID() {
        return to_workerID;
    }

    public void setTo_workerID(ArrayList<String> to_workerID) {
        this.to_workerID = to_workerID;
    }

    public String getNotif_title() {
        return notif_title;
    }

    public void setNotif_title(String notif_title) {
        this.notif_title = notif_title;
    }

    public String getNotif_body() {
        return notif_body;
    }

    public void setNotif_body(String notif_body) {
        this.notif_body = notif_body;
    }

    public String getNotif_type() {
        return notif_type;
    }

    public void setNotif_type(String notif_type) {
        this.notif_type = notif_type;
    }
}
