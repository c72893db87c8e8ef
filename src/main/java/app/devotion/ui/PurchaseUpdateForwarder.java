/*
 * Adapts the k_2 callback to BillingManager.handlePurchaseResult, passing the result and list
 * straight through. null is always passed in place of the stored SkuCallback.
 */
package app.devotion.ui;

import j.a.a.a.g_2;
import j.a.a.a.k_2;

import java.util.List;

public final class PurchaseUpdateForwarder implements k_2
{
	public final BillingManager manager;
	public final BillingManager.SkuCallback skuCallback;

	public PurchaseUpdateForwarder( BillingManager manager, BillingManager.SkuCallback skuCallback )
	{
		this.manager = manager;
		this.skuCallback = skuCallback;
	}

	@Override
	public final void a( g_2 result, List list )
	{
		manager.handlePurchaseResult( null, result, list );
	}
}
