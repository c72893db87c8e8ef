// Stand-in for Play Billing's broadcast manager (minified name): context `a`, purchases receiver `b_3`.
package j.a.a.a;

import android.content.Context;

public class x {
    public final Context a;
    public final y b_3;

    public x(Context context) {
        this.a = context;
        this.b_3 = new y(this);
    }

    // unregisters the receiver if it was registered
    public void a() {
        if (b_3.b_3) {
            a.unregisterReceiver(b_3);
            b_3.b_3 = false;
        }
    }
}
