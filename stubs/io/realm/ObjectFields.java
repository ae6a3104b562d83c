// Part of the stand-in for Realm (io.realm), which needs Android's native library: reflection
// helpers of the in-memory object store. A model's columns are the fields its own class (and its
// superclasses below RealmObject) declare, excluding static and transient ones.
package io.realm;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ObjectFields {

    private static final Map<Class<?>, List<Field>> COLUMNS = new HashMap<>();

    private ObjectFields() {
    }

    /** The column fields of a model class, made accessible. */
    static synchronized List<Field> columns(Class<?> type) {
        List<Field> fields = COLUMNS.get(type);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            fields = Collections.unmodifiableList(fields);
            COLUMNS.put(type, fields);
        }
        return fields;
    }

    /** The column named fieldName, as in Realm queries. */
    static Field column(Class<?> type, String fieldName) {
        for (Field field : columns(type)) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '"
                + type.getSimpleName() + "'.");
    }

    /** The @PrimaryKey column, or null if the class has none. */
    static Field primaryKey(Class<?> type) {
        for (Field field : columns(type)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Copies every column value of from into to (same class). */
    static void copy(Object from, Object to) {
        try {
            for (Field field : columns(from.getClass())) {
                field.set(to, field.get(from));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new instance of the object's class holding the same column values. */
    @SuppressWarnings("unchecked")
    static <E> E duplicate(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            copy(object, copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Cannot copy " + object.getClass().getName()
                    + " into Realm: it needs a constructor without arguments.", e);
        }
    }

    /** The object itself followed by its column values: equal only for the same object in the same state. */
    static List<Object> state(Object object) {
        List<Object> state = new ArrayList<>();
        state.add(object);
        for (Field field : columns(object.getClass())) {
            state.add(get(field, object));
        }
        return state;
    }
}
