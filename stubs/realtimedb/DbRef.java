// Stand-in for the Firebase realtime database's DatabaseReference (not served here): a path in
// Db's tree.
package realtimedb;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class DbRef {
    private final List<String> keys = new ArrayList<>();

    DbRef(String path) {
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
    }

    /** The reference at a relative path; '/' separates segments. */
    public DbRef child(String path) {
        return new DbRef(String.join("/", keys) + "/" + path);
    }

    /** Stores a string, number, boolean, map or object (by its public getters); null removes the node. */
    public void setValue(Object value) {
        Db.set(keys, value);
    }

    /** Gives the listener one read of the current value, on the main thread. */
    public void addValueListener(final DbValueListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onDataChange(new DbSnapshot(Db.get(keys))));
    }
}
