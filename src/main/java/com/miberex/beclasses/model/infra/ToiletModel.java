/*
 * Holds one toilet's key, name, male and female seat counts, a cluster flag and a LocationModel,
 * each with a plain getter and setter.
 */
package com.miberex.beclasses.model.infra;

public class ToiletModel {
    private  String key;
    private  String female_seats;
    private  String male_seats;
    private  String name;
    /**
     * The cluster flag is a String, not a boolean, so callers compare its text; null means it was
     * never set.
     */
    private String is_cluster_toilet;
    /**
     * Unlike the other fields this one is package-private, so code in this package can reach it
     * without the accessors.
     */
    LocationModel locationModel;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getFemale_seats() {
        return female_seats;
    }

    public void setFemale_seats(String female_seats) {
        this.female_seats = female_seats;
    }

    public String getMale_seats() {
        return male_seats;
    }

    public void setMale_seats(String male_seats) {
        this.male_seats = male_seats;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIs_cluster_toilet() {
        return is_cluster_toilet;
    }

    public void setIs_cluster_toilet(String is_cluster_toilet) {
        this.is_cluster_toilet = is_cluster_toilet;
    }

    public LocationModel getLocationModel() {
        return locationModel;
    }

    public void setLocationModel(LocationModel locationModel) {
        this.locationModel = locationModel;
    }
}
