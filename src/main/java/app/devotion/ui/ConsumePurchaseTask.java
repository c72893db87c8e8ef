/*
 * Defers a consumeAsync call for one purchase so it can run at once or be passed to
 * startServiceConnection as its on-success Runnable.
 */
package app.devotion.ui;

import j.a.a.a.h_2;

public final class ConsumePurchaseTask implements Runnable
{
	public final BillingManager manager;
	public final h_2 purchase;
	public final j.a.a.a.b listener;

	public ConsumePurchaseTask(BillingManager manager, h_2 purchase, j.a.a.a.b listener)
	{
		this.manager = manager;
		this.purchase = purchase;
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		manager.consumeAsync(purchase, listener);
	}
}
