// Stand-in for the ads SDK's ad request (minified name) and its builder `e.a`: carries nothing.
package j.c.b.b.a;

public class e {
    public static class a {
        public e a() {
            return new e();
        }
    }
}
