// Stand-in for Realm's RealmObject (io.realm), which needs Android's native library: base class of
// the model classes. An object returned by the in-memory store remembers the store holding it, so
// deleteFromRealm can remove its row. Only the members this app calls.
package io.realm;

public abstract class RealmObject {

    /** The store this object is a row of, or null while it is unmanaged (built with new, or deleted). */
    transient Store store;

    /** Removes this object's row from its Realm. Must run inside a write transaction. */
    public final void deleteFromRealm() {
        Store owner = store;
        if (owner == null) {
            throw new IllegalStateException("Object not managed by Realm, so it cannot be removed.");
        }
        owner.delete(this);
    }
}
