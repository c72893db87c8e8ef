// Stand-in for the ads SDK's reward item (minified name): the rewarded-ad stand-in grants 60 minutes.
package j.c.b.b.g.a;

public class yg {
    // amount, in minutes
    public int a() {
        return 60;
    }

    // type, shown as the time left
    public String b() {
        return "1 hour";
    }
}
