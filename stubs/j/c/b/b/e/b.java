// Stand-in for Play services' object wrapper (minified name): wraps an object handed to a remote call;
// the ads stand-ins never unwrap it.
package j.c.b.b.e;

public class b<T> {
    public b(T object) {
    }
}
