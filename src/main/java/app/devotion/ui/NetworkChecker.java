/*
 * Asks the system connectivity service for the active network on every call and reports true only
 * when one exists and is connected.
 */
package app.devotion.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class NetworkChecker {

    public final Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // When no network is active the info is null, and that counts as not connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
