package com.google.firebase.iid;

import java.util.UUID;

/** Stand-in for Firebase Instance ID's FirebaseInstanceId: a push token made once per process. */
public class FirebaseInstanceId {

    private static final String TOKEN = UUID.randomUUID().toString().replace("-", "");

    private static FirebaseInstanceId instance;

    public static FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    public String getToken() {
        return TOKEN;
    }
}
