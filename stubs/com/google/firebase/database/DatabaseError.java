package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's DatabaseError. The in-memory database never cancels a
 * listener, so the app only meets it in onCancelled.
 */
public class DatabaseError {

    private final Throwable cause;

    private DatabaseError(Throwable cause) {
        this.cause = cause;
    }

    public static DatabaseError fromException(Throwable e) {
        return new DatabaseError(e);
    }

    public Exception toException() {
        return new RuntimeException(cause.getMessage(), cause);
    }
}
