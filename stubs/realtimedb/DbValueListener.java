// Stand-in for the Firebase realtime database's ValueEventListener (not served here).
package realtimedb;

public interface DbValueListener {
    void onDataChange(DbSnapshot snapshot);

    void onError(DbError error);
}
