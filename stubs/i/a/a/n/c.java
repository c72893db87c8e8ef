// Stand-in for the card payment SDK's charge (minified name): card `b`, email `c`, amount `d`.
package i.a.a.n;

public class c {
    public b b;
    public String c;
    public int d;
}
