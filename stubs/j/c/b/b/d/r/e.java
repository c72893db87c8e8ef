// Stand-in for Play services' ads log helper (minified name): K2 logs an error.
package j.c.b.b.d.r;

import android.util.Log;

public class e {
    public static void K2(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
