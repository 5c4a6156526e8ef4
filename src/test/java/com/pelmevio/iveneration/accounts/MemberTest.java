/*
 * Drives the member-information screen and both log-out paths through the UI, then checks the
 * stored preferences and the user record that user returns. The edit tests go through open, which
 * logs in as the demo member and opens settings row 2, and returns only after the form is filled.
 */
package com.pelmevio.iveneration.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.views.activities.HamburgerMenuActivity;
import com.pelmevio.iveneration.views.activities.MainActivity;
import com.pelmevio.iveneration.views.activities.ModifyMemberInfoActivity;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Member information from the member settings, and log out. */
public class MemberTest extends AccountsTestBase {

    private ModifyMemberInfoActivity open() {
        logInDemo();
        ModifyMemberInfoActivity a = settingsRow(2);
        // Waiting for the e-mail field makes sure the loaded member data is on screen before a
        // test reads the form or types into it.
        waitFor(() -> "demo@mail.test".equals(((TextView) a.findViewById(R.id.et_mail)).getText().toString()));
        return a;
    }

    @Test
    public void editMemberInfo() {
        ModifyMemberInfoActivity a = open();
        assertEquals("Demo", ((TextView) a.findViewById(R.id.et_firstname)).getText().toString());
        type(a, R.id.et_firstname, "Ming");
        click(a, R.id.bn_save);
        waitForToast("Your information has been saved.");
        assertTrue(a.isFinishing());
        // The save reached the server: user 1's record now holds the new first name.
        assertEquals("Ming", user("userId", "1").get("firstname").getAsString());
    }

    @Test
    public void emptyNameIsCaught() {
        ModifyMemberInfoActivity a = open();
        type(a, R.id.et_lastname, "");
        click(a, R.id.bn_save);
        // The toast is read at once, without waiting, which matches a check made on the screen
        // itself.
        assertEquals(a.getString(R.string.account_pls_input_star_column), toast());
    }

    @Test
    public void logOutFromTheHomeButton() {
        logInDemo();
        MainActivity main = home();
        Button button = main.findViewById(R.id.buttonLoginLogout);
        button.performClick();
        tapDialogButton(main.getString(R.string.account_logout));
        // The default true means the assertion passes only if false was really written, not if the
        // key is merely missing.
        assertFalse(Prefs.getBoolean("login_status", true));
        assertEquals(main.getString(R.string.account_login_or_register), button.getText().toString());
    }

    @Test
    public void logOutFromTheMenu() {
        logInDemo();
        HamburgerMenuActivity a = Robolectric.buildActivity(HamburgerMenuActivity.class).setup().visible().get();
        // A one-element array lets the lambda hand out the tile it finds, since a captured local
        // must be effectively final.
        TextView[] tile = new TextView[1];
        waitFor(() -> (tile[0] = find(a, a.getString(R.string.account_logout))) != null);
        tile[0].performClick();
        tapDialogButton(a.getString(R.string.account_logout));
        assertFalse(Prefs.getBoolean("login_status", true));
        // The default 0 keeps the check strict: only an explicitly written -1 passes.
        assertEquals(-1, Prefs.getInt("user_id", 0));
        assertTrue(a.isFinishing());
    }
}
