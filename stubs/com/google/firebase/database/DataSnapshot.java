package com.google.firebase.database;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Realtime Database's DataSnapshot: a node of the in-memory tree as it was
 * when the snapshot was taken (stored maps are never changed, so holding the node is a copy).
 */
public class DataSnapshot {

    private final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    public String getKey() {
        return key;
    }

    /** String, Long, Double, Boolean, Map (in key order) or List; null when the node is absent. */
    public Object getValue() {
        if (!(node instanceof Map)) return node;
        Map<String, Object> map = FirebaseDatabase.children(node);
        int size = listSize(map);
        if (size >= 0) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < size; i++) list.add(new DataSnapshot(null, map.get(String.valueOf(i))).getValue());
            return list;
        }
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) copy.put(e.getKey(), new DataSnapshot(e.getKey(), e.getValue()).getValue());
        return copy;
    }

    /** The node mapped onto type's fields by Gson; keys the class lacks are ignored. */
    public <T> T getValue(Class<T> type) {
        return node == null ? null : FirebaseDatabase.GSON.fromJson(toJson(node), type);
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> list = new ArrayList<>();
        for (Map.Entry<String, Object> e : FirebaseDatabase.children(node).entrySet()) {
            list.add(new DataSnapshot(e.getKey(), e.getValue()));
        }
        return list;
    }

    private static JsonElement toJson(Object node) {
        if (node instanceof String) return new JsonPrimitive((String) node);
        if (node instanceof Boolean) return new JsonPrimitive((Boolean) node);
        if (node instanceof Number) return new JsonPrimitive((Number) node);
        Map<String, Object> map = FirebaseDatabase.children(node);
        int size = listSize(map);
        if (size >= 0) {
            JsonArray array = new JsonArray();
            for (int i = 0; i < size; i++) {
                Object child = map.get(String.valueOf(i));
                array.add(child == null ? JsonNull.INSTANCE : toJson(child));
            }
            return array;
        }
        JsonObject object = new JsonObject();
        for (Map.Entry<String, Object> e : map.entrySet()) object.add(e.getKey(), toJson(e.getValue()));
        return object;
    }

    /** Like Firebase, reads a map as a list when all keys are indexes and most of them are used. */
    private static int listSize(Map<String, Object> map) {
        int max = -1;
        for (String k : map.keySet()) {
            Integer i = FirebaseDatabase.intKey(k);
            if (i == null || i < 0) return -1;
            max = Math.max(max, i);
        }
        return max < 2 * map.size() ? max + 1 : -1;
    }
}
