/*
 * Declares no state. Implementations receive the readiness signal with no arguments and, for each
 * consumed purchase, the result paired with that purchase.
 */
package dalrano.dclm.dm2020;

import j.a.a.a.g_2;
import j.a.a.a.h_2;

/**
 * The billing listener MainActivity builds: BillingManager calls it when the billing client is
 * set up and when a purchase has been consumed.
 */
public interface MainActivityBillingListener {

    void onBillingReady();

    void onPurchaseResult(g_2 result, h_2 purchase);
}
