/*
 * A data class filled by Firebase; name has a getter but no setter.
 */
package com.miberex.beclasses.model;

public class SurveyModel {

    private String name;

    public SurveyModel() {
    }

    public String getName() {
        return name;
    }
}
