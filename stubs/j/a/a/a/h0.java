// Stand-in for Play Billing's consume timeout (minified name).
package j.a.a.a;

public class h0 implements Runnable {
    private final b listener;

    public h0(b listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(v.k);
    }
}
