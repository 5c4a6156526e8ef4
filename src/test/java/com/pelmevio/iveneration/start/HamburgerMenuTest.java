/*
 * Tests which screen each tile of the hamburger menu opens, both logged out and logged in. Every
 * tap builds a fresh home screen and menu, so taps share only the login preferences.
 */
package com.pelmevio.iveneration.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.views.activities.HamburgerMenuActivity;

import org.junit.Test;

/** The hamburger menu of the home screen and its tiles. */
public class HamburgerMenuTest extends StartTestBase {

    /** Taps the icon of a tile on a fresh menu and gives the screen it opened. */
    private String tap(int tile) {
        HamburgerMenuActivity activity = fromHome(R.id.imageButtonHamburgerMenu);
        RecyclerView grid = activity.findViewById(R.id.ecv_hamburgerMenu);
        // The RecyclerView is measured and laid out by hand at 1080 by 4000 pixels so that tiles
        // up to index 9 have view holders. Without a layout pass, findViewHolderForAdapterPosition
        // has nothing to return.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        assertEquals(10, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(tile).itemView.findViewById(R.id.imageViewIcon).performClick();
        assertTrue(activity.isFinishing());
        return started(activity);
    }

    @Test
    public void tilesOpenTheirScreens() {
        assertEquals("SplashWebScreenNoBannerActivity", tap(3));
        assertEquals("TutorialActivity", tap(8));
        assertEquals("AboutUsActivity", tap(9));
    }

    @Test
    public void tilesNeedingLoginOpenTheLoginScreenWhenLoggedOut() {
        // Tile 1 leads to login while logged out, and after login the same tile leads to notices.
        assertEquals("LoginActivity", tap(1));
        login(7, "tok7");
        assertEquals("NoticeActivity", tap(1));
    }
}
