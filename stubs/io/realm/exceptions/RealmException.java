// Stand-in for Realm's RealmException (io.realm.exceptions), part of the in-memory Realm
// stand-in: thrown when an object cannot be copied into the store (e.g. no no-argument constructor).
package io.realm.exceptions;

public class RealmException extends RuntimeException {

    public RealmException(String message, Throwable cause) {
        super(message, cause);
    }
}
