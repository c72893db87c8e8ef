// Stand-in for the Firebase CompoundWrite (minified name): nodes to write at paths below a location.
package j.c.c.m.x;

import java.util.Map;

import j.c.c.m.z.n_2;

public class c {
    public final Map<String, n_2> a;

    private c(Map<String, n_2> writes) {
        a = writes;
    }

    public static c k(Map<String, n_2> writes) {
        return new c(writes);
    }
}
