/*
 * Tests the splash screens. The web splash and the no-banner Pray page load the splash page from
 * the test server. The banner starts the intro video player, which plays the given link and
 * returns backFromIntroVideo. The splash picture opens public worship scene 3, either as a guest
 * with a stored guest session or as a member without one. Guest mode is read from the server
 * store, so switching it off there means the tap opens nothing.
 */
package com.pelmevio.iveneration.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.views.activities.MainActivity;
import com.pelmevio.iveneration.views.activities.ShowSplashWebIntroVideoActivity;
import com.pelmevio.iveneration.views.activities.SplashScreenActivity;
import com.pelmevio.iveneration.views.activities.SplashWebScreenActivity;
import com.pelmevio.iveneration.views.activities.SplashWebScreenNoBannerActivity;
import com.pelmevio.iveneration.views.activities.TutorialActivity;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

/** Web splash and intro video (played by Robolectric's VideoView stand-in), the "Pray" page, the splash picture to public worship. */
public class SplashTest extends StartTestBase {

    @Test
    public void webSplashLoadsTheServersLinkAndItsBannerOpensTheIntroVideo() {
        SplashWebScreenActivity activity = Robolectric.buildActivity(SplashWebScreenActivity.class).setup().get();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.splash_web_screen));
        waitFor(() -> web.getLastLoadedUrl() != null);
        assertEquals(server.baseUrl() + "/pages/splash_en.html", web.getLastLoadedUrl());
        activity.findViewById(R.id.imageViewBottomBanner).performClick();
        // The banner starts the player for a result, so the wait peeks at result-started intents
        // before getNextStartedActivity consumes the intent.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertTrue(video.getComponent().getClassName().endsWith("ShowSplashWebIntroVideoActivity"));
        assertEquals(server.baseUrl() + "/data/video/intro_en.mp4", video.getStringExtra("webLink"));
        // The player is built from the very intent the splash started, so it receives the same
        // webLink extra.
        ShowSplashWebIntroVideoActivity player = Robolectric.buildActivity(ShowSplashWebIntroVideoActivity.class, video).setup().get();
        ShadowVideoView playing = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals(video.getStringExtra("webLink"), playing.getVideoURIString());
        assertEquals(ShadowVideoView.START, playing.getCurrentVideoState());
        player.findViewById(R.id.imageButton).performClick();
        // The close button must leave backFromIntroVideo true in the player's result intent. The
        // false default makes a missing extra fail.
        assertTrue(shadowOf(player).getResultIntent().getBooleanExtra("backFromIntroVideo", false));
    }

    @Test
    public void prayPageLoadsTheServersLink() {
        SplashWebScreenNoBannerActivity activity = Robolectric.buildActivity(SplashWebScreenNoBannerActivity.class).setup().get();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.splash_web_screen));
        waitFor(() -> web.getLastLoadedUrl() != null);
        assertEquals(server.baseUrl() + "/pages/splash_en.html", web.getLastLoadedUrl());
        activity.findViewById(R.id.btnSkip).performClick();
        // Skip turns off the web-splash preference and starts the home screen.
        assertFalse(Prefs.getBoolean("PREF_SHOW_SPLASH_WEB_SCREEN", true));
        assertEquals("MainActivity", started(activity));
    }

    private SplashScreenActivity tapPicture() {
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        activity.findViewById(R.id.imageViewSplash).performClick();
        return activity;
    }

    /** On a tablet's first run the tutorial's skip leads, after the rotate hint, to the splash picture. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void guestEntersPublicWorshipFromTheSplashPicture() {
        // The xlarge-land qualifiers make this run as a landscape tablet. With no tutorial
        // preference set, MainActivity starts the tutorial, which follow opens.
        TutorialActivity tutorial = follow(Robolectric.buildActivity(MainActivity.class).setup().get());
        tutorial.findViewById(R.id.finish).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the rotate hint dialog lets the tutorial start the splash screen, which
        // follow then opens.
        SplashScreenActivity activity = follow(tutorial);
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        // Intents queued while the splash screen started have been drained, so the next intent is
        // the scene that this tap starts.
        activity.findViewById(R.id.imageViewSplash).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent scene = shadowOf(activity).getNextStartedActivity();
        assertTrue(scene.getComponent().getClassName().endsWith("PublicWorshipSceneActivity"));
        // Public worship must open for id 3 in guest mode. The defaults of 0 and false make a
        // missing extra fail.
        assertEquals(3, scene.getIntExtra("PublicGodId", 0));
        assertTrue(scene.getBooleanExtra("MemorialGuestModeEnabled", false));
        String guests = json("guests");
        // The guest record posted to the server must carry the user id and the guest session id
        // that the app saved in preferences.
        assertTrue(guests.contains("\"userId\":\"" + Prefs.getInt("user_id", -1) + "\""));
        assertTrue(guests.contains(Prefs.getString("GUEST_MODE_SESSION_ID", "none")));
    }

    @Test
    public void memberEntersPublicWorshipWithoutAGuestSession() {
        login(7, "tok7");
        SplashScreenActivity activity = tapPicture();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // A logged-in member must get MemorialGuestModeEnabled false, and the default true makes a
        // missing extra fail.
        assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra("MemorialGuestModeEnabled", true));
        assertEquals("[]", json("guests"));
    }

    @Test
    public void closedGuestModeOpensNothing() throws Exception {
        server.store().object("guestMode").addProperty("enabled", false);
        SplashScreenActivity activity = tapPicture();
        // No start is expected, so there is nothing to wait on. The test sleeps to give the
        // request time to be answered and then asserts that nothing was started.
        Thread.sleep(500);
        waitFor(() -> true);
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }
}
