// Stand-in for the Firebase Pair of a write's task and completion listener (minified name): the task.
package j.c.c.m.x.z0;

import j.c.b.b.k.c0;

public class g_2 {
    public final c0<Void> a_4 = new c0<>();
}
