// Stand-in for the ads SDK's banner ad view (minified name): the empty ad view of i_2.
package j.c.b.b.a;

import android.content.Context;

public class h_2 extends i_2 {
    public h_2(Context context) {
        super(context);
    }
}
