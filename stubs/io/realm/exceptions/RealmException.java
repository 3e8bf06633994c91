// Stand-in for Realm's RealmException (in-memory, for running under Robolectric).
package io.realm.exceptions;

public class RealmException extends RuntimeException {
    public RealmException(String message) {
        super(message);
    }
}
