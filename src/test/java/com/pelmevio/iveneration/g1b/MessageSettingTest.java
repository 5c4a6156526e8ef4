package com.pelmevio.iveneration.g1b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.views.activities.MessageSettingActivity;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J23: whether message-board posts of an ancestor need approval. */
public class MessageSettingTest extends G1bTestBase {

    private ImageView open() {
        Intent intent = new Intent(app(), MessageSettingActivity.class).putExtra("ancestorId", 5);
        return Robolectric.buildActivity(MessageSettingActivity.class, intent).setup().get()
                .findViewById(R.id.activity_message_setting_switch);
    }

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void settingIsSavedAndShownAgain() {
        login(7, "tok7");
        open().performClick();
        waitFor(() -> json("messageBoardSettings").contains("\"needApproval\":\"N\""));
        assertTrue(json("messageBoardSettings").contains("\"ancestorId\":\"5\""));
        waitFor(() -> !Prefs.getBoolean("PREF_MESSAGE_BOARD_APPROVAL", true));
        assertEquals(R.drawable.icon_switch_off, icon(open()));
    }

    @Test
    public void refusedChangeFlipsTheSwitchBack() {
        login(7, "tok7");
        Prefs.putString("user_token", "stale");
        ImageView view = open();
        view.performClick();
        assertEquals(R.drawable.icon_switch_off, icon(view));
        waitFor(() -> icon(view) == R.drawable.icon_switch_on);
        assertTrue(Prefs.getBoolean("PREF_MESSAGE_BOARD_APPROVAL", true));
        assertFalse(json("messageBoardSettings").contains("needApproval"));
    }
}
