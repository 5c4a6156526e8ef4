/*
 * Writes a small PNG into the app's cache as the picked photo, then opens the item-details screen
 * for ancestor 1 with that path. It types a title, saves, and checks that the fake server's
 * memorial photos gained the entry with that title.
 */
package com.pelmevio.iveneration.worship;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.pelmevio.iveneration.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

public class UploadDetailsTest extends WorshipTestBase {

    /** A picked photo gets its title and goes to the ancestor's memorial page. */
    @Test
    public void photoIsUploadedWithItsTitle() throws Exception {
        signIn(100);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The photo is a real 8×8 PNG on disk, not just a path, so the screen has an image
            // file to read.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity details = start(intent("SelItemDetailsActivity").putExtra("type", 1)
                .putExtra("photo_path", photo.getPath()).putExtra("ancestorId", 1).putExtra("FromAncestor", true));
        // Idling the main looper for one second runs the screen's delayed startup tasks before the
        // title is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((EditText) details.findViewById(R.id.et_title)).setText("Graduation");
        details.findViewById(R.id.bn_save).performClick();
        waitFor(details::isFinishing);
        JsonArray photos = server.store().list("memorialPhotos");
        // Three entries with the new one at index 2 means the store held two photos before, and
        // the upload was appended last.
        assertEquals(3, photos.size());
        assertEquals("Graduation", photos.get(2).getAsJsonObject().get("title").getAsString());
    }
}
