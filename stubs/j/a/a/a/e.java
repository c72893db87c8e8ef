// Stand-in for Play Billing's BillingClientStateListener (minified name): the setup result.
package j.a.a.a;

public interface e {
    void a(g_2 result);
}
