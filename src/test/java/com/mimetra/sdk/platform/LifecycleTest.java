/*
 * Drives GameActivity, opened from a deep link, through a full lifecycle, then creates a second
 * instance. The log output then shows that each hook reached the SDK: device info, the link
 * handler, the ad manager, Facebook app events and the AdWords install report.
 */
package com.mimetra.sdk.platform;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.mimetra.example.GameActivity;
import com.sylavik.sdk.data.UserInformation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class LifecycleTest extends SdkTestBase {

    /**
     * Collects, in order, just the messages logged under one tag.
     */
    private static List<String> logs(String tag) {
        List<String> msgs = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            msgs.add(item.msg);
        }
        return msgs;
    }

    @Test
    public void lifecycleReachesDeviceInfoLinkAdsTrackingAndAppEvents() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sample://open?from=mail"));
        Robolectric.buildActivity(GameActivity.class, link)
                .setup().pause().stop().restart().resume().pause().stop().destroy();
        // The second launch shows that the install report is not sent again while app events are
        // activated once more.
        Robolectric.buildActivity(GameActivity.class).setup();

        assertEquals("com.mimetra.sdk", UserInformation.getInstance().getApps());
        assertEquals("googlePlay", UserInformation.getInstance().getPublishPlatform());
        assertEquals("[opened with link: sample://open?from=mail]", logs("sdk_IntentRequest").toString());
        assertEquals("[onCreate GameActivity, onStart GameActivity, onResume GameActivity, onPause GameActivity,"
                + " onStop GameActivity, onStart GameActivity, onResume GameActivity, onPause GameActivity,"
                + " onStop GameActivity, onDestroy GameActivity]",
                logs("ADManager").subList(1, 11).toString());
        // Three activations match the three resumes across both launches, with a deactivation
        // after each of the first two.
        assertEquals("[activateApp 100000000000001, deactivateApp, activateApp 100000000000001, deactivateApp,"
                + " activateApp 100000000000001]", logs("AppEventsLogger").toString());
        assertEquals("[900000001 install-label 0.00 false]", logs("AdWordsConversion").toString());
    }
}
