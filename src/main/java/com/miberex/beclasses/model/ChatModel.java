/*
 * A plain Firebase data class: each private field has a getter and a setter named after it, and
 * the database fills instances through them. Because one class reads both a discussion and a
 * reply, the fields that a node does not store stay null.
 */
package com.miberex.beclasses.model;

/**
 * A discussion under "discussion", and also one reply under its "replies" (message, timeStamp,
 * from, userId, id).
 */
public class ChatModel {

    private String id;
    private String title;
    private String name;
    private String query;
    /**
     * Audience: "ALL", "ADMIN" or "ALLBATCH".
     */
    private String type;
    private String image;
    private String batches;
    private String userId;
    /**
     * For a reply, holds the sender as stored in the reply node; a discussion node may leave it
     * null.
     */
    private String from;
    private String message;
    /**
     * Epoch milliseconds as text.
     */
    private String timeStamp;

    /**
     * Required by Firebase, which creates the object with this constructor first and then fills
     * its fields.
     */
    public ChatModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBatches() {
        return batches;
    }

    public void setBatches(String batches) {
        this.batches = batches;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
