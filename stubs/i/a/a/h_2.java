// Stand-in for the card payment SDK's charge runner (minified name): every charge is declined through
// the callback, on the main looper.
package i.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import i.a.a.n.c;

public class h_2 {
    private final a.a_2 callback;

    public h_2(Context context, c charge, a.a_2 callback) {
        // The context and charge are ignored; nothing is sent for payment.
        this.callback = callback;
    }

    public void b() {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.a(new Exception("The card was declined."), new g_2()));
    }
}
