/*
 * Maps one ticket log entry read with Gson: the log message, the Logged_by who wrote it, a list of
 * photo strings and a timestamp, plus a progress value. @SerializedName fixes each annotated
 * field's JSON key.
 */
package com.miberex.beclasses.model.ticket_log_resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TicketLogResp {

    @SerializedName("log_message")
    @Expose
    private String log_message;
    @SerializedName("logged_by")
    @Expose
    private Logged_by logged_by;
    @SerializedName("ticket_photo_List")
    @Expose
    private List<String> ticket_photo_List = null;
    @SerializedName("timestamp")
    @Expose
    private String timestamp;
    private String progress;

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getLog_message() {
        return log_message;
    }

    public void setLog_message(String log_message) {
        this.log_message = log_message;
    }

    public Logged_by getLogged_by() {
        return logged_by;
    }

    public void setLogged_by(Logged_by logged_by) {
        this.logged_by = logged_by;
    }

    public List<String> getTicket_photo_List() {
        return ticket_photo_List;
    }

    public void setTicket_photo_List(List<String> ticket_photo_List) {
        this.ticket_photo_List = ticket_photo_List;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
