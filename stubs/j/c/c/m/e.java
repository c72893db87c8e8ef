// Stand-in for the Firebase set-value write (minified name): writes a node at a reference and completes its task.
package j.c.c.m;

import java.util.Collections;

import j.c.c.m.z.n_2;

public class e implements Runnable {
    private final g_2 reference;
    private final n_2 node;
    private final j.c.c.m.x.z0.g_2 completion;

    public e(g_2 reference, n_2 node, j.c.c.m.x.z0.g_2 completion) {
        this.reference = reference;
        this.node = node;
        this.completion = completion;
    }

    @Override
    public void run() {
        reference.a_4.c(reference.b, Collections.singletonMap("", node));
        // The task completes at once with success, with no wait for a server.
        completion.a_4.a(null);
    }
}
