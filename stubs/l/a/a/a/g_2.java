// Stand-in for the font context wrapper (minified name): viewpump's ViewPumpContextWrapper.
package l.a.a.a;

import android.content.Context;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class g_2 {
    public static Context a(Context base) {
        return ViewPumpContextWrapper.wrap(base);
    }
}
