// Stand-in for the Firebase realtime database's DatabaseReference (not served here): a path in
// FirebaseDatabase's tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private final List<String> keys = new ArrayList<>();

    DatabaseReference(String path) {
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
    }

    /** The reference at a relative path; '/' separates segments. */
    public DatabaseReference child(String path) {
        return new DatabaseReference(String.join("/", keys) + "/" + path);
    }

    /** Stores a string, number, boolean, map or object (by its public getters); null removes the node. */
    public void setValue(Object value) {
        FirebaseDatabase.set(keys, value);
    }

    /** Gives the listener one read of the current value, on the main thread. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onDataChange(new DataSnapshot(FirebaseDatabase.get(keys))));
    }
}
