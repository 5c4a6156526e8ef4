package com.pelmevio.iveneration.g4;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelmevio.iveneration.AppConstants;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.views.activities.AncestorWorshipRecordActivity;
import com.pelmevio.iveneration.views.activities.OblationShoppingActivity;
import com.pelmevio.iveneration.views.activities.WorshipEventActivity;
import com.pelmevio.iveneration.views.activities.WorshipEventSceneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** J9–J11: the live scene of an event, its offering menu (to the shop) and its offering history. */
public class WorshipEventSceneTest extends G4TestBase {

    private WorshipEventSceneActivity scene() {
        // the burning sound, which the scene loads at once
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.pelmevio.iveneration/" + R.raw.worship_burnt),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // the way the app gets there: the events screen first, which caches the religions
        Robolectric.buildActivity(WorshipEventActivity.class).setup();
        waitFor(() -> !AppConstants.RELIGION_INFO.isEmpty());
        Intent intent = new Intent().putExtra("WorshipEventId", "1");
        return Robolectric.buildActivity(WorshipEventSceneActivity.class, intent).setup().get();
    }

    @Test
    public void theSceneShowsTheEventsAncestors() {
        WorshipEventSceneActivity activity = scene();
        LinearLayout heads = activity.findViewById(R.id.activity_worship_event_scene_head_root);
        waitFor(() -> heads.getChildCount() == 2);
        assertEquals("Chen Daming", ((TextView) heads.getChildAt(0).findViewById(R.id.activity_head_frame_head_name)).getText());
    }

    /** Picks an entry of the offering menu (0: the offering history, then the shop's categories). */
    private static void offer(WorshipEventSceneActivity activity, int which) {
        LinearLayout heads = activity.findViewById(R.id.activity_worship_event_scene_head_root);
        waitFor(() -> heads.getChildCount() == 2);
        activity.findViewById(R.id.activity_worship_event_scene_function).performClick();
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView rows = menu.getRecyclerView();
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.getChildAt(which).performClick();
    }

    @Test
    public void anOfferingCategoryOpensTheShopForTheEvent() {
        WorshipEventSceneActivity activity = scene();
        offer(activity, 1);
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(OblationShoppingActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("Incense and candles", shop.getStringExtra("TYPE_OFFERINGS"));
        assertEquals("1", shop.getStringExtra("WorshipEventId"));
    }

    @Test
    public void theOfferingHistoryOpensAfterTheRotateNotice() {
        WorshipEventSceneActivity activity = scene();
        offer(activity, 0);
        ShadowDialog.getLatestDialog().dismiss();
        idle(10);
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(AncestorWorshipRecordActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(WorshipEventSceneActivity.class.getCanonicalName(), history.getStringExtra("activityName"));
    }
}
