/*
 * Robolectric tests of the about screens. The about list must start the intro, terms, privacy and
 * contact screens in row order, and each page screen must show its content in a WebView. The intro
 * page is checked by the URL it loaded from the test server. Terms and privacy are checked by the
 * HTML data passed to loadDataWithBaseURL, so each test first waits on the matching shadow field
 * and only then asserts.
 */
package com.pelmevio.iveneration.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.views.activities.AboutUsActivity;
import com.pelmevio.iveneration.views.activities.IntroActivity;
import com.pelmevio.iveneration.views.activities.PrivacyPolicyActivity;
import com.pelmevio.iveneration.views.activities.TermsOfServiceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** About menu, introduction, terms of service, privacy policy. */
public class AboutTest extends StartTestBase {

    @Test
    public void aboutMenuOpensItsFourPages() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lst_about_us);
        // Row index i must start expected[i]. Because started consumes one intent per click, each
        // assertion sees only the screen that the latest click opened.
        String[] expected = {"IntroActivity", "TermsOfServiceActivity", "PrivacyPolicyActivity", "ContactActivity"};
        for (int i = 0; i < expected.length; i++) {
            list.performItemClick(null, i, i);
            assertEquals(expected[i], started(activity));
        }
    }

    /**
     * Builds the screen through its full setup and returns the shadow of its WebView, whose
     * last-load fields record what the screen asked to show.
     */
    private static ShadowWebView web(Class<? extends Activity> screen, int id) {
        WebView view = Robolectric.buildActivity(screen).setup().get().findViewById(id);
        return shadowOf(view);
    }

    @Test
    public void introductionPageIsLoadedFromTheServersLink() {
        ShadowWebView web = web(IntroActivity.class, R.id.activity_intro_webview);
        waitFor(() -> web.getLastLoadedUrl() != null);
        assertEquals(server.baseUrl() + "/pages/intro_en.html", web.getLastLoadedUrl());
    }

    @Test
    public void termsOfServiceAreShown() {
        ShadowWebView web = web(TermsOfServiceActivity.class, R.id.activity_terms_of_service_webview);
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("Terms of Service"));
    }

    @Test
    public void privacyPolicyIsShown() {
        ShadowWebView web = web(PrivacyPolicyActivity.class, R.id.activity_privacy_policy_webview);
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("Privacy Policy"));
    }
}
