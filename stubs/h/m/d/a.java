// Stand-in for the back-stack record (minified name): `new a(manager)` begins a real androidx FragmentTransaction.
package h.m.d;

public class a extends z {
    public a(r_2 manager) {
        super(manager.manager.beginTransaction());
    }
}
