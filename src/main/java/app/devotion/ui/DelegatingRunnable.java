/*
 * Adapts a BillingManager.BillingListener to Runnable so it can be passed wherever a Runnable is
 * expected; run just forwards to onBillingReady.
 */
package app.devotion.ui;

import dalrano.dclm.dm2020.MainActivity;

public final class DelegatingRunnable implements Runnable {
    public final BillingManager.BillingListener target;

    public DelegatingRunnable(BillingManager.BillingListener billingListener) {
        this.target = billingListener;
    }

    @Override
    public final void run() {
        this.target.onBillingReady();
    }
}
