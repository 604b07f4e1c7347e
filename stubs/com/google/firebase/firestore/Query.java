// Stand-in for Cloud Firestore (not served): equality filters and a limit over one collection's
// documents; the task is already complete.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    final Map<String, Map<String, Object>> documents;
    private final List<Object[]> filters;
    private final int limit;

    Query(Map<String, Map<String, Object>> documents, List<Object[]> filters, int limit) {
        this.documents = documents;
        this.filters = filters;
        this.limit = limit;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Object[]> more = new ArrayList<>(filters);
        more.add(new Object[]{field, value});
        return new Query(documents, more, limit);
    }

    /**
     * Firestore rejects a limit that is not positive. This stub takes any value, and zero or less
     * finds nothing.
     */
    public Query limit(int limit) {
        return new Query(documents, filters, limit);
    }

    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> found = new ArrayList<>();
        synchronized (documents) {
            for (Map.Entry<String, Map<String, Object>> document : documents.entrySet()) {
                boolean matches = found.size() < limit;
                for (Object[] filter : filters) {
                    matches &= Objects.equals(document.getValue().get((String) filter[0]), filter[1]);
                }
                if (matches) {
                    found.add(new DocumentSnapshot(document.getKey()));
                }
            }
        }
        return Tasks.forResult(new QuerySnapshot(found));
    }
}
