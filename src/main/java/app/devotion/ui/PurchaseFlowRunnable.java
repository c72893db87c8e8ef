/*
 * Defers a SKU details query until run. The runnable holds the manager, SKU, SKU type and
 * callback, and run passes them unchanged to querySkuDetails, whose callback receives the answer.
 */
package app.devotion.ui;

/**
 * Runs the purchase flow for one SKU: queries its details, and BillingManager launches the flow
 * with them.
 */
public final class PurchaseFlowRunnable implements Runnable
{
	public final BillingManager manager;
	public final String sku;
	public final String skuType;
	public final BillingManager.SkuCallback skuCallback;

	public PurchaseFlowRunnable(BillingManager manager, String sku, String skuType, BillingManager.SkuCallback skuCallback)
	{
		this.manager = manager;
		this.sku = sku;
		this.skuType = skuType;
		this.skuCallback = skuCallback;
	}

	@Override
	public final void run()
	{
		manager.querySkuDetails(sku, skuType, skuCallback);
	}
}
