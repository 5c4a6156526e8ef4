/*
 * Tests the message-board approval switch of ancestor 1. A change is sent to the server, saved
 * both in the store and in preferences, and shown by the switch icon. When the server refuses a
 * member's change, that member sees the switch flip back. The switch is reached the way the app
 * reaches it, through row 2 of the page settings for page type 7.
 */
package com.pelmevio.iveneration.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.views.activities.PageSettingActivity;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Whether message-board posts of an ancestor need approval. */
public class MessageSettingTest extends StartTestBase {

    /** Row 2 of the message board's page settings, opened as the message page opens them. */
    private ImageView open() {
        Intent intent = new Intent(app(), PageSettingActivity.class).putExtra("ancestorId", 1).putExtra("pageType", 7);
        ListView rows = Robolectric.buildActivity(PageSettingActivity.class, intent).setup().get().findViewById(R.id.lst_member_page_settings);
        rows.performItemClick(rows, 2, 2);
        // The list's context is the page-setting activity, so follow opens the screen that the row
        // click started, and the switch is taken from that screen.
        return follow((Activity) rows.getContext()).findViewById(R.id.activity_message_setting_switch);
    }

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void settingIsSavedAndShownAgain() {
        signIn(1, "demo-token-1");
        open().performClick();
        waitFor(() -> !server.store().find("ancestors", "id", "1").get("needApproval").getAsBoolean());
        waitFor(() -> !Prefs.getBoolean("PREF_MESSAGE_BOARD_APPROVAL", true));
        assertEquals(R.drawable.icon_switch_off, icon(open()));
    }

    @Test
    public void changeByAPlainMemberIsRefusedAndFlipsBack() {
        signIn(2, "demo-token-2");
        ImageView view = open();
        view.performClick();
        // The icon turns off at once on the click, before any reply arrives. The server's refusal
        // then turns it back on, which the following wait observes.
        assertEquals(R.drawable.icon_switch_off, icon(view));
        waitFor(() -> icon(view) == R.drawable.icon_switch_on);
        assertTrue(Prefs.getBoolean("PREF_MESSAGE_BOARD_APPROVAL", true));
        assertTrue(server.store().find("ancestors", "id", "1").get("needApproval").getAsBoolean());
    }
}
