// Stand-in for the Firebase EventRegistration (minified name): a listener at a path whose events are
// posted to the main looper while it stays registered.
package j.c.c.m.x;

import android.os.Handler;
import android.os.Looper;

public abstract class k {
    public final n repo;
    public final Object listener;
    public final String path;

    public k(n repo, Object listener, String path) {
        this.repo = repo;
        this.listener = listener;
        this.path = path;
    }

    // Raises the events for the value at path going from before to after (before is null when added).
    public abstract void a(Object before, Object after);

    protected void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (repo.d(this)) event.run();
        });
    }
}
