// Part of the stand-in for Realm (io.realm), which needs Android's native library: the in-memory
// object store behind one Realm file (files folder + configuration name). Rows are the stored
// model objects themselves, one list per model class. Writes need the write lock, taken by
// beginWrite and released by commitWrite or cancelWrite (one writer at a time, as in Realm);
// everything else synchronizes on the store.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

final class Store {

    /** One store per Realm file path, for the whole run. */
    private static final Map<String, Store> STORES = new HashMap<>();

    private final ReentrantLock writeLock = new ReentrantLock();
    private Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    /** Live results that have change listeners, checked after each commit (by identity: results are lists). */
    private final Set<RealmResults<?>> watched = Collections.newSetFromMap(new IdentityHashMap<RealmResults<?>, Boolean>());
    /** Bumped by every insert, delete, commit and cancel, so live results know to re-run their query. */
    private long version;

    /** What the transaction in progress started from, restored by cancelWrite. */
    private Map<Class<?>, List<RealmObject>> savedTables;
    private Map<RealmObject, RealmObject> savedValues;

    static Store at(String path) {
        synchronized (STORES) {
            Store store = STORES.get(path);
            if (store == null) {
                store = new Store();
                STORES.put(path, store);
            }
            return store;
        }
    }

    void beginWrite() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writeLock.lock();
        synchronized (this) {
            savedTables = copyOf(tables);
            savedValues = new IdentityHashMap<>();
            for (List<RealmObject> rows : tables.values()) {
                for (RealmObject row : rows) {
                    savedValues.put(row, ObjectFields.duplicate(row));
                }
            }
        }
    }

    void commitWrite() {
        requireWrite();
        synchronized (this) {
            savedTables = null;
            savedValues = null;
            version++;
            for (RealmResults<?> results : new ArrayList<>(watched)) {
                results.notifyIfChanged();
            }
        }
        writeLock.unlock();
    }

    void cancelWrite() {
        requireWrite();
        synchronized (this) {
            for (List<RealmObject> rows : tables.values()) {
                for (RealmObject row : rows) {
                    row.store = null;
                }
            }
            tables = savedTables;
            for (List<RealmObject> rows : tables.values()) {
                for (RealmObject row : rows) {
                    row.store = this;
                }
            }
            for (Map.Entry<RealmObject, RealmObject> saved : savedValues.entrySet()) {
                ObjectFields.copy(saved.getValue(), saved.getKey());
            }
            savedTables = null;
            savedValues = null;
            version++;
        }
        writeLock.unlock();
    }

    /**
     * Inserts a copy of object, or, if a row has the same primary key, copies object's values into
     * that row (so references to the stored object see the update). Returns the stored object.
     */
    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> E copyOrUpdate(E object) {
        requireWrite();
        if (object.store == this) {
            return object;
        }
        List<RealmObject> rows = table(object.getClass());
        Field key = ObjectFields.primaryKey(object.getClass());
        if (key != null) {
            Object id = ObjectFields.get(key, object);
            for (RealmObject row : rows) {
                if (Objects.equals(ObjectFields.get(key, row), id)) {
                    ObjectFields.copy(object, row);
                    version++;
                    return (E) row;
                }
            }
        }
        E copy = ObjectFields.duplicate(object);
        copy.store = this;
        rows.add(copy);
        version++;
        return copy;
    }

    synchronized void delete(RealmObject object) {
        requireWrite();
        for (Iterator<RealmObject> rows = table(object.getClass()).iterator(); rows.hasNext(); ) {
            if (rows.next() == object) {
                rows.remove();
            }
        }
        object.store = null;
        version++;
    }

    /** A copy of the rows of one model class, in insertion order. */
    @SuppressWarnings("unchecked")
    synchronized <E> List<E> rows(Class<E> type) {
        return new ArrayList<>((List<E>) table(type));
    }

    synchronized long version() {
        return version;
    }

    synchronized void watch(RealmResults<?> results) {
        watched.add(results);
    }

    synchronized void unwatch(RealmResults<?> results) {
        watched.remove(results);
    }

    private void requireWrite() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    private List<RealmObject> table(Class<?> type) {
        List<RealmObject> rows = tables.get(type);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(type, rows);
        }
        return rows;
    }

    private static Map<Class<?>, List<RealmObject>> copyOf(Map<Class<?>, List<RealmObject>> tables) {
        Map<Class<?>, List<RealmObject>> copy = new HashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
            copy.put(table.getKey(), new ArrayList<>(table.getValue()));
        }
        return copy;
    }
}
