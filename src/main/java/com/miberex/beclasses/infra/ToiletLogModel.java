/*
 * A data holder for Firebase: the no-argument constructor and the getter and setter pairs let the
 * database map a log node to this object and back.
 */
package com.miberex.beclasses.infra;

import com.miberex.beclasses.model.WorkerModel;

import java.util.List;

/**
 * One construction log under construction_logs/<worker_id>. logged_by is written separately, after
 * the log itself.
 */
public class ToiletLogModel {

    /**
     * Field and accessor names follow the database keys as they are, so renaming one changes the
     * key it maps to.
     */
    private List<String> toilet_photos;
    private String log_message;
    private String timestamp;
    private WorkerModel logged_by;

    public ToiletLogModel() {
    }

    public List<String> getToilet_photos() {
        return toilet_photos;
    }

    public void setToilet_photos(List<String> toilet_photos) {
        this.toilet_photos = toilet_photos;
    }

    public String getLog_message() {
        return log_message;
    }

    public void setLog_message(String log_message) {
        this.log_message = log_message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * logged_by has only a getter, so it can be read from a loaded log but not set through this
     * class.
     */
    public WorkerModel getLogged_by() {
        return logged_by;
    }
}
