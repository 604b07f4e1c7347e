// Stand-in for Cloud Firestore (not served): a document that a query found.
package com.google.firebase.firestore;

public class DocumentSnapshot {
    private final String id;

    DocumentSnapshot(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
