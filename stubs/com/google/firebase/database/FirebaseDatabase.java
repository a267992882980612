// Stand-in for the Firebase realtime database's FirebaseDatabase (not served here): one in-process
// tree of values shared by every reference, kept as Firebase keeps it (String, Long, Double,
// Boolean and maps of them; no empty maps).
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static Object root;

    public static FirebaseDatabase getInstance() { return INSTANCE; }

    public DatabaseReference getReference() { return new DatabaseReference(""); }

    /** Empties the tree. */
    public static synchronized void reset() { root = null; }

    static synchronized Object get(List<String> keys) {
        Object node = root;
        for (String key : keys) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return toValue(node);
    }

    static synchronized void set(List<String> keys, Object value) {
        root = put(root, keys, 0, toValue(value));
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> keys, int i, Object value) {
        if (i == keys.size()) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new TreeMap<>();
        Object child = put(map.get(keys.get(i)), keys, i + 1, value);
        if (child == null) {
            map.remove(keys.get(i));
        } else {
            map.put(keys.get(i), child);
        }
        return map.isEmpty() ? null : map;
    }

    /** A fresh copy of a value in stored form: objects become maps of their getters' values. */
    static Object toValue(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && Math.abs(d) < Long.MAX_VALUE) {
                return (long) d;
            }
            return d;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        Map<String, Object> map = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                // Keys are turned into strings here. Firebase itself rejects a map whose keys are
                // not strings.
                putValue(map, String.valueOf(e.getKey()), e.getValue());
            }
        } else {
            // Only getters are read here, and public fields are ignored, unlike Firebase. A List
            // also goes through its getters here, so it is not stored under index keys as Firebase
            // stores it.
            for (Method m : value.getClass().getMethods()) {
                String name = m.getName();
                int skip = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
                if (skip == 0 || name.length() == skip || m.getParameterCount() != 0
                        || Modifier.isStatic(m.getModifiers()) || name.equals("getClass")) {
                    continue;
                }
                try {
                    putValue(map, Character.toLowerCase(name.charAt(skip)) + name.substring(skip + 1),
                            m.invoke(value));
                } catch (ReflectiveOperationException e) {
                    throw new DatabaseException("Failed to read " + name + ": " + e);
                }
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void putValue(Map<String, Object> map, String key, Object value) {
        Object v = toValue(value);
        if (v != null) {
            map.put(key, v);
        }
    }
}
