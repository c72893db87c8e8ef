// Stand-in for the Firebase update-children write (minified name): merges the children under a
// reference and completes its task.
package j.c.c.m;

import java.util.Map;

public class f_2 implements Runnable {
    private final g_2 reference;
    private final j.c.c.m.x.c merge;
    private final j.c.c.m.x.z0.g_2 completion;

    // values: the update as the caller gave it (the merge already holds it).
    public f_2(g_2 reference, j.c.c.m.x.c merge, j.c.c.m.x.z0.g_2 completion, Map values) {
        this.reference = reference;
        this.merge = merge;
        this.completion = completion;
    }

    @Override
    public void run() {
        reference.a_4.c(reference.b, merge.a);
        completion.a_4.a(null);
    }
}
