/*
 * Offers an app update when the remote record asks for one. In d it maps the snapshot to an
 * UpdateModel and shows the update dialog only if showUpdate is true and the installed version
 * code is lower than updateCode. The other callbacks do nothing, and any mapping error is printed.
 */
package app.devotion.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import j.c.c.m.a;

import dalrano.dclm.dm2020.MainActivity;
import dalrano.dclm.dm2020.R;
import dalrano.dclm.dm2020.UpdateModel;

public class UpdateListener implements a {

    public final MainActivity activity;

    public UpdateListener(MainActivity activity){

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


            UpdateModel dModel = j.c.c.m.x.z0.o.a.b(resource, UpdateModel.class);
            int versionCode;

            try {
                PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                versionCode = pInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // When the package lookup fails, the version code from resources is used instead.
                versionCode = this.activity.getResources().getInteger(R.integer.app_version_code);
            }

            boolean showUpdate = Boolean.parseBoolean(dModel.getShowUpdate());
            // Example: with installed code 12, an updateCode of "13" shows the dialog and "12"
            // does not. A non-numeric code throws and is caught by the outer handler, so no dialog
            // is shown.
            if (showUpdate && versionCode < Integer.parseInt(dModel.getUpdateCode())) {

                MainActivity.showUpdateDialog(this.activity,dModel);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void e(j.c.c.m.b dataSnapshot) {

    }
}
