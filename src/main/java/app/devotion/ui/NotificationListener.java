/*
 * Child-event listener that acts only in d. There it maps the snapshot value to a
 * NotificationModel and, when its show field parses as true, asks MainActivity to display a
 * notification dialog. Every other callback does nothing, and mapping errors are printed.
 */
package app.devotion.ui;

import j.c.c.m.a;

import dalrano.dclm.dm2020.MainActivity;
import dalrano.dclm.dm2020.NotificationModel;

public class NotificationListener implements a {

    public final MainActivity activity;

    public NotificationListener(MainActivity activity){

        this.activity=activity;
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

            NotificationModel notificationModel = j.c.c.m.x.z0.o.a.b(resource, NotificationModel.class);

            // Boolean.parseBoolean is true only for "true" in any letter case, so null or any
            // other text keeps the dialog hidden.
            boolean showNotification = Boolean.parseBoolean(notificationModel.getShow());

            if (showNotification) {

                MainActivity.showNotificationDialog(this.activity,notificationModel);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void e(j.c.c.m.b dataSnapshot) {

    }
}
