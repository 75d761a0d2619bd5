/*
 * Posts a notification with the given title and text, creating its channel first on Android 8 and
 * later; every call uses the same notification id.
 */
package com.jalderio.mgame.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.jalderio.mgame.push.MyGcmListenerService;

public class NotificationHelper {

    private static final String CHANNEL_ID = "mgame_push";

    public static void SendNotification(Context context, String title, String message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Android 8+ drops notifications posted without a channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists leaves it in place, so this can run on
            // every push.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // The icon is looked up by the name ic_notification among the app's drawables;
        // getIdentifier returns 0 when there is no such resource.
        builder.setSmallIcon(context.getResources().getIdentifier("ic_notification", "drawable",
                        context.getPackageName()))
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(System.currentTimeMillis());
        // a new push replaces the one shown
        manager.notify(MyGcmListenerService.NOTIFICATION_ID, builder.build());
    }
}
