/*
 * Stand-in for Cloud Firestore (firebase-firestore), written for this project. It reads a local
 * JSON file instead of a server. The system property "firestore.stand-in.file" names the file,
 * which maps each collection name to its documents, an array of field objects:
 *
 *   {"gps_extra_prms": [{"ad_disable": "0", "interstitial_enable": "1"}]}
 *
 * With no property, an unreadable file or a collection not in the file, get() fails as it does
 * when Firestore can't be reached. The file is read on a background thread on every get(), and
 * listeners added without an executor are called on the main thread.
 */
package com.google.firebase.firestore;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseFirestore {
    public static final String FILE_PROPERTY = "firestore.stand-in.file";

    private static final FirebaseFirestore instance = new FirebaseFirestore();
    static final Executor executor = Executors.newCachedThreadPool();

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
