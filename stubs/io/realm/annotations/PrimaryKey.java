// Stand-in for Realm's @PrimaryKey (io.realm.annotations), part of the in-memory Realm stand-in:
// marks the field whose value identifies a row, so copyToRealmOrUpdate replaces instead of adding.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
