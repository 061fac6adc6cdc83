/*
 * GCM receiver base that, for each incoming message, first runs the subclass's onMessage(Intent)
 * hook and then posts a status-bar notification built from icon, texts, target intent and id
 * supplied by the subclass. prepareNotification builds the notification and fireNotification posts
 * it but skips null, so an override of prepareNotification can return null to post nothing.
 */
package com.cyneno.android.tool.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;

public abstract class PushIntentService extends GCMBaseIntentService {

    public PushIntentService(String senderId) {
        super(senderId);
    }

    protected abstract int getPushIconId();

    protected abstract void onMessage(Intent intent);

    protected abstract String getTickerText();

    protected abstract String getContentText();

    protected abstract String getContentTitle();

    protected abstract Intent getNotificationIntent(Context context, Intent intent);

    protected abstract int getNotificationId();

    @Override
    protected void onMessage(Context context, Intent intent) {
        onMessage(intent);
        fireNotification(prepareNotification(context, intent));
    }

    @SuppressWarnings("deprecation")
    protected Notification prepareNotification(Context context, Intent intent) {
        long when = System.currentTimeMillis();
        Intent notificationIntent = getNotificationIntent(context, intent);
        // With request code 1 and FLAG_ONE_SHOT, the pending intent opens the target activity and
        // can be sent only once.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 1, notificationIntent,
                PendingIntent.FLAG_ONE_SHOT);
        Notification notification = new Notification(getPushIconId(), getTickerText(), when);
        notification.setLatestEventInfo(context, getContentTitle(), getContentText(),
                contentIntent);
        notification.defaults |= Notification.DEFAULT_SOUND;
        // Assigned rather than ORed, so auto-cancel is the only flag and tapping removes the
        // notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        return notification;
    }

    protected void fireNotification(Notification notification) {
        if (notification != null) {
            String ns = Context.NOTIFICATION_SERVICE;
            NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(ns);
            // Posting with an id that is already shown replaces that notification instead of
            // adding another.
            mNotificationManager.notify(getNotificationId(), notification);
        }
    }
}
