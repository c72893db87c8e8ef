// Stand-in for the ads SDK's AdSize: the same as j.c.b.b.a.f_2.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize extends j.c.b.b.a.f_2 {
    public static AdSize a(Context context, int width) {
        return new AdSize();
    }
}
