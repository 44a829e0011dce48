package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's DatabaseError. The in-memory database never cancels a
 * listener, so the app only meets it in onCancelled, which is never called.
 */
public class DatabaseError {

    private DatabaseError() {
    }

    public Exception toException() {
        return new RuntimeException("Listener cancelled");
    }
}
