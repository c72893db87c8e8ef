// Stand-in for the ads SDK's AdListener: the same as j.c.b.b.a.c.
package com.google.android.gms.ads;

public abstract class AdListener extends j.c.b.b.a.c {
}
