package app.devotion.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import dalrano.dclm.dm2020.Application;
import dalrano.dclm.dm2020.MainActivity;

/**
 * Reacts to connectivity broadcasts by driving the activity set in listener. Nothing happens while
 * listener is null.
 */
public class ConnectivityReceiver
    extends BroadcastReceiver {

    public ConnectivityReceiver(){
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        // No active network counts as disconnected, and a network that is still connecting already
        // counts as connected.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        if (listener != null) {
            // The listener must be a MainActivity; any other ConnectivityListener throws
            // ClassCastException here.
            final MainActivity activity = (MainActivity) listener;
            if (!activity.isOfflineMode()) {
                if(isConnected) {
                    // 3 is the manual dismiss event
                    if (activity.connectionSnackbar != null && activity.connectionSnackbar.i()) {
                        activity.connectionSnackbar.a(3);
                    }
                    if (activity.retrySnackbar != null && activity.retrySnackbar.i()) {
                        activity.retrySnackbar.a(3);
                    }
                    activity.setOfflineState(false);
                    if(activity.currentFragment == null || activity.currentFragment instanceof DevotionFragment){
                        activity.contentLayout.setVisibility(View.VISIBLE);
                    }
                    if(!activity.dataLoaded){
                        activity.loadData();
                    }
                    // Refresh only applies once data has been loaded.
                    if(!activity.dataRefreshed && activity.dataLoaded) {
                        activity.refreshData();
                    }
                }
                else if(activity.connectionSnackbar != null) {
                    // Offline state is only set after connectionSnackbar exists, so a disconnect
                    // before that changes nothing.
                    activity.setOfflineState(true);
                }
            } else {
                if (activity.connectionSnackbar != null && activity.connectionSnackbar.i()) {
                    activity.connectionSnackbar.a(3);
                }
                if (activity.retrySnackbar != null && activity.retrySnackbar.i()) {
                    activity.retrySnackbar.a(3);
                }
            }
            // Ad steps run on every broadcast, whether connected or not, unless ads are disabled
            // or removed.
            if(!Application.adsDisabled && !Application.adsRemoved) {
                if (!activity.adsInitialized) {
                    activity.initializeAds();
                }
                if (MainActivity.interstitialAd != null && !MainActivity.interstitialAd.a() && !MainActivity.interstitialAd.b()) {
                    MainActivity.interstitialAd.c(new j.c.b.b.a.e.a().a());
                }
                if(!activity.bannerLoaded) {
                    activity.loadBanner();
                }else{
                    if(Application.adPending){
                        activity.showPendingAd();
                    }
                }
            }
        }
    }

    /**
     * Has no methods; the receiver relies on the cast to MainActivity instead.
     */
    public interface ConnectivityListener{}

    public ConnectivityListener listener;
}
