// Stand-in for a merged helper class (minified name): `j_2` holds the static helpers the files call.
package h.b.k;

import android.app.Notification;
import android.os.Bundle;

public class p_2 {
    public static class j_2 {
        // the notification's extras
        public static Bundle l0(Notification notification) {
            return notification.extras;
        }

        // whether the card payment SDK was initialised (its key holder set)
        public static boolean W1() {
            return i.a.a.b.c != null;
        }
    }
}
