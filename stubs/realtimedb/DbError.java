// Stand-in for the Firebase realtime database's DatabaseError (not served here).
package realtimedb;

public class DbError {
    private final String message;

    public DbError(String message) {
        this.message = message;
    }

    public String getMessage() { return message; }
}
