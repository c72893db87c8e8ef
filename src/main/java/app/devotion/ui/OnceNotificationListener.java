/*
 * Shows a one-time notification at most once per date stamp. In d it maps the snapshot to a
 * NotificationOnceModel and compares its date stamp with the one saved in preferences. If the
 * stamp is new and show is true, it saves the stamp and then opens the dialog. The other callbacks
 * do nothing.
 */
package app.devotion.ui;

import j.c.c.m.a;

import dalrano.dclm.dm2020.MainActivity;
import dalrano.dclm.dm2020.NotificationOnceModel;
import dalrano.dclm.dm2020.R;

public class OnceNotificationListener implements a {

    public final MainActivity activity;

    public OnceNotificationListener(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void a(j.c.c.m.c error) {

    }

    @Override
    public void b(j.c.c.m.b dataSnapshot, String key) {

    }

    @Override
    public void c(j.c.c.m.b dataSnapshot, String key) {

    }

    @Override
    public void d(j.c.c.m.b dataSnapshot, String key) {
        try {
            Object resource = dataSnapshot.a_4.f.getValue();

            NotificationOnceModel nModel = j.c.c.m.x.z0.o.a.b(resource, NotificationOnceModel.class);

            // The result is stored on the activity, so other code reading adsNotificationSeen sees
            // the outcome of the latest event.
            this.activity.adsNotificationSeen = MainActivity.prefs.getString(this.activity.getString(R.string.app_once_notification_checked), "")
                    .equals(nModel.getDateStamp());

            if (!activity.adsNotificationSeen && Boolean.parseBoolean(nModel.getShow())) {
                // The stamp is committed before the dialog opens, so a failure while showing it
                // still leaves this stamp marked as seen and the dialog will not show again.
                activity.prefsEditor.putString(this.activity.getString(R.string.app_once_notification_checked), nModel.getDateStamp()).commit();

                MainActivity.showOnceNotificationDialog(this.activity,nModel);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void e(j.c.c.m.b dataSnapshot) {

    }
}
