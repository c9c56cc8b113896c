/*
 * Checks that a dismissal broadcast to NotificationDismissedReceiver posts a report to the stub
 * API server, and shows how the intent extras map onto the report's fields.
 */
package com.zaltefen.weather;

import android.content.Intent;

import com.zaltefen.weather.services.NotificationDismissedReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import apistub.StubApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class NotificationReportTest {

    @Test
    public void aDismissedNotificationIsReportedToTheServer() {
        StubApiServer server = StubServer.start();
        // Counts the reports already there, so this test's report is found by index even if
        // earlier tests on the shared server added some.
        int before = server.notifications.size();
        Intent dismissed = new Intent(RuntimeEnvironment.getApplication(), NotificationDismissedReceiver.class)
                .putExtra("com.bokec.dacne.notificationdeleteId", 7)
                .putExtra("id", "v42").putExtra("EXTRA_WEBVIEW_TYPE", "video").putExtra("job_id", "j9");
        RuntimeEnvironment.getApplication().sendBroadcast(dismissed);
        StubServer.waitUntil(() -> server.notifications.size() > before);

        Map<String, String> report = server.notifications.get(before);
        assertEquals("v42", report.get("vid"));
        assertEquals("v42", report.get("id"));
        // tag comes out as the fixed "2" and vid repeats the id extra. For time, the test only
        // needs a non-empty value.
        assertEquals("2", report.get("tag"));
        assertEquals("video", report.get("type"));
        assertEquals("j9", report.get("job_id"));
        assertFalse(report.get("time").isEmpty());
    }
}
