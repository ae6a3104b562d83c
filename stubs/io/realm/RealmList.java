// Stand-in for Realm's RealmList (io.realm), part of the in-memory Realm stand-in. The app only
// builds unmanaged lists (new, add, iterate), which a plain ArrayList does.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
