// Stand-in for the Firebase ValueEventListener (minified name).
package j.c.c.m;

public interface t {
    // The node's value (onDataChange).
    void f(b snapshot);

    // The read was refused (onCancelled).
    void a(c error);
}
