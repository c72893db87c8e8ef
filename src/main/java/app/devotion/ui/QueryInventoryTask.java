/*
 * Wraps BillingManager.queryInventory in a Runnable so the query can be deferred like any other
 * task.
 */
package app.devotion.ui;

public final class QueryInventoryTask implements Runnable
{
	public final BillingManager manager;

	public QueryInventoryTask(BillingManager manager) { this.manager = manager;}

	@Override
	public final void run()
	{
		manager.queryInventory();
	}
}
