/*
 * Gson model of a log author; each field maps to its JSON key by @SerializedName and has only a
 * getter.
 */
package com.miberex.beclasses.model.ticket_log_resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Logged_by {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("mobile_no")
    @Expose
    private String mobile_no;

    public String getName() {
        return name;
    }

    public String getMobile_no() {
        return mobile_no;
    }
}
