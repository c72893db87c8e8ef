// Stand-in for the Firebase DatabaseReference (minified name).
package j.c.c.m;

import j.c.c.m.x.n;

public class g_2 extends o_2 {
    public g_2(n repo, String path) {
        super(repo, path);
    }

    public g_2 i(String child) {
        // Unlike Firebase's child(), the key is not validated.
        return new g_2(a_4, b.isEmpty() ? child : b + "/" + child);
    }
}
