package com.pelmevio.iveneration.worshipevents;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.views.activities.FamilyNameOriginsCategoryActivity;
import com.pelmevio.iveneration.views.activities.FamilyTreeListActivity;
import com.pelmevio.iveneration.views.activities.MainActivity;
import com.pelmevio.iveneration.views.activities.WorshipEventActivity;
import com.pelmevio.iveneration.views.activities.WorshipLectureActivity;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;

/** How a signed-in user reaches family trees, events, lectures and name origins from the app's start: the side menu's rows. */
public class SideMenuTest extends WorshipEventsTestBase {

    @Test
    public void theSideMenuOpensTreesEventsLecturesAndNameOrigins() {
        Prefs.putBoolean("login_status", true);
        Prefs.putString("show", "hide");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = activity.getSupportFragmentManager().findFragmentByTag("Left").getView().findViewById(R.id.lst_menu);
        // rows of a signed-in user: notices, pray, my ancestors, family tree, events, lectures, public, celebrities, name origins
        Class<?>[] screens = {FamilyTreeListActivity.class, WorshipEventActivity.class, WorshipLectureActivity.class, null, null,
                FamilyNameOriginsCategoryActivity.class};
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] == null) continue;
            while (shadowOf(activity).getNextStartedActivity() != null) ;
            menu.performItemClick(null, i + 3, i + 3);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
        }
    }
}
