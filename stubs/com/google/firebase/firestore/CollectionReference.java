/* Stand-in for Cloud Firestore (firebase-firestore), written for this project; see FirebaseFirestore for the data source. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class CollectionReference {
    private final String id;

    CollectionReference(String id) {
        this.id = id;
    }

    public Task<QuerySnapshot> get() {
        return Tasks.call(FirebaseFirestore.executor, new Callable<QuerySnapshot>() {
            @Override
            public QuerySnapshot call() throws Exception {
                String path = System.getProperty(FirebaseFirestore.FILE_PROPERTY);
                if (path == null) {
                    throw new IOException("Firestore unavailable: " + FirebaseFirestore.FILE_PROPERTY + " is not set");
                }
                JSONObject root = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
                if (!root.has(id)) {
                    throw new IOException("Firestore unavailable: no collection " + id);
                }
                JSONArray array = root.getJSONArray(id);
                List<DocumentSnapshot> documents = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject fields = array.getJSONObject(i);
                    Map<String, Object> data = new HashMap<>();
                    Iterator<String> keys = fields.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Values stay as org.json gives them, so a nested object is a JSONObject
                        // and a JSON null is JSONObject.NULL, where Firestore gives a Map and
                        // null.
                        data.put(key, fields.get(key));
                    }
                    documents.add(new DocumentSnapshot(data));
                }
                return new QuerySnapshot(documents);
            }
        });
    }
}
