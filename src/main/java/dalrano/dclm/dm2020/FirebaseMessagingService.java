/*
 * Turns each incoming push message into a notification that opens MainActivity. The title,
 * message, market link and button texts are read from the message data by keys held in string
 * resources and copied as extras into the MainActivity intent, which is wrapped in a one-shot
 * PendingIntent. One channel id string is the channel name, the PendingIntent request code and the
 * notification id, so it must parse as an int. On Android O and later a high-importance channel is
 * created before the notification is built. The notification is then either posted directly or
 * queued, depending on a flag in its extras.
 */
package dalrano.dclm.dm2020;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import h.i.e.m_2;

import j.c.c.v.p_2;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    // Called for each incoming message; shows it as a notification that opens MainActivity.
    @Override
    public void e(p_2 remoteMessage) {
        Log.d("FirebaseMessageService", "From: " + remoteMessage.f.getString("from"));

        // Check if message contains a data payload.
        if (remoteMessage.e().size() > 0) {
            Log.d("FirebaseMessageService", "Message data payload: " + remoteMessage.e());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.g() != null) {
            Log.d("FirebaseMessageService", "Message Notification Body: " + remoteMessage.g().a);
        }

        // Taken from the notification payload when there is one, otherwise from a default string
        // resource; either way it must be a decimal integer because it is parsed below.
        String channelId = remoteMessage.g() != null ? remoteMessage.g().b : null;
        if (channelId == null) {
            channelId = getString(R.string.default_notification_channel_id);
        }
        String title = remoteMessage.e().get(getString(R.string.firebase_key_title));
        String message = remoteMessage.e().get(getString(R.string.firebase_key_message));
        String marketLink = remoteMessage.e().get(getString(R.string.firebase_key_market_link));
        String posButton = remoteMessage.e().get(getString(R.string.firebase_key_posBtn));
        String negButton = remoteMessage.e().get(getString(R.string.firebase_key_negBtn));

        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP closes activities above an existing MainActivity rather than stacking a new
        // copy; the extras reuse the data-map keys, so a key missing from the message becomes a
        // null extra.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(getString(R.string.firebase_key_title), title);
        intent.putExtra(getString(R.string.firebase_key_message), message);
        intent.putExtra(getString(R.string.firebase_key_market_link), marketLink);
        intent.putExtra(getString(R.string.firebase_key_posBtn), posButton);
        intent.putExtra(getString(R.string.firebase_key_negBtn), negButton);

        // The channel id is also the request code, so "7" gives request code 7, and a non-numeric
        // id throws NumberFormatException here before anything is shown. With FLAG_ONE_SHOT the
        // PendingIntent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, Integer.parseInt(channelId), intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Channels exist only from Android O. Creating one again with an existing id updates its
        // name and description instead of failing, so this can run for every message; the pushed
        // title becomes the channel description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Notifications";
            NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(title);
            channel.enableLights(true);
            channel.enableVibration(true);
            m_2 notificationManagerCompat = new m_2(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = notificationManagerCompat.b;
                notificationManager.createNotificationChannel(channel);
            }
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        notificationBuilder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        // The heading is the app name, a space and the year resource; the pushed title is rendered
        // from HTML as the body text.
        notificationBuilder.setContentTitle(getString(R.string.app_name)+" "+getResources().getInteger(R.integer.app_year));
        // A message without a title in its data (only a notification part) shows no text.
        notificationBuilder.setContentText(Html.fromHtml(title == null ? "" : title));
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);

        m_2 managerCompat = new m_2(this);
        // The parsed channel id is the notification id, so a later message on channel "7" replaces
        // the notification already shown with id 7.
        int id = Integer.parseInt(channelId);
        Notification notification = notificationBuilder.build();
        Bundle extras = NotificationCompat.getExtras(notification);
        // Notifications flagged for the side channel are posted through the worker instead of directly.
        if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
            m_2.a task = new m_2.a(managerCompat.a_4.getPackageName(), id, null, notification);
            // The lock ensures the null check and creation of the shared instance happen only
            // once, even when messages arrive on several threads.
            synchronized (m_2.f) {
                if (m_2.g_4 == null) {
                    m_2.g_4 = new m_2.c(managerCompat.a_4.getApplicationContext());
                }
                m_2.g_4.h_3.obtainMessage(0, task).sendToTarget();
            }
            // After queuing, any notification already posted under this id is cancelled and the
            // method returns, so the direct notify below is skipped.
            managerCompat.b.cancel(null, id);
            return;
        }
        // Posted with a null tag, so the id alone identifies the notification and decides which
        // earlier one it replaces.
        managerCompat.b.notify(null, id, notification);
    }
}
