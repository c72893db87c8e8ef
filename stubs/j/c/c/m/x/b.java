// Stand-in for the Firebase ChildEventRegistration (minified name): added, changed and removed children.
package j.c.c.m.x;

import java.util.Collections;
import java.util.Map;

import j.c.c.m.a;

public class b extends k {
    public b(n repo, a listener, String spec) {
        super(repo, listener, spec);
    }

    @Override
    public void a(Object before, Object after) {
        a childListener = (a) listener;
        Map<?, ?> old = before instanceof Map ? (Map<?, ?>) before : Collections.emptyMap();
        Map<?, ?> now = after instanceof Map ? (Map<?, ?>) after : Collections.emptyMap();
        for (Map.Entry<?, ?> child : old.entrySet()) {
            if (!now.containsKey(child.getKey())) {
                post(() -> childListener.e(new j.c.c.m.b(child.getValue())));
            }
        }
        // previousChild follows the map's insertion order rather than Firebase's key ordering, and
        // moved events (c) are never raised.
        String previous = null;
        for (Map.Entry<?, ?> child : now.entrySet()) {
            Object was = old.get(child.getKey());
            String previousChild = previous;
            if (was == null) {
                post(() -> childListener.d(new j.c.c.m.b(child.getValue()), previousChild));
            } else if (!was.equals(child.getValue())) {
                post(() -> childListener.b(new j.c.c.m.b(child.getValue()), previousChild));
            }
            previous = (String) child.getKey();
        }
    }
}
