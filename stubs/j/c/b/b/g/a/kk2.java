// Stand-in for the ads SDK's mobile-ads entry point (minified name): hands out the rewarded video ad.
package j.c.b.b.g.a;

import android.content.Context;

public class kk2 {
    private static final kk2 instance = new kk2();

    public static kk2 d() {
        return instance;
    }

    public j.c.b.b.a.b0.b a(Context context) {
        return new gh();
    }
}
