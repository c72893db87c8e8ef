// Stand-in for the ads SDK's rewarded video ad (minified name); j.c.b.b.g.a.gh implements it.
package j.c.b.b.a.b0;

public interface b {
}
