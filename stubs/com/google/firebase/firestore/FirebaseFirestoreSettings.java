// Stand-in for Firestore's FirebaseFirestoreSettings (com.google.firebase.firestore), part of the
// Firestore stand-in that reads its documents from a JSON file. Only the members this app calls.
package com.google.firebase.firestore;

public final class FirebaseFirestoreSettings {

    /** Recorded only: the JSON data has no timestamp values, so it changes nothing. */
    private final boolean timestampsInSnapshotsEnabled;

    private FirebaseFirestoreSettings(boolean timestampsInSnapshotsEnabled) {
        this.timestampsInSnapshotsEnabled = timestampsInSnapshotsEnabled;
    }

    public static final class Builder {

        private boolean timestampsInSnapshotsEnabled;

        public Builder setTimestampsInSnapshotsEnabled(boolean enabled) {
            this.timestampsInSnapshotsEnabled = enabled;
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings(timestampsInSnapshotsEnabled);
        }
    }
}
