// Stand-in for the ads SDK's ad view base (minified name): an empty FrameLayout; a load reports loaded.
package j.c.b.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class i_2 extends FrameLayout {
    private c listener;

    public i_2(Context context) {
        super(context);
    }

    // nothing is loaded, so neither the unit nor the size is used
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(f_2 adSize) {
    }

    public void setAdListener(c listener) {
        this.listener = listener;
    }

    // load: reports loaded on the main looper, the view stays empty
    public void b(e request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.f();
        });
    }

    // destroy, pause, resume: nothing runs
    public void a() {
    }

    public void c() {
    }

    public void d() {
    }
}
