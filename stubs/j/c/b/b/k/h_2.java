// Stand-in for the Play services Task (minified name): the type the sign-in and the database writes return.
package j.c.b.b.k;

/**
 * Unlike the Play services Task, this stub has no methods and no result.
 */
public abstract class h_2<T> {
}
