// Stand-in for the card payment SDK's key holder (minified name): the public key `c` set before a charge.
package i.a.a;

public class b {
    public static String c;
}
