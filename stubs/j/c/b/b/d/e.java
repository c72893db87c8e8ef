// Stand-in for GoogleApiAvailability (minified name): this device has Play services.
package j.c.b.b.d;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class e {
    public static final e d_3 = new e();

    // 0 is success: Play services are available.
    public int b(Context context) {
        return 0;
    }

    // The error dialog for a status code; requestCode is for the resolution, which there is none of here.
    public Dialog d(Activity activity, int code, int requestCode, DialogInterface.OnCancelListener cancelListener) {
        // This is a plain message with no button; the Play services dialog offers a fix.
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are not available (error " + code + ").")
                .setOnCancelListener(cancelListener)
                .create();
    }
}
