// Stand-in for Play Billing's ConsumeResponseListener (minified name).
package j.a.a.a;

public interface b {
    void a(g_2 result);
}
