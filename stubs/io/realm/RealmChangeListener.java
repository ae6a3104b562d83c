// Stand-in for Realm's RealmChangeListener (io.realm), part of the in-memory Realm stand-in:
// called with the live results after a commit changed them.
package io.realm;

public interface RealmChangeListener<T> {

    void onChange(T t);
}
