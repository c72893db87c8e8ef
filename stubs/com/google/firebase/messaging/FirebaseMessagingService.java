// Stand-in for Firebase messaging's service: hands each message it is started with to e(..).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import j.c.c.v.p_2;

public class FirebaseMessagingService extends Service {
    // A message arrived (onMessageReceived).
    public void e(p_2 message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            // Every intent becomes a message here; Firebase passes on only message intents.
            e(new p_2(extras != null ? extras : new Bundle()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
