/*
 * Checks MainActivity's start as a chain of activity results: each screen that MainActivity starts
 * is built from its intent and run, and its result is fed back through receiveResult, which moves
 * MainActivity to the next step. The home screen is then reached once its tile container holds
 * children. Tiles are found by the tag that carries their viewController name, and a tap is judged
 * by the next activity MainActivity starts.
 */
package com.pelmevio.iveneration.accounts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevio.iveneration.AppTestBase;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.views.activities.AboutUsActivity;
import com.pelmevio.iveneration.views.activities.LoginActivity;
import com.pelmevio.iveneration.views.activities.MainActivity;
import com.pelmevio.iveneration.views.activities.SplashWebScreenActivity;
import com.pelmevio.iveneration.views.activities.TutorialActivity;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The app's start: tutorial and web splash on a first run, then the home screen with the server's tiles. */
public class MainActivityTest extends AppTestBase {

    @Test
    public void firstRunGoesThroughTheTutorialAndTheWebSplashToTheTiles() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no "show" preference set, the first screen started is the tutorial, started for a
        // result with request code 0.
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(TutorialActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(0, next.requestCode);
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, next.intent).setup().get();
        tutorial.findViewById(R.id.finish).performClick();
        // Hands the tutorial's own result code and data back to MainActivity, as the framework
        // would when the tutorial finishes.
        shadowOf(main).receiveResult(next.intent, shadowOf(tutorial).getResultCode(), shadowOf(tutorial).getResultIntent());

        ShadowActivity.IntentForResult splash = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SplashWebScreenActivity.class.getName(), splash.intent.getComponent().getClassName());
        // The splash is finished without setting a result, so it reports RESULT_CANCELED with no
        // data, which is what is fed back here.
        Robolectric.buildActivity(SplashWebScreenActivity.class, splash.intent).setup().get().finish();
        shadowOf(main).receiveResult(splash.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> main.findViewById(R.id.mainMenuLayoutContainer) != null
                && ((ViewGroup) main.findViewById(R.id.mainMenuLayoutContainer)).getChildCount() > 0);
    }

    @Test
    public void homeScreenShowsTheServersTilesAndTheyOpenTheirScreens() {
        // Set to "hide" in the same way that StartApp sets it before it opens the home screen.
        Prefs.putString("show", "hide");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tiles = main.findViewById(R.id.mainMenuLayoutContainer);
        // Expects exactly one tile for each entry of the server's menuMobile list.
        waitFor(() -> tiles.getChildCount() == server.store().list("menuMobile").size());

        assertEquals(AboutUsActivity.class.getName(), startedByTile(main, tiles, "AboutUs"));
        // With nobody logged in here, the Ancestor tile is expected to open LoginActivity.
        assertEquals(LoginActivity.class.getName(), startedByTile(main, tiles, "Ancestor"));
    }

    private static String startedByTile(MainActivity main, ViewGroup tiles, String viewController) {
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue
        // and the next intent read comes from the tap alone.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the start chain opened
        }
        View tile = tiles.findViewWithTag(viewController);
        tile.performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }
}
