// Stand-in for the ads SDK's AdRequest and its Builder: the same as j.c.b.b.a.e.
package com.google.android.gms.ads;

public class AdRequest extends j.c.b.b.a.e {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
