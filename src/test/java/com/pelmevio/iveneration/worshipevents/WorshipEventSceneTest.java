/*
 * Exercises the live scene of a worship event, reached the way a user gets there: the events
 * screen, then the first event's start button. Each test builds the scene through scene(), and
 * most wait for the two ancestor head views before acting. They then check the heads, the altar
 * layout when images fail, a purchase made through the shop and cart, or the route to the offering
 * history. The menu helper offer(activity, which) opens the scene's function menu and taps a
 * MaterialDialog row. Purchases are verified by reading the altarPurchases list in the server
 * store.
 */
package com.pelmevio.iveneration.worshipevents;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelmevio.iveneration.AppConstants;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.views.activities.AncestorWorshipRecordActivity;
import com.pelmevio.iveneration.views.activities.OblationShoppingActivity;
import com.pelmevio.iveneration.views.activities.WorshipEventActivity;
import com.pelmevio.iveneration.views.activities.WorshipEventSceneActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The live scene of an event, its offering menu (to the shop) and its offering history. */
public class WorshipEventSceneTest extends WorshipEventsTestBase {

    /**
     * MediaInfo(1000, 0) registers the sound with a 1000 ms duration and a 0 ms preparation delay.
     */
    private WorshipEventSceneActivity scene() {
        // the burning sound, which the scene loads at once
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.pelmevio.iveneration/" + R.raw.worship_burnt),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // the way the app gets there: the events screen (which caches the religions), then the event's start button
        WorshipEventActivity events = tile("WorshipEventMenu");
        // Waits for AppConstants.RELIGION_INFO to be filled before leaving the events screen, so
        // the scene starts with the religions already cached.
        waitFor(() -> !AppConstants.RELIGION_INFO.isEmpty());
        ListView list = events.findViewById(R.id.fragment_worship_new_event_list);
        waitFor(() -> list.getAdapter() != null);
        // Row 0 is built directly through the adapter's getView rather than taken from a laid-out
        // list, then its start button is tapped; follow yields the scene that tap starts.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_worship_new_event_start).performClick();
        return follow(events);
    }

    @Test
    public void theSceneShowsTheEventsAncestors() {
        WorshipEventSceneActivity activity = scene();
        LinearLayout heads = activity.findViewById(R.id.activity_worship_event_scene_head_root);
        // Two head views are expected, one for each of the event's ancestors, and Chan Tai Man
        // comes first.
        waitFor(() -> heads.getChildCount() == 2);
        assertEquals("Chan Tai Man", ((TextView) heads.getChildAt(0).findViewById(R.id.activity_head_frame_head_name)).getText());
        // the lunar dates the stand-in works out from the ancestor's birth and death dates
        assertEquals("Born 1920 3rd month 13 (lunar) - Died 1999 7th month 5 (lunar)",
                ((TextView) heads.getChildAt(0).findViewById(R.id.activity_head_frame_head_time_lunar)).getText().toString());
    }

    /** The altar is laid out (its view and the three offering views) even when an offering's image cannot be had. */
    @Test
    public void theAltarIsLaidOutWhenAnOfferingImageCannotBeHad() {
        // Calls the base class's three-string offer overload, not the menu helper below, with the
        // same event, 1 and 101 values that the purchase test later expects.
        offer("event", "1", "101");
        // globalIMGURL is a static field shared by the whole run, so it is saved here and restored
        // in finally for later tests.
        String images = GlobalFunction.globalIMGURL;
        // no image server answers there
        GlobalFunction.globalIMGURL = "http://127.0.0.1:1";
        try {
            ViewGroup altar = scene().findViewById(R.id.activity_worship_event_scene_alter_parent);
            // Four children are expected: the altar's own view plus three offering views, which
            // must appear even though every image failed.
            waitFor(() -> altar.getChildCount() == 4);
        } finally {
            GlobalFunction.globalIMGURL = images;
        }
    }

    /** Picks an entry of the offering menu (0: the offering history, then the shop's categories). */
    private static void offer(WorshipEventSceneActivity activity, int which) {
        // The menu is tapped only after both heads exist, that is, once the scene has loaded its
        // event.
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
    public void anOfferingIsBoughtForTheEventFromItsCategoryInTheShop() {
        WorshipEventSceneActivity activity = scene();
        // Row 1 is the first shop category, and the shop receives its name in the TYPE_OFFERINGS
        // extra.
        offer(activity, 1);
        OblationShoppingActivity shop = follow(activity);
        assertEquals("Incense and candles", shop.getIntent().getStringExtra("TYPE_OFFERINGS"));
        GridView grid = shop.findViewById(R.id.fragment_oblation_shopping_items_grid);
        waitFor(() -> grid.getAdapter() != null);
        // The item view is clicked, then a fresh view of the same row is built to reach its
        // purchase button.
        grid.getAdapter().getView(0, null, grid).performClick();
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.shopping_item_purchase).performClick();
        // The menu item is clicked on the scene activity, not the shop, and the cart that opens is
        // another OblationShoppingActivity.
        shadowOf(activity).clickMenuItem(R.id.menu_item_one);
        OblationShoppingActivity cart = follow(activity);
        cart.findViewById(R.id.fragment_oblation_shopping_list_purchase).performClick();
        // The purchase is sent asynchronously, so the test polls until exactly one record exists;
        // its place, placeId and oblationId joined with spaces must read "event 1 101".
        waitFor(() -> server.store().list("altarPurchases").size() == 1);
        JsonObject bought = server.store().list("altarPurchases").get(0).getAsJsonObject();
        assertEquals("event 1 101", bought.get("place").getAsString() + " " + bought.get("placeId").getAsString() + " " + bought.get("oblationId").getAsString());
    }

    @Test
    public void theOfferingHistoryOpensAfterTheRotateNotice() {
        WorshipEventSceneActivity activity = scene();
        offer(activity, 0);
        // The history screen starts only after the notice is dismissed; idle lets that start run.
        ShadowDialog.getLatestDialog().dismiss();
        idle(10);
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(AncestorWorshipRecordActivity.class.getName(), history.getComponent().getClassName());
        // The history screen receives the scene's canonical class name in its activityName extra.
        assertEquals(WorshipEventSceneActivity.class.getCanonicalName(), history.getStringExtra("activityName"));
    }
}
