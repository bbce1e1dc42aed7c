/*
 * Builds and posts one notification per call. On Android O and later it first registers a single
 * high-importance channel. It then wraps the caller's intent in an immutable PendingIntent that
 * opens an activity, and shows the title and the message as expandable text.
 */
package com.evvenia.NotificationManager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.evvenia.R;

/**
 * Posts the app's push messages as notifications on one channel; tapping one opens the intent it
 * was given.
 */
public class MyNotificationManager {

    public static final String CHANNEL_ID = "evvenia_notifications";
    private static final String CHANNEL_NAME = "Notifications";

    private final Context context;

    public MyNotificationManager(Context context) {
        this.context = context;
    }

    /**
     * The caller's intent is changed in place: the flags below are added to it before it is
     * wrapped.
     */
    public void sendNotification(String title, String message, String imageUrl, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering a channel whose ID already exists leaves that channel in place, so
            // running this on every call does no harm.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code comes from the clock, so each post gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT therefore does not overwrite the extras of an earlier notification
        // that is still showing.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.finalizelogo)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // The notification ID also comes from the clock, so a new post adds a notification instead
        // of replacing the last one. Auto-cancel removes a notification once it is tapped.
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
