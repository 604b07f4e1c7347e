// Stand-in for Cloud Firestore (not served): one document of this process's store; the task is
// already complete.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final Map<String, Map<String, Object>> documents;
    private final String id;

    DocumentReference(Map<String, Map<String, Object>> documents, String id) {
        this.documents = documents;
        this.id = id;
    }

    public Task<Void> set(Map<String, Object> data) {
        synchronized (documents) {
            documents.put(id, new HashMap<>(data));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> update(Map<String, Object> data) {
        synchronized (documents) {
            Map<String, Object> fields = documents.get(id);
            if (fields == null) {
                // Firestore fails update on a missing document with a not-found
                // FirebaseFirestoreException; this stub uses IllegalStateException.
                return Tasks.forException(new IllegalStateException("No document " + id));
            }
            fields.putAll(data);
        }
        return Tasks.forResult(null);
    }
}
