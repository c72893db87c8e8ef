// Stand-in for the Firebase ValueEventRegistration (minified name): the value when added and on every change.
package j.c.c.m.x;

import j.c.c.m.t;

public class s0 extends k {
    public s0(n repo, t listener, String spec) {
        super(repo, listener, spec);
    }

    @Override
    public void a(Object before, Object after) {
        post(() -> ((t) listener).f(new j.c.c.m.b(after)));
    }
}
