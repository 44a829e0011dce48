/*
 * Holds one construction site record: key, name, description, start and close values, toilet name
 * and id, location name, budget, and male and female seat counts. Every field is a private String,
 * including the budget and seat counts, so any arithmetic needs parsing by the caller, and an
 * unset field reads as null. Java supplies the only constructor, a public no-argument one, so
 * values are filled in through the setters.
 */
package com.miberex.beclasses.model.infra;

public class ContructionSiteModel {

    private String key;
    private String name;
    private String description;
    private String started_on;
    private String closed_on;
    private String toilet_name;
    private String location_name;
    private String toilet_id;
    /**
     * Budget is kept as text, and nothing here checks that it holds a number.
     */
    private String budget;
    /**
     * Seat counts are strings too, so a value such as "4" must be parsed before it can be added to
     * female_seats.
     */
    private String male_seats;
    private String female_seats;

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

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public String getBudget() {
        return budget;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public String getClosed_on() {
        return closed_on;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setClosed_on(String closed_on) {
        this.closed_on = closed_on;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStarted_on() {
        return started_on;
    }

    public void setStarted_on(String started_on) {
        this.started_on = started_on;
    }

    public String getToilet_id() {
        return toilet_id;
    }

    public void setToilet_id(String toilet_id) {
        this.toilet_id = toilet_id;
    }

    public String getToilet_name() {
        return toilet_name;
    }

    public void setToilet_name(String toilet_name) {
        this.toilet_name = toilet_name;
    }
}
