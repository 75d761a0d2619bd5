/*
 * Robolectric tests for push setup and delivery. With Play Services, GCMManager must start
 * RegistrationIntentService and end with the token marked as sent. Without Play Services, it must
 * tell Unity exactly once however often it is created. A GCM message on a locked screen must post
 * a notification, record the push data and open AlertActivity.
 */
package com.jalderio.mgame.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.jalderio.mgame.getui.PushData;
import com.jalderio.mgame.getui.PushDemoReceiver;
import com.jalderio.mgame.myactivity.AlertActivity;
import com.mimetra.example.AndroidHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GCMManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void createWithPlayServicesRegistersTheToken() {
        AndroidHost.installPlayServices();

        // Create only starts the service, so runStartedService must execute it before the
        // preference and log are checked.
        new GCMManager(app).Create();
        assertEquals(RegistrationIntentService.class.getName(),
                shadowOf(app).peekNextStartedService().getComponent().getClassName());
        AndroidHost.runStartedService();

        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sentTokenToServer", false));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GCM");
        // Only the last GCM log line is checked, so earlier registration logs don't affect the
        // result.
        assertEquals("gcm_send_message", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void createWithoutPlayServicesTellsUnityOncePerInstall() {
        new GCMManager(app).Create();
        // Creating the manager twice shows that the Unity message is not repeated per call.
        new GCMManager(app).Create();

        // No registration service is started when Play Services is absent.
        assertNull(shadowOf(app).getNextStartedService());
        List<ShadowLog.LogItem> unity = ShadowLog.getLogsForTag("UnityPlayer");
        assertEquals(1, unity.size());
        assertEquals("MGamePlugin.OnGCMDisable()", unity.get(0).msg);
    }

    @Test
    public void messageOnTheLockScreenIsNotifiedAndShown() {
        // Puts the shadow keyguard into restricted input mode so the service sees a locked screen.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        Intent push = new Intent().putExtra("from", "812345678901")
                .putExtra("message", "Energy is full").putExtra("title", "Castle");

        // startCommand with flags 0 and start id 1 delivers the push intent as if the service had
        // been started by the system.
        Robolectric.buildService(MyGcmListenerService.class, push).create().startCommand(0, 1);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Castle", shadowOf(nm.getActiveNotifications()[0].getNotification()).getContentTitle());
        // sDataList is static and can hold entries from earlier tests, so only its newest entry is
        // checked.
        PushData last = PushDemoReceiver.sDataList.get(PushDemoReceiver.sDataList.size() - 1);
        assertEquals("Energy is full", last.message);
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(AlertActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals("Castle", Robolectric.buildActivity(AlertActivity.class, alert).setup().get().getTitle());
    }
}
