/*
 * Checks a fetched confirmation key against the upgrade key typed into SettingsFragment. On a
 * match, it writes purchaseToken to the g_2 reference held in billingRequest. Both callbacks
 * dismiss the fragment's loading dialog first. A mismatch or a null upgradeKey shows
 * invalid_upgrade_key and vibrates for 80 ms.
 */
package app.devotion.ui;

import j.c.b.c.e0.h_2;
import j.c.c.m.g_2;
import j.c.c.m.t;
import j.c.c.m.x.r0;
import j.c.c.m.x.z0.m_2;
import j.c.c.m.x.z0.o.a;
import j.c.c.m.z.n_2;

import dalrano.dclm.dm2020.R;

public class UpgradeKeyConfirmListener
    implements t
{
    public final SettingsFragment dialog;
    public final g_2 billingRequest;
    public final String purchaseToken;

    public UpgradeKeyConfirmListener( SettingsFragment fragment, g_2 request, String token )
    {
        super();
        dialog = fragment;
        billingRequest = request;
        purchaseToken = token;
    }

    @Override
    public void a( j.c.c.m.c response )
    {
        dialog.loadingDialog.dismiss();
    }

    @Override
    public void f( j.c.c.m.b result )
    {
        dialog.loadingDialog.dismiss();
        String confirmationKey = a.b( result.a_4.f.getValue(), String.class );

        // The comparison ignores letter case, and a null fetched key never matches.
        if(
            dialog.upgradeKey == null
                || !dialog.upgradeKey.equalsIgnoreCase( confirmationKey )
        ) {
            dialog.activity.showMessage( dialog.getString( R.string.invalid_upgrade_key ) );
            dialog.vibrator.vibrate( 80 );
        } else {
            // Writes the token value to the referenced location
            g_2 reference = billingRequest;
            String value = purchaseToken;
            n_2 priority = h_2.P( reference.b, null );
            j.c.c.m.x.z0.n_2.e( reference.b );
            r0.e( reference.b, value );
            Object plainValue = a.f( value );
            j.c.c.m.x.z0.n_2.d( plainValue );
            n_2 node = h_2.b( plainValue, priority );
            j.c.c.m.x.z0.g_2 onComplete = m_2.i( null );
            // The write is only queued on reference.a_4. Nothing here waits for onComplete, so the
            // restart below does not depend on the write finishing.
            reference.a_4.q( new j.c.c.m.e( reference, node, onComplete ) );
            j.c.b.b.k.h_2 task = (j.c.b.b.k.h_2) onComplete.a_4;
            // The main activity is restarted only when licenseChecker reports verified. Otherwise
            // the fragment just stays open with its dialog dismissed.
            if( dialog.licenseChecker.isVerified() ) SettingsFragment.restartMainActivity( dialog, 0 );
        }
    }
}
