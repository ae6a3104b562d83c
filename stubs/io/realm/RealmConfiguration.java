// Stand-in for Realm's RealmConfiguration (io.realm), part of the in-memory Realm stand-in: names
// the Realm file, in the files folder of the Context given to Realm.init. Only the members this
// app calls.
package io.realm;

import java.io.File;

public class RealmConfiguration {

    private final String path;

    private RealmConfiguration(String path) {
        this.path = path;
    }

    /** The Realm file this configuration opens; it keys the in-memory store. */
    String path() {
        return path;
    }

    public static class Builder {

        private final File directory;
        private String name = "default.realm";

        public Builder() {
            directory = Realm.filesDir();
        }

        public Builder name(String name) {
            if (name == null || name.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.name = name;
            return this;
        }

        /** An in-memory store has no schema versions to migrate, so there is never anything to delete. */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(directory, name).getAbsolutePath());
        }
    }
}
