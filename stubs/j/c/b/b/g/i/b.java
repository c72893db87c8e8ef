// Stand-in for the Play services billing log helper (minified name): e() logs, h() warns.
package j.c.b.b.g.i;

import android.util.Log;

public class b {
    public static void e(String tag, String message) {
        Log.v(tag, message);
    }

    public static void h(String tag, String message) {
        Log.w(tag, message);
    }
}
