// Stand-in for the Firebase ChildEventListener (minified name).
package j.c.c.m;

public interface a {
    // The read was refused (onCancelled).
    void a(c error);

    // A child changed.
    void b(b snapshot, String previousChild);

    // A child moved.
    void c(b snapshot, String previousChild);

    // A child was added (and once for each child there is when the listener is added).
    void d(b snapshot, String previousChild);

    // A child was removed.
    void e(b snapshot);
}
