/*
 * Checks that a request the server never answers shows the expected toast and writes a Tracker log
 * entry naming the screen that sent the request.
 */
package com.pelmevio.iveneration.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.views.activities.MessageSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** A request that gets no reply is reported to analytics. */
public class AnalyticsTest extends StartTestBase {

    @Test
    public void failedRequestIsReported() {
        String api = GlobalFunction.globalAPIURL;
        // The global base URL is swapped for a local address on port 1 so the request fails. The
        // field is static, so the finally block restores it for the tests that run after this one.
        GlobalFunction.globalAPIURL = "http://127.0.0.1:1/index.php/";
        try {
            login(7, "tok7");
            Intent intent = new Intent(app(), MessageSettingActivity.class).putExtra("ancestorId", 5);
            Robolectric.buildActivity(MessageSettingActivity.class, intent).setup().get()
                    .findViewById(R.id.activity_message_setting_switch).performClick();
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("後台連線異常", ShadowToast.getTextOfLatestToast());
            // Only the first Tracker log entry is inspected for the screen name.
            assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("MessageSettingActivity"));
        } finally {
            GlobalFunction.globalAPIURL = api;
        }
    }
}
