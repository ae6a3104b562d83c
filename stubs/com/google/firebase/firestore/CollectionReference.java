// Stand-in for Firestore's CollectionReference (com.google.firebase.firestore), part of the
// Firestore stand-in: get() reads the collection from the JSON data file (see FirebaseFirestore)
// on a background thread. Only the members this app calls.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class CollectionReference {

    /**
     * String values starting with this are rewritten at read time: the prefix becomes the value of
     * the system property "googleapis.url", the address of the Google APIs stand-in server that a
     * run or test starts on 127.0.0.1 (e.g. "http://127.0.0.1:41234", no trailing slash). Without
     * that property the values are left as they are.
     */
    static final String GOOGLEAPIS_PREFIX = "{googleapis}";
    static final String GOOGLEAPIS_PROPERTY = "googleapis.url";

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable task) {
            Thread thread = new Thread(task, "firestore-stand-in");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final String path;

    CollectionReference(String path) {
        this.path = path;
    }

    /**
     * Reads the collection on a background thread. As with Firestore, listeners added without an
     * executor run on the main thread. A collection missing from the data is an empty snapshot.
     */
    public Task<QuerySnapshot> get() {
        return Tasks.call(BACKGROUND, new Callable<QuerySnapshot>() {
            @Override
            public QuerySnapshot call() throws IOException {
                return read();
            }
        });
    }

    private QuerySnapshot read() throws IOException {
        JsonObject data;
        try (Reader reader = openData()) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        List<QueryDocumentSnapshot> documents = new ArrayList<>();
        JsonElement collection = data == null ? null : data.get(path);
        if (collection != null && collection.isJsonObject()) {
            // Firestore returns a collection's documents ordered by document id.
            Map<String, JsonElement> byId = new TreeMap<>();
            for (Map.Entry<String, JsonElement> document : collection.getAsJsonObject().entrySet()) {
                byId.put(document.getKey(), document.getValue());
            }
            for (Map.Entry<String, JsonElement> document : byId.entrySet()) {
                Map<String, Object> fields = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> field : document.getValue().getAsJsonObject().entrySet()) {
                    fields.put(field.getKey(), toValue(field.getValue()));
                }
                documents.add(new QueryDocumentSnapshot(document.getKey(), fields));
            }
        }
        return new QuerySnapshot(documents);
    }

    private static Reader openData() throws IOException {
        String file = System.getProperty(FirebaseFirestore.DATA_PROPERTY);
        InputStream in = file != null
                ? new FileInputStream(file)
                : FirebaseFirestore.class.getResourceAsStream("/firestore.json");
        if (in == null) {
            throw new IOException("No Firestore data: neither -D" + FirebaseFirestore.DATA_PROPERTY
                    + " nor the classpath resource /firestore.json");
        }
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    /** JSON to Firestore's Java values: Boolean, String, Long (integral numbers), Double, null. */
    private static Object toValue(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            BigDecimal number = primitive.getAsBigDecimal();
            try {
                return number.longValueExact();
            } catch (ArithmeticException notIntegral) {
                return number.doubleValue();
            }
        }
        String text = primitive.getAsString();
        String base = System.getProperty(GOOGLEAPIS_PROPERTY);
        if (base != null && text.startsWith(GOOGLEAPIS_PREFIX)) {
            text = base + text.substring(GOOGLEAPIS_PREFIX.length());
        }
        return text;
    }
}
