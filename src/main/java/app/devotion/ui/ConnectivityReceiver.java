/*
 * Reacts to connectivity broadcasts by updating the MainActivity held in listener. In normal mode,
 * a restored connection dismisses the no-internet and timeout snackbars, clears the offline state
 * and starts a first load or a retry. A lost connection shows the offline state. In offline mode
 * it only dismisses those snackbars. Afterwards, unless the ads-free period or premium flag is
 * set, it checks ads-free status, may reload the interstitial, and either loads the banner or
 * shows a pending interstitial.
 */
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

public class ConnectivityReceiver
    extends BroadcastReceiver {

    public ConnectivityReceiver(){
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        // A connecting network counts as connected, and a missing active network counts as
        // disconnected.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        if (listener != null) {
            // listener must be a MainActivity. Any other ConnectivityListener implementation makes
            // this cast throw.
            final MainActivity activity = (MainActivity) listener;
            if (!activity.isOfflineMode()) {
                if(isConnected) {
                    if (activity.noInternetSnackbar != null && activity.noInternetSnackbar.isShown()) {
                        activity.noInternetSnackbar.dismiss();
                    }
                    if (activity.timeoutSnackbar != null && activity.timeoutSnackbar.isShown()) {
                        activity.timeoutSnackbar.dismiss();
                    }
                    activity.showOfflineState(false);
                    // The content frame is made visible only when no fragment is current or the
                    // current one is a DevotionFragment, so other screens keep their own
                    // visibility.
                    if(activity.currentFragment == null || activity.currentFragment instanceof DevotionFragment){
                        activity.contentFrame.setVisibility(View.VISIBLE);
                    }
                    // Nothing loaded yet leads to a full sign-in and load. Data that is loaded but
                    // not yet refreshed leads to a retry.
                    if(!activity.dataLoaded){
                        activity.signInAndLoad();
                    }
                    if(!activity.dataRefreshed && activity.dataLoaded) {
                        activity.retryLoad();
                    }
                }
                else if(activity.noInternetSnackbar != null) {
                    // Offline state is only set after noInternetSnackbar exists, so a disconnect
                    // before that changes nothing.
                    activity.showOfflineState(true);
                }
            } else {
                // In offline mode, connectivity changes only clear the snackbars and leave the
                // offline state as it is.
                if (activity.noInternetSnackbar != null && activity.noInternetSnackbar.isShown()) {
                    activity.noInternetSnackbar.dismiss();
                }
                if (activity.timeoutSnackbar != null && activity.timeoutSnackbar.isShown()) {
                    activity.timeoutSnackbar.dismiss();
                }
            }
            // This block runs whether or not a connection was found and in either mode.
            if(!Application.adsFreePeriod && !Application.isPremium) {
                if (!activity.adsFreeChecked) {
                    activity.checkAdsFreeStatus();
                }
                // c() is called with a newly built object only when both a() and b() return false.
                if (MainActivity.interstitialAd != null && !MainActivity.interstitialAd.a() && !MainActivity.interstitialAd.b()) {
                    MainActivity.interstitialAd.c(new j.c.b.b.a.e.a().a());
                }
                if(!activity.bannerVisible) {
                    activity.loadBannerAd();
                }else{
                    if(Application.adPending){
                        MainActivity.showInterstitialIfDue();
                    }
                }
            }
        }
    }

    public interface ConnectivityListener{}

    /**
     * Stays null until assigned elsewhere, and while null every broadcast is ignored.
     */
    public ConnectivityListener listener;
}
