// Stand-in for GooglePlayServicesUtilLight (minified name): which status codes the user can resolve.
package j.c.b.b.d;

public class i_2 {
    // Missing, being updated, disabled, or invalid: the codes a dialog can resolve.
    public static boolean f(int code) {
        return code == 1 || code == 2 || code == 3 || code == 9;
    }
}
