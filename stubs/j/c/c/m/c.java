// Stand-in for the Firebase DatabaseError (minified name): its message.
package j.c.c.m;

public class c {
    public String b;
}
