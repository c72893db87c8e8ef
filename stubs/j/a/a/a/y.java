// Stand-in for Play Billing's purchases-updated receiver (minified name): registered flag `b_3`, holder `c`.
package j.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class y extends BroadcastReceiver {
    public final x c;
    public boolean b_3;

    public y(x holder) {
        this.c = holder;
    }

    // no Play Store on this device sends purchase updates
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
