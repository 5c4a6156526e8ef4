/*
 * Tests MainActivity on a later run. start marks the tutorial as seen and sets the server's
 * version before building the screen, so each test controls whether an upgrade dialog appears. The
 * tests check the push token posted to deviceTokens, the upgrade dialog leading to the market
 * link, the nine-row side menu of a logged-out user, and that the settings button opens exactly
 * one login screen.
 */
package com.pelmevio.iveneration.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.pelmevio.iveneration.views.activities.MainActivity;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Push-token registration, the upgrade offer, the side menu and the home header, as MainActivity starts (tutorial already seen). */
public class StartTest extends StartTestBase {

    private MainActivity start(String serverVersion) {
        Prefs.putString("show", "hide");
        // 2.15.15 is used where no upgrade dialog is expected, and 2.16.0 where one is.
        server.store().object("version").addProperty("versionNumber", serverVersion);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void deviceTokenIsRegistered() {
        MainActivity activity = start("2.15.15");
        waitFor(() -> json("deviceTokens").contains("android"));
        String token = PrefUtil.getStringPreference(activity, "PREF_FCM_TOKEN", "");
        // The token saved in preferences must be non-empty and must be the token in the posted
        // record.
        assertTrue(!token.isEmpty() && json("deviceTokens").contains("\"token\":\"" + token + "\""));
    }

    @Test
    public void newerVersionIsOfferedAndOpensTheStore() {
        MainActivity activity = start("2.16.0");
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("appUpgradeDialogFragment") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("appUpgradeDialogFragment");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        // Intents without data, such as screens started at launch, are skipped so that the first
        // intent carrying a URI is the store link.
        Intent store = shadowOf(activity).getNextStartedActivity();
        while (store != null && store.getData() == null) store = shadowOf(activity).getNextStartedActivity();
        assertTrue(store.getDataString().startsWith("market://details?id=com.pelmevio.iveneration"));
    }

    @Test
    public void sideMenuListsTheRowsOfALoggedOutUser() {
        MainActivity activity = start("2.15.15");
        ListView menu = activity.getSupportFragmentManager().findFragmentByTag("Left").getView().findViewById(R.id.lst_menu);
        assertEquals(9, menu.getAdapter().getCount());
        assertEquals("Pray", menu.getAdapter().getItem(0));
    }

    @Test
    public void settingsButtonOpensOneLoginScreenWhenLoggedOut() {
        MainActivity activity = start("2.15.15");
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        // Screens started at launch are drained first, so started sees only what the settings
        // button started.
        activity.getSupportFragmentManager().findFragmentByTag("mainFragment").getView().findViewById(R.id.buttonSettings).performClick();
        assertEquals("LoginActivity", started(activity));
        // A second call finds no intent left, which shows that the button started one login
        // screen, not two.
        assertEquals(null, started(activity));
    }
}
