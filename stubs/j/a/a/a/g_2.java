// Stand-in for Play Billing's BillingResult (minified name): response code `a`, debug message `b`.
package j.a.a.a;

public class g_2 {
    public final int a;
    public final String b;

    public g_2(int a, String b) {
        this.a = a;
        this.b = b;
    }
}
