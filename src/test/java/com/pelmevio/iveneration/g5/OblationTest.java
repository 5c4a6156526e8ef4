package com.pelmevio.iveneration.g5;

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

import com.pelmevio.iveneration.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

public class OblationTest extends G5TestBase {

    /** A small picture on the device. */
    private static String photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Opens the oblation picker and fills the name and picture as the user does. */
    private static Activity picker(Intent intent, String name, String photoPath) throws Exception {
        Activity picker = start(intent.putExtra("ancestorId", 1).putExtra("EXTRA_PLAN_NAME", "Chan family"));
        ((EditText) picker.findViewById(R.id.product_name)).setText(name);
        if (photoPath != null) {
            picker.findViewById(R.id.upload_button).performClick();
            Intent browse = shadowOf(picker).getNextStartedActivityForResult().intent;
            shadowOf(picker).receiveResult(browse, Activity.RESULT_OK, new Intent().putExtra("chosen_picture_item", photoPath));
        }
        picker.findViewById(R.id.establish).performClick();
        return picker;
    }

    /** J13: the browser lists the device's photos and gives back the one ticked. */
    @Test
    public void browserReturnsTickedPhoto() throws Exception {
        String path = photo();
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity browser = start(intent("views.activities.BraveBotVIPPhotoBrowserActivity"));
        GridView grid = browser.findViewById(R.id.gridview);
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(browser).clickMenuItem(R.id.action_tick);
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        assertEquals(path, shadowOf(browser).getResultIntent().getStringExtra("chosen_picture_item"));
    }

    /** J14: an ancestor's self-defined oblations are listed and one is deleted from the list. */
    @Test
    public void listAndDeleteOblation() throws Exception {
        signIn("1");
        Activity list = start(intent("views.activities.BraveBotVIPListProductsActivity").putExtra("ancestorId", 1).putExtra("EXTRA_PLAN_NAME", "Chan family"));
        ListView rows = list.findViewById(R.id.content_view);
        assertEquals("Egg tarts", text(row(rows, 1, 0), R.id.photo_name));
        row(rows, 1, 0).findViewById(R.id.vip_list_product_delete).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> server.store().list("diyOblations").size() == 0);
    }

    /** J15: a named oblation with a picture is created. */
    @Test
    public void createOblation() throws Exception {
        signIn("1");
        picker(intent("views.activities.BraveBotVIPPhotoPickerActivity").putExtra("activity", "self_defined"), "Mooncakes", photo());
        waitFor(() -> server.store().find("diyOblations", "name", "Mooncakes") != null);
        assertEquals("500", server.store().find("diyOblations", "name", "Mooncakes").get("duration").getAsString());
    }

    /** J16: an oblation's name is changed in edit mode. */
    @Test
    public void editOblation() throws Exception {
        signIn("1");
        Intent edit = intent("views.activities.BraveBotVIPPhotoPickerActivity").putExtra("activity", "edit")
                .putExtra("item_id", "71").putExtra("duration", "500").putExtra("name", "Egg tarts").putExtra("image_url", "/images/g5/oblation_71.png");
        picker(edit, "Custard tarts", null);
        waitFor(() -> server.store().find("diyOblations", "itemId", "71").get("name").getAsString().equals("Custard tarts"));
    }

    /** Without a picture, creating is refused on the screen and nothing is sent. */
    @Test
    public void createWithoutPictureIsRefused() throws Exception {
        signIn("1");
        picker(intent("views.activities.BraveBotVIPPhotoPickerActivity").putExtra("activity", "self_defined"), "Mooncakes", null);
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(1, server.store().list("diyOblations").size());
    }
}
