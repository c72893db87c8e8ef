// Stand-in for the Firebase DataSnapshot (minified name): a node's value at one moment.
package j.c.c.m;

import j.c.c.m.z.i;
import j.c.c.m.z.n_2;

public class b {
    public final i a_4;

    public b(Object value) {
        a_4 = new i(new n_2(value));
    }

    // The value (Map, String, Long, Double or Boolean), null where there is no data.
    public Object a() {
        return a_4.f.getValue();
    }
}
