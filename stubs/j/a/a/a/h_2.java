// Stand-in for Play Billing's Purchase (minified name): original JSON `a`, signature `b`, parsed JSON `c`;
// and its purchases result `h_2.a` (purchases `a`, result `b`).
package j.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class h_2 {
    public final String a;
    public final String b;
    public final JSONObject c;

    public h_2(String json, String signature) throws JSONException {
        this.a = json;
        this.b = signature;
        this.c = new JSONObject(json);
    }

    public static class a {
        public final List<h_2> a;
        public final g_2 b;

        public a(g_2 result, List<h_2> purchases) {
            this.a = purchases;
            this.b = result;
        }
    }
}
