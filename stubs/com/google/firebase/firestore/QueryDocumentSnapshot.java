// Stand-in for Firestore's QueryDocumentSnapshot (com.google.firebase.firestore), part of the
// Firestore stand-in: one document read from the JSON data file. Only the members this app calls.
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot {

    private final String id;
    private final Map<String, Object> fields;

    QueryDocumentSnapshot(String id, Map<String, Object> fields) {
        this.id = id;
        this.fields = fields;
    }

    public String getId() {
        return id;
    }

    /** The field's value (String, Boolean, Long, Double, Map, List), or null if it is absent. */
    public Object get(String field) {
        return fields.get(field);
    }

    /** The field as a Boolean, or null if absent; a field of another type is an error, as in Firestore. */
    public Boolean getBoolean(String field) {
        Object value = fields.get(field);
        if (value != null && !(value instanceof Boolean)) {
            throw new RuntimeException("Field '" + field + "' is not a java.lang.Boolean");
        }
        return (Boolean) value;
    }
}
