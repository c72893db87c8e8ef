/*
 * Shared stateless dismiss listener. Whenever a dialog it is attached to closes, it asks
 * MainActivity to show an interstitial if one is due.
 */
package app.devotion.ui;

import android.content.DialogInterface;

import dalrano.dclm.dm2020.MainActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public static final DialogDismissListener INSTANCE = new DialogDismissListener();

    private DialogDismissListener() {
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        MainActivity.showInterstitialIfDue();
    }
}
