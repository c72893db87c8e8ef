// Stand-in for AppCompat's AlertController (package-private in the real library): only its dialog parameters `b`.
package h.b.k;

import android.content.DialogInterface;

public class AlertController {
    public static class b {
        // Message.
        public CharSequence h;
        // Negative button.
        public CharSequence k;
        public DialogInterface.OnClickListener l;
    }
}
