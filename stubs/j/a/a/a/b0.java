// Stand-in for Play Billing's SKU details query timeout (minified name).
package j.a.a.a;

public class b0 implements Runnable {
    private final k_2 listener;

    public b0(k_2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(v.k, null);
    }
}
