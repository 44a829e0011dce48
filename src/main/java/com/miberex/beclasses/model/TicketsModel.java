/*
 * Describes one ticket: its key, progress, when and by which WorkerModel it was raised, the
 * workers it was raised to, a note, a priority and a closing value. Values are stored exactly as
 * given, with no parsing or checks, and raised_to keeps the caller's list itself. Fields are
 * package-private, so code in this package can set them without the setters.
 */
package com.miberex.beclasses.model;

import java.util.ArrayList;

public class TicketsModel {

    String key;
    String progress;
    String raised_on;
    WorkerModel raised_by;
    ArrayList<WorkerModel> raised_to;
    String ticket_note;
    /**
     * closed_on starts as the string "false" rather than null, so a new ticket whose closing value
     * is never set reads back as that string.
     */
    String closed_on="false";
    String ticket_priority;

    public TicketsModel() {
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getRaised_on() {
        return raised_on;
    }

    public void setRaised_on(String raised_on) {
        this.raised_on = raised_on;
    }

    public WorkerModel getRaised_by() {
        return raised_by;
    }

    public void setRaised_by(WorkerModel raised_by) {
        this.raised_by = raised_by;
    }

    public ArrayList<WorkerModel> getRaised_to() {
        return raised_to;
    }

    public void setRaised_to(ArrayList<WorkerModel> raised_to) {
        this.raised_to = raised_to;
    }

    public String getTicket_note() {
        return ticket_note;
    }

    public void setTicket_note(String ticket_note) {
        this.ticket_note = ticket_note;
    }

    public String getClosed_on() {
        return closed_on;
    }

    public void setClosed_on(String closed_on) {
        this.closed_on = closed_on;
    }

    public String getTicket_priority() {
        return ticket_priority;
    }

    public void setTicket_priority(String ticket_priority) {
        this.ticket_priority = ticket_priority;
    }
}
