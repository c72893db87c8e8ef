// Stand-in for the ads SDK's AdView: the same empty ad view as j.c.b.b.a.h_2.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends j.c.b.b.a.h_2 {
    public AdView(Context context) {
        super(context);
    }

    public void loadAd(AdRequest request) {
        b(request);
    }
}
