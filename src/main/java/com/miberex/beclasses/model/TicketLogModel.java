/*
 * Holds one ticket log entry: its progress, timestamp, message, the WorkerModel who logged it, and
 * its photos, either as a list or as a single string. It has only a no-argument constructor and
 * plain getters and setters, so instances are filled field by field, and each getter returns null
 * until its setter runs.
 */
package com.miberex.beclasses.model;

import java.util.List;

public class TicketLogModel {
    private String progress;
    private String timestamp;
    /**
     * Photos can be stored here as a list or in ticket_photo as one string; the two setters are
     * independent and nothing keeps them in step.
     */
    private List<String> ticket_photo_List;
    private String ticket_photo;
    private String log_message;
    private WorkerModel logged_by;

    public TicketLogModel() {
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public List<String> getTicket_photo_List() {
        return ticket_photo_List;
    }

    public void setTicket_photo_List(List<String> ticket_photo_List) {
        this.ticket_photo_List = ticket_photo_List;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTicket_photo() {
        return ticket_photo;
    }

    public void setTicket_photo(String ticket_photo) {
        this.ticket_photo = ticket_photo;
    }

    public String getLog_message() {
        return log_message;
    }

    public void setLog_message(String log_message) {
        this.log_message = log_message;
    }

    public WorkerModel getlogged_by() {
        return logged_by;
    }

    public void setlogged_by(WorkerModel logged_by) {
        this.logged_by = logged_by;
    }


}
