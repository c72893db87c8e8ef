// Stand-in for the Play services OnFailureListener (minified name).
package j.c.b.b.k;

public interface d {
    void a(Exception exception);
}
