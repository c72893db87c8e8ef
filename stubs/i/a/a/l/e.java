// Stand-in for the card payment SDK's invalid-email exception (minified name).
package i.a.a.l;

public class e extends RuntimeException {
    public e(String email) {
        super("Invalid email: " + email);
    }
}
