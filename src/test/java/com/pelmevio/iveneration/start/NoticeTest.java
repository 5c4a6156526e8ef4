/*
 * Tests the notice list for a logged-in user. The list must show one row per notice in the server
 * store. After the first language is chosen in member settings row 6, the first notice must show
 * the store's contentTw text.
 */
package com.pelmevio.iveneration.start;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.views.activities.NoticeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Notices, and the language (chosen in the member settings) the server's texts are shown in. */
public class NoticeTest extends StartTestBase {

    private TextView firstNotice() {
        login(7, "tok7");
        NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.activity_notice_list);
        waitFor(() -> list.getAdapter() != null);
        // The row count is tied to the store's notice list rather than to a fixed number.
        assertEquals(server.store().list("notices").size(), list.getAdapter().getCount());
        return list.getAdapter().getView(0, null, list).findViewById(R.id.item_notice_content);
    }

    @Test
    public void noticesFromTheServerAreListed() {
        assertEquals("Welcome to the app.", firstNotice().getText().toString());
    }

    @Test
    public void noticesFollowTheLanguageChosenInTheMemberSettings() {
        // The language is chosen first. firstNotice then builds a new notice screen, and that
        // screen must show the chosen language.
        login(7, "tok7");
        ListView languages = settingsRow(6).findViewById(R.id.content_view);
        languages.performItemClick(languages, 0, 0);
        assertEquals(server.store().list("notices").get(0).getAsJsonObject().get("contentTw").getAsString(),
                firstNotice().getText().toString());
    }
}
