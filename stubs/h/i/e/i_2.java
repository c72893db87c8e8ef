// Stand-in for NotificationCompat.Builder (minified name): the real builder with the short names and fields the messaging service sets.
package h.i.e;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

public class i_2 extends NotificationCompat.Builder {
    // Priority, category, content intent, and the notification whose small icon is used.
    public int i;
    public String m;
    public PendingIntent f;
    public final Notification v = new Notification();

    public i_2(Context context, String channelId) {
        super(context, channelId);
    }

    public void f(Bitmap largeIcon) {
        setLargeIcon(largeIcon);
    }

    public void e(CharSequence title) {
        setContentTitle(title);
    }

    public void d(CharSequence text) {
        setContentText(text);
    }

    public void c(boolean autoCancel) {
        setAutoCancel(autoCancel);
    }

    public void g(Uri sound) {
        setSound(sound);
    }

    // Builds the notification.
    public Notification a() {
        setPriority(i);
        setCategory(m);
        setContentIntent(f);
        setSmallIcon(v.icon);
        return build();
    }
}
