/*
 * Handles the result of a read whose value is parsed into Application.cloudKeyActivated. When it
 * is true and the app is not premium, premium is activated. When premium is already active and the
 * offline_usage_active preference is false, it marks offline usage as pending, stores the purchase
 * through the cipher, and offers to open SettingsActivity with action_fetch. A failed read (a) and
 * a null result.a() change nothing.
 */
package app.devotion.ui;

import android.content.Intent;

import j.c.c.m.t;
import j.c.c.m.x.z0.o.a;

import dalrano.dclm.dm2020.Application;
import dalrano.dclm.dm2020.MainActivity;
import dalrano.dclm.dm2020.R;
import dalrano.dclm.dm2020.SettingsActivity;

public class OfflineUsageHandler
    implements t
{
    public final MainActivity activity;

    public OfflineUsageHandler( MainActivity activity )
    {
        super();
        this.activity = activity;
    }

    @Override
    public void a( j.c.c.m.c response )
    { }

    @Override
    public void f( j.c.c.m.b result )
    {
        if( result.a() != null ) {
            // Boolean.parseBoolean yields true only for "true" in any letter case. Null or any
            // other text sets the flag to false.
            Application.cloudKeyActivated = Boolean.parseBoolean( a.b( result.a_4.f.getValue(), String.class ) );

            if( Application.cloudKeyActivated ) {
                if( !Application.isPremium ) MainActivity.activatePremium( activity );
                else {
                    boolean isPersistEnabled =MainActivity.prefs.getBoolean( activity.getString( R.string.offline_usage_active ), false );
                    if( !isPersistEnabled ) {
                        // The pending flag and stored purchase are set before the dialog appears,
                        // so they stay in place even if the user picks Not now.
                        Application.offlineUsagePending = true;
                        activity.cipher.storePurchase();
                        DialogBuilder dialogBuilder = new DialogBuilder( activity, R.style.DialogTheme );
                        dialogBuilder.setHeaderImage( R.drawable.img2 );
                        dialogBuilder.setOverlayAlpha( 85 );
                        dialogBuilder.setOverlayColor( R.color.dialog_header_overlay_tint );
                        dialogBuilder.setTitle( "OFFLINE USAGE" );
                        dialogBuilder.setTitleTypeface( activity.fontTitle );
                        dialogBuilder.setMessage( activity.getString( R.string.premium_persist_notify_message ) );
                        dialogBuilder.setPositiveButton( activity.getString( R.string.yes ), ( dialog, layout, view1 ) -> {
                                dialog.dismiss();
                                           Intent intent2Preference = new Intent( activity, SettingsActivity.class );
                                           String fetchAction = Application.fetchAction;
                                           intent2Preference.setAction( "action_fetch" );
                                           activity.startActivity( intent2Preference );
                            } );
                        // Not now only closes the dialog; the preference is left unchanged.
                        dialogBuilder.setNegativeButton( activity.getString( R.string.not_now ), ( dialog, layout, view1 ) -> dialog.dismiss() );
                        dialogBuilder.setMessageAppearance( R.style.DialogActionText );
                        dialogBuilder.dialog.show();
                    }
                }
            }
        }
    }
}
