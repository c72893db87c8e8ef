// Stand-in for Play Billing's consume call (minified name): there is no billing service to consume with.
package j.a.a.a;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public class d0 implements Callable<Void> {
    private final b listener;

    public d0(d client, a params, b listener) {
        // The purchase token is ignored; nothing is consumed.
        this.listener = listener;
    }

    @Override
    public Void call() {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(v.c));
        return null;
    }
}
