// Stand-in for the navigation drawer's badge style (minified name): the badge's text colour and background colour.
package j.e.c.u;

public class a {
    public b c_3;
    public b b;
}
