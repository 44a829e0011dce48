package com.google.firebase.database;

/** Stand-in for Firebase Realtime Database's ValueEventListener: hears a node's whole value. */
public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
