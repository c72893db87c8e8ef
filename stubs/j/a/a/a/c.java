// Stand-in for Play Billing's BillingClient (minified name): purchase flow `a`, purchases query `b`.
package j.a.a.a;

import android.app.Activity;

public abstract class c {
    public abstract g_2 a(Activity activity, f_2 params);

    public abstract h_2.a b(String skuType);
}
