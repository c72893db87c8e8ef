// Stand-in for the Firebase ValidationPath (minified name): the depth limit of the paths a value is written to.
package j.c.c.m.x;

import java.util.Map;

public class r0 {
    public static void e(String path, Object value) {
        if (value instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                e(path + "/" + child.getKey(), child.getValue());
            }
        } else if (path.split("/").length > 32) {
            throw new IllegalArgumentException("Path specified exceeds the maximum depth of 32: " + path);
        }
    }
}
