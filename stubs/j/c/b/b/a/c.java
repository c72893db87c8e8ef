// Stand-in for the ads SDK's ad listener (minified name): a() closed, f() loaded, g() opened.
package j.c.b.b.a;

public abstract class c {
    public void a() {
    }

    public void f() {
    }

    public void g() {
    }
}
