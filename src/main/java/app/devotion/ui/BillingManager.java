/*
 * Wraps a Play billing client so the app can connect, query products, launch purchases and consume
 * them. The constructor builds the client and starts a service connection. startServiceConnection
 * sets billingReady after a code-0 result and then runs a queued Runnable, which is how
 * consumeWhenReady defers a ConsumePurchaseTask until the service is bound. Purchase updates go
 * through h, which consumes purchases while purchaseFlowActive is false and drives MainActivity's
 * progress dialog, purchaseAllowed flag and error messages. queryInventory merges in-app and
 * subscription purchases for processInventory, which replays them through h and restores the
 * premium purchase whose product id equals the package name.
 */
package app.devotion.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import j.a.a.a.a;
import j.a.a.a.b0;
import j.a.a.a.d;
import j.a.a.a.d0;
import j.a.a.a.g_2;
import j.a.a.a.h0;
import j.a.a.a.h_2;
import j.a.a.a.i_2;
import j.a.a.a.j_2;
import j.a.a.a.v;
import j.a.a.a.y;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import org.json.JSONObject;

import dalrano.dclm.dm2020.Application;
import dalrano.dclm.dm2020.MainActivity;
import dalrano.dclm.dm2020.MainActivityBillingListener;
import dalrano.dclm.dm2020.R;

/**
 * Passed to the client constructor as its i_2 callback.
 */
public class BillingManager implements i_2
{
	public interface BillingListener extends MainActivityBillingListener {
	}
	public static class SkuCallback {
	}
	public MainActivity activity;
	public j.a.a.a.c billingClient;
	public BillingListener listener;
	/**
	 * Starts true, and h consumes purchases only while it is false, so consumption from purchase
	 * updates waits until other code clears it.
	 */
	public boolean purchaseFlowActive = true;
	/**
	 * Set only by the connection listener after a code-0 result and never reset here, so
	 * consumeWhenReady skips reconnecting from then on.
	 */
	public boolean billingReady = false;
    /**
	 * Billing service
	 * @param activity Needed by the SDK. A target activity.
	 */
	public BillingManager(Activity activity, BillingListener listener) {
		super();
		List<h_2> purchasesList = new ArrayList<>();
		this.activity = (MainActivity) activity;
		this.listener = listener;
        // This manager is passed as the client's callback, and the client must exist before
        // startServiceConnection runs, because that method casts billingClient to d.
        this.billingClient = new d(true, activity, this);
		// listener.onBillingReady runs only if the connection reports code 0; on any other result
		// it is never called.
		startServiceConnection(listener::onBillingReady);
	}

	// Consumes the purchase once the billing service is connected
	public void consumeWhenReady(h_2 purchase) {
		// Routes the consume result to onPurchaseResult along with the purchase it belongs to.
		j.a.a.a.b listener = result -> ((MainActivityBillingListener) this.listener).onPurchaseResult(result, purchase);
		ConsumePurchaseTask task = new ConsumePurchaseTask(this, purchase, listener);
		// If already connected the consume runs now; otherwise it runs from the connection
		// callback, and only if that callback reports code 0.
		if( billingReady ) {
			task.run();
		} else {
			startServiceConnection( task );
		}
	}

	/**
	 * Checks if subscriptions are supported for current client
	 */
	public boolean areSubscriptionsSupported2() {
        d cachedClient = (d) this.billingClient;
		// Picks the code from the client's state: v.m when c() is false, otherwise v.l when h is
		// set, else v.i. Only code 0 counts as supported.
		int responseCode = (!cachedClient.c() ? v.m : cachedClient.h ? v.l : v.i).a;
		if(responseCode != 0 ) {
			Log.w( "BillingManager", "areSubscriptionsSupported() got an error response: " + responseCode);
		}
		return responseCode == 0;
	}

	/**
	 * Async function to consume the purchased product
	 * @param purchase Purchase to be fulfilled.
	 * @param listener Listener to the consume response.
	 */

	public void consumeAsync(h_2 purchase, j.a.a.a.b listener) {
		JSONObject jo = purchase.c;
		// Prefers the "token" key and falls back to "purchaseToken". optString returns "" rather
		// than null when both keys are missing, so that case reaches the TextUtils.isEmpty check
		// below.
		String purchaseToken = jo.optString("token", jo.optString("purchaseToken"));
		if( purchaseToken == null) {
			throw new IllegalArgumentException( "Purchase token must be set" );
		}

		a consumeParams = new a( null );
		consumeParams.a = purchaseToken;
        d cachedClient = (d) this.billingClient;
		// The checks run in order: connection, non-empty token, then flag l. The first one that
		// fails reports its own result to the listener and stops.
		if( !cachedClient.c() ) {
			listener.a( v.m );
		} else {
			if( TextUtils.isEmpty( consumeParams.a ) ) {
				j.c.b.b.g.i.b.h( "BillingClient", "Please provide a valid purchase token." );
				listener.a( v.j_3 );
			} else {
				if( !cachedClient.l ) {
					listener.a( v.b );
				} else {
					// Hands e a d0 job, a 30000 ms value and an h0 built from the listener. A null
					// return counts as failure and is reported with g().
					boolean conditionSuccess = ((Future) cachedClient.e( new d0(cachedClient, consumeParams, listener), 30000L, new h0(listener)) != null ) ;
					if(!conditionSuccess) listener.a( cachedClient.g() );
				}
			}
		}
	}

	/**
	 * Querying product details
	 * @param skuName Name of the product to fetch details about.
	 * @param skuType Type of the product to fetch details about.
	 */
	public void querySkuDetails(String skuName, String skuType, SkuCallback listener) {
		List<String> skuIds = new ArrayList<>();
		skuIds.add(skuName);
		// Copies the single-element list, so skuList holds exactly skuName.
		List<String> skuList = new ArrayList<>(skuIds);
		j.a.a.a.c cachedClient = this.billingClient;
		// A null type throws, while an empty type is reported through the forwarder with v.g.
		if(skuType == null) {
			throw new IllegalArgumentException("SKU type must be set");
		}
			// Every result from this query goes to handlePurchaseResult through the forwarder. The
			// SkuCallback argument is not passed on.
			PurchaseUpdateForwarder forwarder = new PurchaseUpdateForwarder( this, null );
				if(!((d) cachedClient).c()) {
					forwarder.a(v.m, null);
				} else if(TextUtils.isEmpty(skuType)) {
					j.c.b.b.g.i.b.h("BillingClient", "Please fix the input params. SKU type can't be empty.");
					forwarder.a( v.g, null );
				} else {
					// Uses the same scheduling pattern as consumeAsync, with a z job carrying
					// skuType and skuList; a null return reports g().
					if((Future) ((d) cachedClient).e(new j.a.a.a.z(((d) cachedClient), skuType, skuList, null, forwarder), 30000L, new b0( forwarder ) ) != null ) { }
					else {
						forwarder.a( ((d) cachedClient).g(), null );
					}
				}
	}

	/**
	 * Launches the billing flow for the first queried product,
	 * or shows the error message of the query.
	 */
	public void handlePurchaseResult(SkuCallback listener, g_2 req, List<j_2> purchaseList) {
		// Code 0 launches the flow for purchaseList's first entry, so the query must have returned
		// at least one product. Any other code shows req.b as a short toast when it is non-empty.
		if (req.a == 0) {
			j.a.a.a.f_2.a params = j.a.a.a.f_2.a();
            params.b( purchaseList.get(0) );
            j.a.a.a.f_2 flowParams = params.a();

			this.billingClient.a(this.activity, flowParams );
		} else {
			String message = req.b;
			if (!message.isEmpty()) Toast.makeText( activity, message, Toast.LENGTH_SHORT).show();
		}
	}

	public void queryInventory() {
        // Subscriptions are queried only when supported, and merged into the in-app list only when
        // their own code is 0. The in-app code is checked later, in processInventory.
        h_2.a inAppList = this.billingClient.b( "inapp" );
        if(areSubscriptionsSupported2()) {
            h_2.a subscriptions = this.billingClient.b( "subs" );
            if(subscriptions.b.a == 0) inAppList.a.addAll( subscriptions.a );
        } else {
            int inAppResponseCode = inAppList.b.a;
        }
		processInventory(inAppList);
	}

	/**
	 * Consumes purchases on code 0, or on code 7 when purchases are present, provided no flow is
	 * active, then updates the UI by status. Status 0 clears purchaseAllowed and shows the
	 * verification dialog. Statuses -2 and -1 vibrate for 80 ms and show error_1 or error_2. Any
	 * other code only sets purchaseAllowed back to true.
	 */
	public void h( g_2 result, List<h_2> purchases ) {
			int responseCode = result.a;
		if( responseCode == 0 ) {
				if(purchases != null
					&& !this.purchaseFlowActive
				) {
					for( h_2 purchase: purchases ) {
						this.consumeWhenReady(purchase);
					}
				}
			} else if( responseCode == 7 && purchases != null ) {    // item already owned
					if( !this.purchaseFlowActive ) {
						for( h_2 purchase: purchases ) {
							this.consumeWhenReady(purchase);
						}
					}
			}
		// This UI pass runs whatever happened above, including when consumption was skipped.
		BillingManager billingListener = this;
		int status = result.a;
		if( status == 0 ) {
			MainActivity mainActivity = billingListener.activity;
			mainActivity.purchaseAllowed = false;
			mainActivity.progressDialog.setMessage( mainActivity.getString( R.string.in_app_billing_verification ) );
			billingListener.activity.progressDialog.show();
		} else {
			MainActivity mainActivity;
			int messageId;
			if( status == -2 ) {    // feature not supported
				billingListener.activity.vibrator.vibrate( 80L );
				mainActivity = billingListener.activity;
				messageId = R.string.in_app_billing_error_1;
			} else {
				if( status != -1 ) {    // anything but a service disconnect
					billingListener.activity.purchaseAllowed = true;
					return;
				}
				billingListener.activity.vibrator.vibrate( 80L );
				mainActivity = billingListener.activity;
				messageId = R.string.in_app_billing_error_2;
			}
			mainActivity.showToast( mainActivity.getString( messageId ) );
		}
	}

	/**
	 * Quits unless the client exists and the query code is 0. It then re-enters h with the same
	 * list, so a successful inventory also shows the verification dialog and may consume items.
	 */
	public final void processInventory(final h_2.a result) {
		if( this.billingClient == null ||  result.b.a != 0) {
			Log.v("BillingManager", "Billing client was null or result code (" + result.b.a
				                        + ") was bad – quitting" );
			return;
		}
		Log.d("BillingManager", "Query inventory was successful.");
		h(result.b, result.a);
		BillingManager billingListener = this;
		List<h_2> purchases = result.a;
		List<h_2> ownedPurchases = new ArrayList<>();
		List<String> productIds = new ArrayList<>();
		// The two lists stay parallel, so an index from productIds.indexOf picks the matching
		// purchase in ownedPurchases.
		for( h_2 purchase: purchases ) {
			ownedPurchases.add( purchase );
			productIds.add( purchase.c.optString( "productId" ) );
		}
		// Restores the premium purchase if it is owned but not yet applied
		if( productIds.contains( billingListener.activity.cipher.getPackageName() ) ) {
			// When premium is already active this falls through, setting purchaseAllowed without
			// dismissing the dialog. Otherwise it consumes the owned premium purchase through the
			// activity's billingHelper and returns without touching purchaseAllowed.
			if( !Application.isPremium ) {
				MainActivity mainActivity = billingListener.activity;
				mainActivity.progressDialog.setMessage( mainActivity.getString( R.string.purchase_restore_progress ) );
				billingListener.activity.progressDialog.show();
				MainActivity restoringActivity = billingListener.activity;
				restoringActivity.billingHelper.consumeWhenReady( ownedPurchases.get( productIds.indexOf( restoringActivity.cipher.getPackageName() ) ) );
				return;
			}
		} else {
			// No premium product is owned, so the dialog shown by h is closed.
			billingListener.activity.progressDialog.dismiss();
		}
		billingListener.activity.purchaseAllowed = true;
	}

	/**
	 * a_4 holds the connection state, as the log messages show: 1 while connecting, 3 once closed,
	 * and reset to 0 on every failure path. Only a bind that succeeds leaves it at 1.
	 */
	public final void startServiceConnection(final Runnable executeOnSuccess) {
        j.a.a.a.c cachedClient = this.billingClient;
        // Results other than code 0 are dropped, so executeOnSuccess never runs and billingReady
        // stays unchanged.
        j.a.a.a.e listener = new j.a.a.a.e() {
            @Override
            public void a(g_2 billingResult) {
                if (billingResult.a == 0) {
                    billingReady = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
            }
        };
        // When already connected, the listener is told at once with v.l and nothing is rebound.
        if(((d)this.billingClient).c()) {
            j.c.b.b.g.i.b.e("BillingClient", "Service connection is valid. No need to re-initialize.");
            listener.a(v.l);
        } else if(((d) cachedClient).a_4 == 1) {
            j.c.b.b.g.i.b.h("BillingClient", "Client is already in the process of connecting to billing service.");
            listener.a(v.d);
        } else if(((d) cachedClient).a_4 == 3) {
            j.c.b.b.g.i.b.h("BillingClient", "Client was already closed and can\'t be reused. Please create another instance.");
            listener.a(v.m);
        } else {
            ((d) cachedClient).a_4 = 1;
            j.a.a.a.x holder = ((d) cachedClient).d_3;
            y receiver = holder.b_3;
            Context context = holder.a;
            // The b_3 flag keeps the purchases-updated receiver from being registered twice across
            // repeated connection attempts.
            if(!receiver.b_3) {
                context.registerReceiver(receiver.c.b_3, new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED"));
                receiver.b_3 = true;
            }
            j.c.b.b.g.i.b.e("BillingClient", "Starting in-app billing setup.");
            ((d) cachedClient).g = ((d) cachedClient).new a(listener, null);
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            // Only the first resolved service is considered. It must belong to com.android.vending
            // and have a class name.
            List resolveInfos =((d) cachedClient).e.getPackageManager().queryIntentServices(intent, 0);
            if(resolveInfos != null && !resolveInfos.isEmpty()) {
                ServiceInfo serviceInfo = ((ResolveInfo)resolveInfos.get(0)).serviceInfo;
                if(serviceInfo != null) {
                    String packageName = serviceInfo.packageName;
                    String className = serviceInfo.name;
                    if(!"com.android.vending".equals(packageName) || className == null) {
                        j.c.b.b.g.i.b.h("BillingClient", "The device doesn\'t have valid Play Store.");
                        ((d) cachedClient).a_4 = 0;
                        j.c.b.b.g.i.b.e("BillingClient", "Billing service unavailable on device.");
						listener.a(v.c);
                        return;
                    }

                    ComponentName component = new ComponentName(packageName, className);
                    Intent servIntent = new Intent(intent);
                    servIntent.setComponent(component);
                    servIntent.putExtra("playBillingLibraryVersion", ((d) cachedClient).b_3);
                    // Flag 1 is Context.BIND_AUTO_CREATE. If bindService returns false, the state
                    // is reset to 0 and v.c is reported.
                    if(!(((d) cachedClient).e.bindService(servIntent, ((d) cachedClient).g, 1) )) {
                        j.c.b.b.g.i.b.h("BillingClient", "Connection to Billing service is blocked.");
                        ((d) cachedClient).a_4 = 0;
                        j.c.b.b.g.i.b.e("BillingClient", "Billing service unavailable on device.");
                        listener.a(v.c);
                        return;
                    }
                    j.c.b.b.g.i.b.e("BillingClient", "Service was bonded successfully.");
                    // Returns without calling the listener; any later result depends on the g
                    // object passed to bindService.
                    return;
                }
            }
            ((d) cachedClient).a_4 = 0;
            j.c.b.b.g.i.b.e("BillingClient", "Billing service unavailable on device.");
            listener.a(v.c);
        }
	}
}
