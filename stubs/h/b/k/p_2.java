// Stand-in for a merged helper class (minified name): `j_2` holds the static helper the files call.
package h.b.k;

public class p_2 {
    public static class j_2 {
        // whether the card payment SDK was initialised (its key holder set)
        public static boolean W1() {
            return i.a.a.b.c != null;
        }
    }
}
