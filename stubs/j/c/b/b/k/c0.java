// Stand-in for the Play services task implementation (minified name): a task whose success and
// failure listeners run on the given executor once it completes.
package j.c.b.b.k;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class c0<T> extends h_2<T> {
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean done;
    private T result;
    private Exception error;

    public void d(Executor executor, e<? super T> listener) {
        whenDone(() -> {
            if (error == null) executor.execute(() -> listener.a(result));
        });
    }

    public void c(Executor executor, d listener) {
        whenDone(() -> {
            if (error != null) executor.execute(() -> listener.a(error));
        });
    }

    // Completes the task with a result.
    public void a(T value) {
        // Completing twice is allowed and overwrites the result; Play services tasks throw when
        // completed again.
        result = value;
        finish();
    }

    // Completes the task with a failure.
    public void b(Exception exception) {
        error = exception;
        finish();
    }

    private synchronized void whenDone(Runnable action) {
        if (done) action.run();
        else waiting.add(action);
    }

    private synchronized void finish() {
        done = true;
        for (Runnable action : waiting) action.run();
        waiting.clear();
    }
}
