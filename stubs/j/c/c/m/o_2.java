// Stand-in for the Firebase Query (minified name): a location in the tree and its listeners.
package j.c.c.m;

import j.c.c.m.x.k;
import j.c.c.m.x.n;
import j.c.c.m.x.s0;

public class o_2 {
    public final n a_4;
    // The path, keys joined by "/" ("" is the root).
    public final String b;

    public o_2(n repo, String path) {
        a_4 = repo;
        b = path;
    }

    // The query spec registrations are made for: here the path.
    public String e() {
        return b;
    }

    public void b(k registration) {
        a_4.a(registration);
    }

    // Value now and on every change.
    public void d(t listener) {
        b(new s0(a_4, listener, e()));
    }

    // Value once.
    public void c(t listener) {
        b(new s0(a_4, new t() {
            @Override
            public void f(b snapshot) {
                g(this);
                listener.f(snapshot);
            }

            @Override
            public void a(c error) {
                g(this);
                listener.a(error);
            }
        }, e()));
    }

    public void a(a listener) {
        b(new j.c.c.m.x.b(a_4, listener, e()));
    }

    /**
     * This method and f remove the listener's registrations at every path, whereas Firebase
     * removes them from this query only.
     */
    public void g(t listener) {
        a_4.b(listener);
    }

    public void f(a listener) {
        a_4.b(listener);
    }
}
