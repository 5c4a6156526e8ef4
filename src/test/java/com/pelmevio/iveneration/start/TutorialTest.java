/*
 * Tests the picture tutorial. Skipping it, or swiping past the last page, must finish it with
 * RESULT_OK. Skipping also sets the show preference to hide. The video button must start a player
 * that plays the server's tutorial video.
 */
package com.pelmevio.iveneration.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.views.activities.ShowTutorialVideoActivity;
import com.pelmevio.iveneration.views.activities.TutorialActivity;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.lang.reflect.Field;

/** The picture tutorial and its video. */
public class TutorialTest extends StartTestBase {

    @Test
    public void skipFinishesWithResultOkAndHidesTheTutorial() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        activity.findViewById(R.id.finish).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("IS_FROM_TUTORIAL", false));
        // A show preference of hide is the state that home() sets up as a run with the tutorial
        // already seen.
        assertEquals("hide", Prefs.getString("show", ""));
    }

    @Test
    public void videoButtonOpensTheTutorialVideo() throws IOException {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        activity.findViewById(R.id.video).performClick();
        assertEquals("ShowTutorialVideoActivity", started(activity));
        ShowTutorialVideoActivity player = Robolectric.buildActivity(ShowTutorialVideoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        String played = shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString();
        assertEquals(server.baseUrl() + "/data/video/video.mp4", played);
        // The played URL must return a non-empty body from the test server, not just appear in the
        // player.
        assertTrue(served(played).length > 0);
    }

    @Test
    public void swipingPastTheLastPageAlsoReturnsResultOk() throws Exception {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        // The pager's page-change listener is private, so it is read by reflection from the field
        // mOnPageChangeListener. A rename of that field in ViewPager makes getDeclaredField throw.
        Field field = ViewPager.class.getDeclaredField("mOnPageChangeListener");
        field.setAccessible(true);
        ViewPager.OnPageChangeListener listener = (ViewPager.OnPageChangeListener) field.get(pager);
        // Two idle scroll-state events while on the last page stand in for a swipe past it, which
        // must finish the tutorial.
        listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
