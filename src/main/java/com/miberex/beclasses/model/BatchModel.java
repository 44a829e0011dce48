package com.miberex.beclasses.model;

/**
 * One batch under "standards".
 */
public class BatchModel {

    private String batchName;

    public BatchModel() {
    }

    public String getBatchName() {
        return batchName;
    }

    /**
     * MaterialSpinner.setItems shows each item's toString, so this gives the name.
     */
    @Override
    public String toString() {
        return batchName;
    }
}
