package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;

/**
 * Stand-in for Firebase Realtime Database's FirebaseDatabase: one in-memory JSON tree per process
 * (loaded from the file named by the system property firebase.database.json, if any). A node is a
 * Map in key order, String, Long, Double or Boolean; maps are never changed once stored (a write
 * copies the maps on its path), so snapshots can share them. Every callback goes through the main
 * looper.
 */
public class FirebaseDatabase {

    static final Gson GSON = new Gson();

    /** Firebase key order: integer keys numerically first, then the others as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = intKey(a), y = intKey(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    };

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    private static FirebaseDatabase instance;

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private boolean persistenceEnabled;
    private long lastPushTime;
    private final int[] pushTail = new int[12];
    private final Random random = new Random();

    public static FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            String file = System.getProperty("firebase.database.json");
            if (file != null) {
                try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                    instance.root = fromJson(new JsonParser().parse(in));
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot read " + file, e);
                }
            }
        }
        return instance;
    }

    /** Only recorded: the tree lives in memory anyway. */
    public void setPersistenceEnabled(boolean enabled) {
        persistenceEnabled = enabled;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /** Tells the listener about the node at path now; keeps it for later changes unless once. */
    void listen(String[] path, Object listener, boolean once) {
        notify(listener, path, null, nodeAt(root, path), true);
        if (!once) registrations.add(new Registration(path, listener));
    }

    /** Stops telling the listener about changes, wherever it was added. */
    void unlisten(Object listener) {
        registrations.removeIf(r -> r.listener == listener);
    }

    /** Puts value (a tree node, or null to remove) at path and notifies the listeners it affects. */
    void set(String[] path, Object value) {
        Object oldRoot = root;
        root = with(root, path, 0, value);
        for (Registration r : new ArrayList<>(registrations)) {
            notify(r.listener, r.path, nodeAt(oldRoot, r.path), nodeAt(root, r.path), false);
        }
    }

    /** A 20-char key: 8 chars of time, then 12 random chars that count up within the same ms. */
    String pushKey() {
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        if (now == lastPushTime) {
            int i = pushTail.length - 1;
            while (pushTail[i] == 63) pushTail[i--] = 0;
            pushTail[i]++;
        } else {
            lastPushTime = now;
            for (int i = 0; i < pushTail.length; i++) pushTail[i] = random.nextInt(64);
        }
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--, now /= 64) key[i] = PUSH_CHARS.charAt((int) (now % 64));
        for (int i = 0; i < pushTail.length; i++) key[8 + i] = PUSH_CHARS.charAt(pushTail[i]);
        return new String(key);
    }

    private static void notify(Object listener, String[] path, Object before, Object after, boolean first) {
        if (!first && Objects.equals(before, after)) return;
        if (listener instanceof ValueEventListener) {
            DataSnapshot snapshot = new DataSnapshot(path.length == 0 ? null : path[path.length - 1], after);
            post(() -> ((ValueEventListener) listener).onDataChange(snapshot));
            return;
        }
        ChildEventListener l = (ChildEventListener) listener;
        Map<String, Object> old = children(before), now = children(after);
        for (Map.Entry<String, Object> e : old.entrySet()) {
            if (!now.containsKey(e.getKey())) {
                DataSnapshot snapshot = new DataSnapshot(e.getKey(), e.getValue());
                post(() -> l.onChildRemoved(snapshot));
            }
        }
        String previous = null;
        for (Map.Entry<String, Object> e : now.entrySet()) {
            DataSnapshot snapshot = new DataSnapshot(e.getKey(), e.getValue());
            String p = previous;
            Object was = old.get(e.getKey());
            if (was == null) post(() -> l.onChildAdded(snapshot, p));
            else if (!was.equals(e.getValue())) post(() -> l.onChildChanged(snapshot, p));
            previous = e.getKey();
        }
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.<String, Object>emptyMap();
    }

    static Object nodeAt(Object node, String[] path) {
        for (String key : path) node = children(node).get(key);
        return node;
    }

    /** A copy of node with value at path[i..]; empty maps are dropped, as Firebase does. */
    private static Object with(Object node, String[] path, int i, Object value) {
        if (i == path.length) return value;
        Map<String, Object> map = new TreeMap<>(KEY_ORDER);
        map.putAll(children(node));
        Object child = with(map.get(path[i]), path, i + 1, value);
        if (child == null) map.remove(path[i]);
        else map.put(path[i], child);
        return map.isEmpty() ? null : map;
    }

    /** Turns parsed JSON into a tree node: arrays become maps keyed "0", "1"...; whole numbers Long. */
    static Object fromJson(JsonElement e) {
        if (e.isJsonObject() || e.isJsonArray()) {
            Map<String, Object> map = new TreeMap<>(KEY_ORDER);
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) {
                    Object v = fromJson(c.getValue());
                    if (v != null) map.put(c.getKey(), v);
                }
            } else {
                JsonArray a = e.getAsJsonArray();
                for (int i = 0; i < a.size(); i++) {
                    Object v = fromJson(a.get(i));
                    if (v != null) map.put(String.valueOf(i), v);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (e.isJsonNull()) return null;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return p.getAsString();
        try {
            return Long.parseLong(p.getAsString());
        } catch (NumberFormatException notLong) {
            double d = p.getAsDouble();
            return d == Math.rint(d) && Math.abs(d) < 1e18 ? (Object) (long) d : (Object) d;
        }
    }

    static Integer intKey(String key) {
        try {
            int i = Integer.parseInt(key);
            return String.valueOf(i).equals(key) ? i : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static class Registration {
        final String[] path;
        final Object listener;

        Registration(String[] path, Object listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
