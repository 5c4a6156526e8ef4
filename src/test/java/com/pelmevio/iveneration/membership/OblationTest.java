/*
 * Drives the self-defined oblations of ancestor 1's hall for user 1, then checks the server's
 * store. fromHall starts the hall, opens its function dialog and taps a row counted from the end:
 * the last row opens the oblation list, and the one before it opens the shop. From the list,
 * picker starts the screen the list launched, fills a name, returns a photo path through the
 * upload button's result when given one, and confirms. The store starts with one oblation, Egg
 * tarts, which is item 71.
 */
package com.pelmevio.iveneration.membership;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelmevio.iveneration.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

public class OblationTest extends MembershipTestBase {

    /** A small picture on the device. */
    private static String photo() throws Exception {
        // A real 8 by 8 PNG in the cache directory gives the upload a file that exists at the
        // returned path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** From the ancestral hall of ancestor 1: its functions, then the self-defined oblation row opens the list. */
    private static Activity fromHall() throws Exception {
        return fromHall(1);
    }

    /** From the ancestral hall of ancestor 1: its functions, then the row fromEnd rows from the last. */
    private static Activity fromHall(int fromEnd) throws Exception {
        signIn("1");
        // Robolectric's media player needs registered info for each source, so the hall's worship
        // sound is given a length of 1000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.pelmevio.iveneration/" + R.raw.worship_burnt),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity hall = start(intent("views.activities.AncestorSoulsActivity").putExtra("ancestorId", 1).putExtra("EXTRA_PLAN_NAME", "Chan family"));
        // Waits until the hall's data has loaded and the ancestor's name is shown.
        waitFor(() -> text(hall, R.id.activity_ancestor_souls_head_name).length() > 0);
        hall.findViewById(R.id.activity_ancestor_souls_function).performClick();
        RecyclerView rows = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        // Every adapter item must have a view before rows are counted from the end, or fromEnd
        // would pick the wrong row.
        waitFor(() -> rows.getChildCount() > 0 && rows.getChildCount() == rows.getAdapter().getItemCount());
        // With fromEnd 1 this taps the last row; with 2, the row before it.
        rows.getChildAt(rows.getChildCount() - fromEnd).performClick();
        return start(shadowOf(hall).getNextStartedActivity());
    }

    /** On the picker the list opened, fills the name and picture as the user does and confirms. */
    private static Activity picker(Activity list, String name, String photoPath) throws Exception {
        Activity picker = start(shadowOf(list).getNextStartedActivity());
        ((EditText) picker.findViewById(R.id.product_name)).setText(name);
        if (photoPath != null) {
            picker.findViewById(R.id.upload_button).performClick();
            // The upload button starts a screen for a result. The test does not run that screen;
            // it answers with RESULT_OK and the path under chosen_picture_item, the extra the
            // browser returns in browserReturnsTickedPhoto.
            Intent browse = shadowOf(picker).getNextStartedActivityForResult().intent;
            shadowOf(picker).receiveResult(browse, Activity.RESULT_OK, new Intent().putExtra("chosen_picture_item", photoPath));
        }
        picker.findViewById(R.id.establish).performClick();
        return picker;
    }

    /** The browser, opened from the oblation picker, lists the device's photos and gives back the one ticked. */
    @Test
    public void browserReturnsTickedPhoto() throws Exception {
        String path = photo();
        // Registers a provider for the media authority that answers every query with one row
        // holding the photo path, so the browser lists that one photo.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(columns);
                cursor.addRow(new Object[]{path});
                return cursor;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        // Granting the read permission lets the browser query the photos without asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity list = fromHall();
        list.findViewById(R.id.self_defined_oblation).performClick();
        Activity picker = start(shadowOf(list).getNextStartedActivity());
        picker.findViewById(R.id.upload_button).performClick();
        Activity browser = start(shadowOf(picker).getNextStartedActivityForResult().intent);
        GridView grid = browser.findViewById(R.id.gridview);
        // Robolectric lays out no grid cells by itself; populateItems creates them so the first
        // cell can be tapped.
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(browser).clickMenuItem(R.id.action_tick);
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        assertEquals(path, shadowOf(browser).getResultIntent().getStringExtra("chosen_picture_item"));
    }

    /** The hall's self-defined oblations are listed and one is deleted from the list. */
    @Test
    public void listAndDeleteOblation() throws Exception {
        ListView rows = fromHall().findViewById(R.id.content_view);
        assertEquals("Egg tarts", text(row(rows, 1, 0), R.id.photo_name));
        row(rows, 1, 0).findViewById(R.id.vip_list_product_delete).performClick();
        // Advances the main looper by a second so that delayed main-thread work from the delete
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> server.store().list("diyOblations").size() == 0);
    }

    /** Two named oblations with a picture are created from the list. */
    @Test
    public void createTwoOblations() throws Exception {
        Activity list = fromHall();
        for (String name : new String[]{"Mooncakes", "Peaches"}) {
            list.findViewById(R.id.self_defined_oblation).performClick();
            picker(list, name, photo());
            // Each create is awaited in the store before the next, so the second click opens a
            // fresh picker.
            waitFor(() -> server.store().find("diyOblations", "name", name) != null);
        }
        // The picker filled only the name and photo, so the stored duration is one the app
        // supplies itself.
        assertEquals("500", server.store().find("diyOblations", "name", "Peaches").get("duration").getAsString());
        // The store holds the seeded oblation plus the two new ones.
        assertEquals(3, server.store().list("diyOblations").size());
    }

    /** An oblation's name is changed from its row's edit button. */
    @Test
    public void editOblation() throws Exception {
        Activity list = fromHall();
        row(list.findViewById(R.id.content_view), 1, 0).findViewById(R.id.vip_list_product_edit).performClick();
        // Only the name is typed here; no photo is returned.
        picker(list, "Custard tarts", null);
        waitFor(() -> server.store().find("diyOblations", "itemId", "71").get("name").getAsString().equals("Custard tarts"));
    }

    /** The hall offers its self-defined oblation in its own category, and it is bought onto the altar. */
    @Test
    public void offerOblationInHall() throws Exception {
        Activity shop = fromHall(2);
        waitFor(() -> shop.findViewById(R.id.fragment_oblation_shopping_items_grid) != null);
        GridView grid = shop.findViewById(R.id.fragment_oblation_shopping_items_grid);
        shadowOf(grid).populateItems();
        // The first tap opens the hall's own category; repopulating the grid then shows its items,
        // with Egg tarts first.
        grid.getChildAt(0).performClick();
        shadowOf(grid).populateItems();
        assertEquals("Egg tarts", text(grid.getChildAt(0), R.id.shopping_item_name));
        grid.getChildAt(0).findViewById(R.id.shopping_item_purchase).performClick();
        // After the menu item, the test waits for the list's purchase button and taps it.
        shadowOf(shop).clickMenuItem(R.id.action_delete);
        waitFor(() -> shop.findViewById(R.id.fragment_oblation_shopping_list_purchase) != null);
        shop.findViewById(R.id.fragment_oblation_shopping_list_purchase).performClick();
        waitFor(() -> server.store().find("altarPurchases", "oblationId", "D71") != null);
    }

    /** Without a picture, creating is refused on the screen and nothing is sent. */
    @Test
    public void createWithoutPictureIsRefused() throws Exception {
        Activity list = fromHall();
        list.findViewById(R.id.self_defined_oblation).performClick();
        picker(list, "Mooncakes", null);
        // The pause gives any request time to arrive before the store is counted, and the store
        // must still hold only the seeded oblation.
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(1, server.store().list("diyOblations").size());
    }
}
