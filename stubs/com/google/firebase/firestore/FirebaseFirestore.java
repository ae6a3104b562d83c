// Stand-in for Cloud Firestore (com.google.firebase.firestore), which needs Google's servers: the
// documents come from a JSON file, shaped {"<collection>": {"<documentId>": {<fields>}}}. That is
// the classpath resource /firestore.json, unless the system property "firestore.data" names
// another file (read on every get(), so a test may change it between runs). Only the members this
// app calls.
package com.google.firebase.firestore;

public class FirebaseFirestore {

    /** System property: path of a JSON data file used instead of the classpath resource /firestore.json. */
    public static final String DATA_PROPERTY = "firestore.data";

    private static FirebaseFirestore instance;

    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public synchronized void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        if (settings == null) {
            throw new NullPointerException("Provided settings must not be null.");
        }
        this.settings = settings;
    }

    public CollectionReference collection(String collectionPath) {
        if (collectionPath == null || collectionPath.isEmpty()) {
            throw new IllegalArgumentException("Provided collection path must not be null or empty.");
        }
        return new CollectionReference(collectionPath);
    }
}
