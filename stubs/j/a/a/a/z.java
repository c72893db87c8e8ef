// Stand-in for Play Billing's SKU details query (minified name): no billing service, so no SKU details.
package j.a.a.a;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.Callable;

public class z implements Callable<Void> {
    private final k_2 listener;

    public z(d client, String skuType, List<String> skuList, String unused, k_2 listener) {
        // The SKU type and list are ignored; no query is sent.
        this.listener = listener;
    }

    @Override
    public Void call() {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(v.c, null));
        return null;
    }
}
