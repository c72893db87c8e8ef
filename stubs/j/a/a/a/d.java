// Stand-in for Play Billing's BillingClientImpl (minified name). This device has no Play Store billing
// service: the setup reports billing unavailable, the purchase flow too, and the purchases query holds
// only what a test puts into `purchases` (empty: unpaid).
package j.a.a.a;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class d extends c {
    // test hook: purchases the purchases query reports
    public static final List<h_2> purchases = new ArrayList<>();

    public int a_4; // 0 disconnected, 1 connecting, 2 connected, 3 closed
    public final String b_3 = "2.0.0";
    public final x d_3;
    public final Context e;
    public Object f; // the billing service: never bound here
    public a g;
    public boolean h; // subscriptions supported
    public boolean l; // consume supported
    public ExecutorService q;

    /**
     * The pending-purchases flag and the purchases listener are ignored, so no purchase update
     * ever reaches the app; the real client delivers updates to that listener.
     */
    public d(boolean enablePendingPurchases, Context context, i_2 listener) {
        this.e = context;
        this.d_3 = new x(context);
    }

    // the service connection; a bind finds no billing service behind it
    public class a implements ServiceConnection {
        public final Object f = new Object();
        public e h;
        public boolean g;

        public a(e listener, Object unused) {
            this.h = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A connection still reports the service unavailable and leaves the client
            // disconnected, where the real client would finish its setup as connected.
            a_4 = 0;
            synchronized (f) {
                if (!g && h != null) h.a(v.c);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    public boolean c() {
        return a_4 == 2 && f != null && g != null;
    }

    // runs the call off the main thread; the timeout action runs if it has not finished in time
    public Future<?> e(Callable<?> call, long timeout, Runnable onTimeout) {
        if (q == null) q = Executors.newSingleThreadExecutor();
        try {
            Future<?> future = q.submit(call);
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (!future.isDone()) {
                    future.cancel(true);
                    onTimeout.run();
                }
            }, timeout);
            return future;
        } catch (Exception ex) {
            return null;
        }
    }

    // the result of a request that could not be started
    public g_2 g() {
        return v.m;
    }

    @Override
    public g_2 a(Activity activity, f_2 params) {
        return v.c;
    }

    @Override
    public h_2.a b(String skuType) {
        return new h_2.a(v.l, new ArrayList<>(purchases));
    }
}
