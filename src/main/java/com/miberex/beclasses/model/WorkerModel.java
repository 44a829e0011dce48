package com.miberex.beclasses.model;

/**
 * A worker as stored under "workers" and inside tickets and logs. The worker's ID is the node key,
 * copied in by the reader.
 */
public class WorkerModel {

    String workerID;
    String name;
    String mobile_no;
    String email;
    String organisation;
    String worker_type;
    String doj;

    public WorkerModel() {
    }

    public String getWorkerID() {
        return workerID;
    }

    public void setWorkerID(String workerID) {
        this.workerID = workerID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getEmail() {
        return email;
    }

    public String getOrganisation() {
        return organisation;
    }

    public void setOrganisation(String organisation) {
        this.organisation = organisation;
    }

    public void setWorker_type(String worker_type) {
        this.worker_type = worker_type;
    }

    public String getDoj() {
        return doj;
    }

    public void setDoj(String doj) {
        this.doj = doj;
    }

    /**
     * The name, as shown by the autocomplete lists and joined into "Raised to" texts.
     */
    @Override
    public String toString() {
        return name;
    }
}
