// Stand-in for the ads SDK's interstitial ad (minified name): loads nothing; show opens and closes at once.
package j.c.b.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class k_2 {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private c listener;
    private boolean loading, loaded;

    public k_2(Context context) {
    }

    // ad unit id: not used
    public void e(String adUnitId) {
    }

    public void d(c listener) {
        this.listener = listener;
    }

    // load: loading now, loaded on the main looper
    public void c(e request) {
        loading = true;
        // Every load succeeds; the ads SDK can fail a load with an error code.
        handler.post(() -> {
            loading = false;
            loaded = true;
            if (listener != null) listener.f();
        });
    }

    public boolean a() {
        return loaded;
    }

    public boolean b() {
        return loading;
    }

    // show: reports opened, then closed
    public void g() {
        if (!loaded) return;
        loaded = false;
        handler.post(() -> {
            if (listener != null) {
                listener.g();
                listener.a();
            }
        });
    }
}
