/*
 * Runs a foreground service whose only work is posting a minimal notification, which keeps the
 * process at foreground priority. onCreate builds the notification and calls startForeground.
 * Start commands add nothing, and binding is refused.
 */
package com.lanrodex.reeqplayer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * Keeps the player's process in the foreground while AndroidActivity runs. Its notification uses
 * the activity's id 10 and channel "CH1", so the activity's own notification replaces it.
 */
public class SessionService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        Notification.Builder builder;
        // On API 26 and later a notification must name a channel, so "CH1" is created with low
        // importance before the builder uses it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel("CH1",
                    "Main Notification", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, "CH1");
        } else {
            builder = new Notification.Builder(this);
        }
        // A foreground notification needs a small icon. No title or text is set.
        builder.setSmallIcon(R.drawable.noticon);
        startForeground(10, builder.build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY: if the system kills the process, the service is not recreated until
        // something starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind. The service is only started.
        return null;
    }
}
