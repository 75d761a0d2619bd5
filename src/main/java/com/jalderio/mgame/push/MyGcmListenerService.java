package com.jalderio.mgame.push;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.jalderio.mgame.getui.PushData;
import com.jalderio.mgame.getui.PushDemoReceiver;
import com.jalderio.mgame.myactivity.AlertActivity;
import com.jalderio.mgame.util.NotificationHelper;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "GCM";
    public static final int NOTIFICATION_ID = 1;

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Either field may be null when the key is absent from the bundle; a null title is
        // replaced in sendNotification, a null message is passed on unchanged.
        String message = data.getString("message");
        String title = data.getString("title");

        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + message);
        Log.d(TAG, "title: " + title);

        // Both branches are empty; topic and direct messages are handled the same way.
        if (from.startsWith("/topics/")) {
            // message received from some topic.
        } else {

            // normal downstream message.
        }

        sendNotification(title, message);
    }

    public void sendNotification(String title, String message) {

        // A null or empty title falls back to a fixed default title.
        if( title == null || title.isEmpty() ) {
            launchNotification(this, "Google Cloud Message", message);
        } else {

            launchNotification(this, title, message);
        }
    }

    // this will launch the notification request and put the new notification
    // in status bar
    public static void launchNotification(Context vContext, String vTitle, String vMessage) {

        // 새로운 노티를 쏜다 !!
        NotificationHelper.SendNotification(vContext, vTitle, vMessage);

        // 데이터를 추가시킨다 !!
        // The shared static list grows by one entry per notification; nothing here removes
        // entries.
        PushDemoReceiver.sDataList.add(new PushData(vMessage, vTitle, System.currentTimeMillis()));

        // 잠금 화면이면 알림 화면을 띄운다
        KeyguardManager km = (KeyguardManager) vContext.getSystemService(Context.KEYGUARD_SERVICE);
        // On the lock screen, AlertActivity is started; NEW_TASK is needed because vContext may be
        // a service rather than an activity.
        if (km.inKeyguardRestrictedInputMode()) {

            Intent alarmIntent = new Intent(vContext, AlertActivity.class);
            alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            vContext.startActivity(alarmIntent);
        }
    }

}
