package app.devotion.ui;

import j.c.c.m.t;
import j.c.c.m.x.z0.o.a;

import dalrano.dclm.dm2020.AdConfig;
import dalrano.dclm.dm2020.Application;
import dalrano.dclm.dm2020.MainActivity;

/**
 * Implements the t callback to load ad timing from a remote snapshot. The snapshot value is mapped
 * to an AdConfig, its interstitial and transition durations are copied into static fields on
 * Application, and MainActivity.interstitialState is set to 1 when mode is 1 and to 0 otherwise.
 * It then reschedules the interstitial. A mapping or parse failure is printed and stops at that
 * step, so fields set before it keep their new values and later ones keep the old ones.
 */
public class AdConfigListener implements t {

    public final MainActivity activity;

    public AdConfigListener(MainActivity activity) {

        this.activity=activity;
    }

    @Override
    public void a(j.c.c.m.c error) {

    }

    @Override
    public void f(j.c.c.m.b dataSnapshot) {

        try{

            AdConfig adConfig;

            adConfig = a.b(dataSnapshot.a_4.f.getValue(), AdConfig.class);



            Application.interstitialDuration = Integer.parseInt(adConfig.getIntDuration());
            Application.transitionDuration = Integer.parseInt(adConfig.getTransDuration());

            MainActivity.interstitialState = (Integer.parseInt(adConfig.getMode()) == 1 ? 1 : 0);

            MainActivity.scheduleInterstitial();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
