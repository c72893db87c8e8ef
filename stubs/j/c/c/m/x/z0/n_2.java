// Stand-in for the Firebase Validation (minified name): writable locations and keys.
package j.c.c.m.x.z0;

import java.util.LinkedHashMap;
import java.util.Map;

public class n_2 {
    // No writes below .info.
    public static void e(String path) {
        if (path.startsWith(".info")) {
            throw new IllegalArgumentException("Invalid write location: " + path);
        }
    }

    // Keys must not be empty or hold . # $ [ ] /.
    public static void d(Object value) {
        if (value instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                key(String.valueOf(child.getKey()));
                d(child.getValue());
            }
        }
    }

    // The update's nodes by the relative path each key names ("/" may join keys).
    public static Map<String, j.c.c.m.z.n_2> a(String path, Map<String, Object> update) {
        e(path);
        Map<String, j.c.c.m.z.n_2> nodes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : update.entrySet()) {
            // Overlapping paths in one update are not refused, unlike Firebase.
            for (String key : child.getKey().split("/")) key(key);
            d(child.getValue());
            nodes.put(child.getKey(), new j.c.c.m.z.n_2(child.getValue()));
        }
        return nodes;
    }

    private static void key(String key) {
        // Every key holding '.' is refused, so Firebase's special keys such as .priority or .sv
        // fail here too.
        if (key.isEmpty() || key.matches(".*[.#$\\[\\]/].*")) {
            throw new IllegalArgumentException("Invalid key: " + key);
        }
    }
}
