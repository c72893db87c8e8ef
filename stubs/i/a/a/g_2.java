// Stand-in for the card payment SDK's transaction (minified name): the declined transaction holds nothing.
package i.a.a;

public class g_2 {
}
