// Stand-in for Realm's Sort (io.realm), part of the in-memory Realm stand-in: sort direction of a query.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
