// Stand-in for Play Billing's PurchasesUpdatedListener (minified name).
package j.a.a.a;

import java.util.List;

public interface i_2 {
    void h(g_2 result, List<h_2> purchases);
}
