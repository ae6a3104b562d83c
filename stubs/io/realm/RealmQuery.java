// Stand-in for Realm's RealmQuery (io.realm), part of the in-memory Realm stand-in: equality
// filters and one sort over the stored objects of one model class (or over earlier results).
// Field names are the model's declared field names. Only the members this app calls.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {

    final Store store;
    private final Class<E> type;
    /** Results this query narrows down, or null to start from all stored objects of the type. */
    private final RealmResults<E> base;
    private final List<Field> equalFields = new ArrayList<>();
    private final List<Object> equalValues = new ArrayList<>();
    private Field sortField;
    private Sort sortOrder;

    RealmQuery(Store store, Class<E> type, RealmResults<E> base) {
        this.store = store;
        this.type = type;
        this.base = base;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addEqualTo(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return addEqualTo(fieldName, value);
    }

    private RealmQuery<E> addEqualTo(String fieldName, Object value) {
        equalFields.add(ObjectFields.column(type, fieldName));
        equalValues.add(value);
        return this;
    }

    /** Sorts by one String or numeric field; nulls come first in ascending order. */
    public RealmQuery<E> sort(String fieldName, Sort order) {
        sortField = ObjectFields.column(type, fieldName);
        sortOrder = order;
        return this;
    }

    /** The first matching stored object, or null. */
    public E findFirst() {
        List<E> matches = evaluate();
        return matches.isEmpty() ? null : matches.get(0);
    }

    /** Live results: they re-run this query after later changes to the store. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    Class<E> type() {
        return type;
    }

    /** Runs the query now: the matching stored objects, in order. */
    List<E> evaluate() {
        synchronized (store) {
            List<E> source = base != null ? base.rows() : store.rows(type);
            List<E> matches = new ArrayList<>();
            for (E row : source) {
                if (matches(row)) {
                    matches.add(row);
                }
            }
            if (sortField != null) {
                Comparator<E> comparator = new Comparator<E>() {
                    @Override
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    public int compare(E a, E b) {
                        Comparable x = (Comparable) ObjectFields.get(sortField, a);
                        Comparable y = (Comparable) ObjectFields.get(sortField, b);
                        if (x == null || y == null) {
                            return x == y ? 0 : (x == null ? -1 : 1);
                        }
                        return x.compareTo(y);
                    }
                };
                Collections.sort(matches, sortOrder == Sort.DESCENDING ? Collections.reverseOrder(comparator) : comparator);
            }
            return Collections.unmodifiableList(matches);
        }
    }

    private boolean matches(E row) {
        for (int i = 0; i < equalFields.size(); i++) {
            if (!Objects.equals(ObjectFields.get(equalFields.get(i), row), equalValues.get(i))) {
                return false;
            }
        }
        return true;
    }
}
