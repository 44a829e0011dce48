package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Realtime Database's DatabaseReference: a path in the in-memory tree of
 * FirebaseDatabase. Empty path segments are dropped, so "a//b/" names the same node as "a/b".
 */
public class DatabaseReference {

    private final FirebaseDatabase db;
    private final String[] path;

    DatabaseReference(FirebaseDatabase db, String path) {
        this.db = db;
        List<String> segments = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) segments.add(s);
        }
        this.path = segments.toArray(new String[0]);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(db, String.join("/", this.path) + "/" + path);
    }

    /** A child with a new unique key that sorts after the keys pushed before it. */
    public DatabaseReference push() {
        return child(db.pushKey());
    }

    public String getKey() {
        return path.length == 0 ? null : path[path.length - 1];
    }

    /** Stores value converted by Gson (null fields left out); null removes the node. */
    public void setValue(Object value) {
        db.set(path, value == null ? null : FirebaseDatabase.fromJson(FirebaseDatabase.GSON.toJsonTree(value)));
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(path, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.listen(path, listener, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.listen(path, listener, false);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        db.unlisten(listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        db.unlisten(listener);
    }
}
