// Stand-in for the card payment SDK's client (minified name): holds the public key `a`; `a_2` is the
// transaction callback.
package i.a.a;

public class a {
    public interface a_2 {
        void a(Throwable error, g_2 transaction);
    }

    public String a;

    public a(String publicKey) {
        this.a = publicKey;
    }

    // sets the key the client charges with
    public void a(String publicKey) {
        this.a = publicKey;
    }
}
