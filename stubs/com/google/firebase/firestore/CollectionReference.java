// Stand-in for Cloud Firestore (not served): a collection of this process's documents.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Map;

public class CollectionReference extends Query {
    CollectionReference(Map<String, Map<String, Object>> documents) {
        super(documents, new ArrayList<>(), Integer.MAX_VALUE);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(documents, id);
    }
}
