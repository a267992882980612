// Stand-in for the Firebase realtime database's DatabaseException (not served here): a value that
// can't be converted.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
