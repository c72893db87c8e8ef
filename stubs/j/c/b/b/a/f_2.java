// Stand-in for the ads SDK's ad size (minified name): the adaptive banner size, not used by the empty ad view.
package j.c.b.b.a;

import android.content.Context;

public class f_2 {
    public static f_2 a(Context context, int width) {
        return new f_2();
    }
}
