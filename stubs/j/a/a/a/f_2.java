// Stand-in for Play Billing's BillingFlowParams (minified name) and its builder `f_2.a`; the flow
// never starts here, so the parameters carry nothing.
package j.a.a.a;

public class f_2 {
    public static a a() {
        return new a();
    }

    public static class a {
        public a b(j_2 skuDetails) {
            return this;
        }

        public f_2 a() {
            return new f_2();
        }
    }
}
