// Stand-in for the Play services OnSuccessListener (minified name).
package j.c.b.b.k;

public interface e<T> {
    void a(T result);
}
