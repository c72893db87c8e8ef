// Stand-in for the ads SDK's rewarded video ad implementation (minified name): a load reports loaded;
// a show opens, plays, completes, rewards and closes at once.
package j.c.b.b.g.a;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import j.c.b.b.a.e;

public class gh implements j.c.b.b.a.b0.b {
    public final Object c = new Object();
    public final Listener d = new Listener();
    public final Remote a = new Remote();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;

    public static class Listener {
        public j.c.b.b.a.b0.c f;
    }

    public void c(j.c.b.b.a.b0.c listener) {
        d.f = listener;
    }

    public boolean a() {
        return loaded;
    }

    public void b(String adUnitId, e request) {
        handler.post(() -> {
            loaded = true;
            if (d.f != null) d.f.E0();
        });
    }

    public class Remote {
        // show
        public void B() throws RemoteException {
            if (!loaded) return;
            loaded = false;
            handler.post(() -> {
                j.c.b.b.a.b0.c listener = d.f;
                if (listener == null) return;
                // All five events run in one task with no video; with the ads SDK they follow real
                // playback, which can close unrewarded.
                listener.u0();
                listener.H();
                listener.t0();
                listener.F0(new yg());
                listener.r0();
            });
        }

        // destroy
        public void U6(j.c.b.b.e.b<?> context) {
            loaded = false;
        }

        // pause, resume: nothing runs
        public void K3(j.c.b.b.e.b<?> context) {
        }

        public void X1(j.c.b.b.e.b<?> context) {
        }
    }
}
