// Stand-in for Play Billing's ConsumeParams (minified name): the purchase token `a`.
package j.a.a.a;

public class a {
    public String a;

    public a(String purchaseToken) {
        this.a = purchaseToken;
    }
}
