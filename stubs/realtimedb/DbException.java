// Stand-in for the Firebase realtime database's DatabaseException (not served here): a value that
// can't be converted.
package realtimedb;

public class DbException extends RuntimeException {
    public DbException(String message) {
        super(message);
    }
}
