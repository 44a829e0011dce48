/*
 * Records one expenditure: its key, purpose, payee, bill, timestamp, the WorkerModel who paid and
 * a list of toilet photos. Each field is private with a plain getter and setter, and with no
 * explicit constructor an instance starts with every field null.
 */
package com.miberex.beclasses.model.infra;

import com.miberex.beclasses.model.WorkerModel;

import java.util.List;

public class ExpenditureModel {
    private  String key;
    private  String purpose;
    private  String paidTo;
    private  String bill;
    private  String timestamp;
    private WorkerModel paid_by;
    /**
     * The setter keeps the list it is given, not a copy, so later changes made by the caller are
     * seen here.
     */
    private List<String> toilet_photos;

    public List<String> getToilet_photos() {
        return toilet_photos;
    }

    public void setToilet_photos(List<String> toilet_photos) {
        this.toilet_photos = toilet_photos;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getBill() {
        return bill;
    }

    public void setBill(String bill) {
        this.bill = bill;
    }

    public String getPaidTo() {
        return paidTo;
    }

    public void setPaidTo(String paidTo) {
        this.paidTo = paidTo;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public WorkerModel getPaid_by() {
        return paid_by;
    }

    public void setPaid_by(WorkerModel paid_by) {
        this.paid_by = paid_by;
    }
}
