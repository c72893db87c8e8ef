// Stand-in for Play Billing's set of billing results (minified name).
package j.a.a.a;

public class v {
    public static final g_2 b = new g_2(-2, "Consume is not supported.");
    public static final g_2 c = new g_2(3, "Billing service unavailable on device.");
    public static final g_2 d = new g_2(5, "Client is already in the process of connecting to billing service.");
    public static final g_2 g = new g_2(5, "SKU type can't be empty.");
    public static final g_2 i = new g_2(-2, "Subscriptions are not supported.");
    public static final g_2 j_3 = new g_2(5, "Invalid purchase token.");
    public static final g_2 k = new g_2(-3, "Timeout communicating with service.");
    public static final g_2 l = new g_2(0, "");
    public static final g_2 m = new g_2(-1, "Service disconnected.");
}
