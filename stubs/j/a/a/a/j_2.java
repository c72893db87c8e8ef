// Stand-in for Play Billing's SkuDetails (minified name): never produced, there is no billing service.
package j.a.a.a;

public class j_2 {
}
