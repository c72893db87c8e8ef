// Stand-in for NotificationManagerCompat (minified name): the system notification manager and the side channel the messaging service's inlined notify uses.
package h.i.e;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.app.NotificationManagerCompat;

public class m_2 {
    // Guards the creation of the side channel.
    public static final Object f = new Object();
    public static c g_4;

    public final Context a_4;
    public final NotificationManager b;

    public m_2(Context context) {
        a_4 = context;
        b = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    // A notification for the side channel (the package name is the caller's; the post needs only the rest).
    public static class a {
        final int id;
        final String tag;
        final Notification notification;

        public a(String packageName, int id, String tag, Notification notification) {
            this.id = id;
            this.tag = tag;
            this.notification = notification;
        }
    }

    // The side channel: its handler posts each queued notification.
    public static class c implements Handler.Callback {
        public final Handler h_3;
        private final Context context;

        public c(Context context) {
            this.context = context;
            h_3 = new Handler(Looper.getMainLooper(), this);
        }

        @Override
        public boolean handleMessage(Message message) {
            a task = (a) message.obj;
            // The real side channel hands the notification to a bound listener service; this one
            // posts it through NotificationManagerCompat on the main looper.
            NotificationManagerCompat.from(context).notify(task.tag, task.id, task.notification);
            return true;
        }
    }
}
