// Stand-in for the navigation drawer's string holder (minified name): a badge text.
package j.e.c.u;

public class e {
    public final String text;

    public e(String text) {
        this.text = text;
    }
}
