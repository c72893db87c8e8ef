// Stand-in for the Firebase Repo (minified name): the in-memory tree (maps, strings, numbers, booleans),
// its registrations, and the writes that change it and raise their events; the backend is out of reach
// while its file is missing.
package j.c.c.m.x;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import j.c.c.m.z.n_2;

public class n {
    private final List<k> registrations = new ArrayList<>();
    // Registrations not answered yet: the backend was out of reach when they were made.
    private final List<k> waiting = new ArrayList<>();
    private final String file;
    private boolean loaded;
    private Object root;

    // The backend is a JSON file; no file named, no data. While the named file does not exist the
    // backend is out of reach: nothing is answered until a connect (e()) finds the file again.
    public n(String file) {
        this.file = file;
        e();
    }

    // Connects: loads the tree at the first reach and answers the registrations that waited.
    public void e() {
        if (file != null && !Files.exists(Paths.get(file))) return;
        if (!loaded && file != null) {
            try {
                root = plain(new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new IllegalStateException("Cannot load database file " + file, e);
            }
        }
        loaded = true;
        List<k> answered = new ArrayList<>(waiting);
        waiting.clear();
        for (k registration : childFirst(answered)) registration.a(null, valueAt(root, registration.path));
    }

    // Runs a write (scheduleNow).
    public void q(Runnable write) {
        // Runs on the caller's thread, not on Firebase's own database thread.
        write.run();
    }

    // Adds a registration and raises its events for the value there now, once the backend is in reach.
    // It is answered from the main looper, with the registrations added beside it.
    public void a(k registration) {
        registrations.add(registration);
        waiting.add(registration);
        new Handler(Looper.getMainLooper()).post(this::e);
    }

    // Removes the registrations of a listener.
    public void b(Object listener) {
        registrations.removeIf(registration -> registration.listener == listener);
    }

    // Writes each node at path/key (a key "" is path itself; a null value removes) and raises the
    // events of the registrations whose value changed.
    public void c(String path, Map<String, n_2> writes) {
        // Writes change only the in-memory tree and are never saved back to the file.
        Object before = root;
        for (Map.Entry<String, n_2> write : writes.entrySet()) {
            root = put(root, keys(path + "/" + write.getKey()), 0, write.getValue().getValue());
        }
        for (k registration : childFirst(registrations)) {
            Object was = valueAt(before, registration.path);
            Object now = valueAt(root, registration.path);
            if (!Objects.equals(was, now)) registration.a(was, now);
        }
    }

    public boolean d(k registration) {
        return registrations.contains(registration);
    }

    // As in the real database, child events come before value events for the same data.
    private static List<k> childFirst(List<k> list) {
        List<k> ordered = new ArrayList<>();
        for (k registration : list) if (registration instanceof b) ordered.add(registration);
        for (k registration : list) if (!(registration instanceof b)) ordered.add(registration);
        return ordered;
    }

    private static String[] keys(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) keys.add(key);
        }
        return keys.toArray(new String[0]);
    }

    private static Object valueAt(Object node, String path) {
        for (String key : keys(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    // Copies the maps along the path, so values handed out before stay as they were.
    private static Object put(Object node, String[] keys, int index, Object value) {
        // A value is stored as given, so Integers stay Integers and nested nulls or empty maps are
        // kept, whereas Firebase reads back Longs and drops empty children.
        if (index == keys.length) return value;
        Map<String, Object> copy = new LinkedHashMap<>();
        if (node instanceof Map) copy.putAll((Map<String, Object>) node);
        Object child = put(copy.get(keys[index]), keys, index + 1, value);
        if (child == null) copy.remove(keys[index]);
        else copy.put(keys[index], child);
        return copy.isEmpty() ? null : copy;
    }

    private static Object plain(Object json) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = plain(object.get(key));
                if (value != null) map.put(key, value);
            }
            return map.isEmpty() ? null : map;
        }
        if (json instanceof Integer) return ((Integer) json).longValue();
        // JSON arrays stay JSONArray objects here, whereas Firebase gives back a List.
        return json == JSONObject.NULL ? null : json;
    }
}
