// Stand-in for Realm's RealmObjectProxy (io.realm.internal), part of the in-memory Realm stand-in.
// Real Realm generates proxy subclasses implementing it; the stand-in never does, so the domain
// classes' "instanceof RealmObjectProxy" checks are always false and values stay in their fields.
package io.realm.internal;

public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
