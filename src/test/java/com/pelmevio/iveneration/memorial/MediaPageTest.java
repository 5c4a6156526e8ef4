/*
 * Runs the memorial media pages end to end against the fake server. Each test opens a memorial tab
 * through the real activities, then browses, plays, edits, deletes or uploads photos, audio and
 * video, and finally checks the server's stored records. grid waits for a tab's grid to hold an
 * expected count, which also serves as the check after returning to the page. picture writes a
 * small file into the cache for the pickers and uploads. Songs serves that file as the device's
 * single media-store entry, so Songs.path must be set before a picker queries it.
 */
package com.pelmevio.iveneration.memorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.models.memory.Audio;
import com.pelmevio.iveneration.views.activities.EditMemorialItemActivity;
import com.pelmevio.iveneration.views.activities.FullScreenViewActivity;
import com.pelmevio.iveneration.views.activities.NewMemoryActivity;
import com.pelmevio.iveneration.views.activities.PageSettingActivity;
import com.pelmevio.iveneration.views.activities.PlayerActivity;
import com.pelmevio.iveneration.views.activities.SelAudioActivity;
import com.pelmevio.iveneration.views.activities.SelItemDetailsActivity;
import com.pelmevio.iveneration.views.activities.SelVideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaPageTest extends MemorialTestBase {

    /**
     * Waits until the adapter exists and holds exactly count items, then returns the grid. Called
     * again after going back, it checks that a delete drops 2 to 1 and that two uploads raise 2 to
     * 4.
     */
    private static GridView grid(NewMemoryActivity activity, int tab, int id, int count) {
        GridView grid = tabView(activity, tab).findViewById(id);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
        return grid;
    }

    /** A small PNG in the app's cache, as a picked picture. */
    private static File picture(String name) throws IOException {
        // The same name is reused across calls, so a later call overwrites the file, and each
        // upload in a loop still gets a file that exists.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(java.util.Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC"));
        }
        return file;
    }

    /** The photo page shows every photo; one opens full screen, where an editor deletes it. */
    @Test
    public void browsesPhotosAndDeletesOne() {
        NewMemoryActivity activity = openMemorial(1, "Chan Tai Man");
        GridView grid = grid(activity, 1, R.id.gd_photo, 2);
        // Builds a fresh row view for position 0 straight from the adapter and clicks its image,
        // which avoids laying out the grid.
        click(grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_photo));
        Intent next = shadowOf(activity).getNextStartedActivity();
        FullScreenViewActivity photo = start(FullScreenViewActivity.class, next);
        assertEquals("Wedding day", ((TextView) photo.findViewById(R.id.tv_desc)).getText().toString());
        // Deleting asks for confirmation; the dialog's OK sends the delete, and the screen closes
        // once it is done.
        click(photo.findViewById(R.id.bn_right_del));
        clickInDialog(photo.getString(R.string.general_ok));
        waitForFinish(photo);
        back(page);
        grid(activity, 1, R.id.gd_photo, 1);
        // Photo 103 is the item at grid position 0 (editsPhotoFromFullScreen renames the same
        // one), so its record must be gone from the server.
        assertNull(find("memorialPhotos", "id", "103"));
    }

    /** The audio page lists the audios; a tap opens the player with that audio, which plays the file the server serves. */
    @Test
    public void opensAudioInPlayer() throws IOException {
        NewMemoryActivity activity = openMemorial(2, "Grandfather sings");
        GridView grid = grid(activity, 2, R.id.gd_voice, 1);
        click(grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_audio));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The audio tab is expected to start the player with FromType 2 and the tapped Audio as a
        // serializable extra.
        assertEquals(2, next.getIntExtra("FromType", -1));
        assertEquals("/images/memorial/audio_1.mp3", ((Audio) next.getSerializableExtra("audio")).getFile());
        PlayerActivity player = start(PlayerActivity.class, next);
        assertEquals("Grandfather sings", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        click(player.findViewById(R.id.bn_play));
        // Pressing play hands a URI to the VideoView. Its shadow exposes that URI, whose path must
        // end with the Audio's file, and served confirms that the server returns bytes for it.
        String played = shadowOf((VideoView) player.findViewById(R.id.vv_player)).getVideoURIString();
        assertTrue(played, played.endsWith("/images/memorial/audio_1.mp3"));
        assertTrue(served(played).length > 0);
    }

    /** The video page lists the videos; from the player an editor deletes one. */
    @Test
    public void opensVideoAndDeletesIt() {
        NewMemoryActivity activity = openMemorial(3, "Chan Tai Man");
        GridView grid = grid(activity, 3, R.id.gd_video, 1);
        click(grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_video));
        PlayerActivity player = start(PlayerActivity.class, shadowOf(activity).getNextStartedActivity());
        click(player.findViewById(R.id.bn_delete));
        clickInDialog(player.getString(R.string.general_ok));
        waitForFinish(player);
        // Video 106 is the only item on the video tab, so this is the one the player deleted.
        assertNull(find("memorialVideos", "id", "106"));
    }

    /** The photo page's settings add two picked pictures with titles and dates; both are listed. */
    @Test
    public void uploadsPhotosWithTitlesAndDates() throws IOException {
        // Camera and storage are granted before the flow starts, so permission checks along the
        // picker path pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NewMemoryActivity activity = openMemorial(1, "Chan Tai Man");
        grid(activity, 1, R.id.gd_photo, 2);
        click(tabView(activity, 1).findViewById(R.id.bn_setting));
        PageSettingActivity settings = start(PageSettingActivity.class, shadowOf(activity).getNextStartedActivity());
        for (String title : new String[]{"Family picnic", "New year dinner"}) {
            ((ListView) settings.findViewById(R.id.lst_member_page_settings)).performItemClick(null, 2, 2);
            click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_intent_chooser_image));
            // Answers the chooser with a file Uri for a freshly written picture, as if the user
            // had picked it, and the details screen is started next.
            shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(picture("new.png"))));
            SelItemDetailsActivity details = start(SelItemDetailsActivity.class, shadowOf(settings).getNextStartedActivity());
            // Lets the details screen run for a while before its fields are filled, as every test
            // here does before touching that screen.
            idleFor(600);
            ((TextView) details.findViewById(R.id.et_title)).setText(title);
            click(details.findViewById(R.id.tv_show));
            // The second keep option shows the photo on the memorial page, which makes year and
            // month required, as shownPhotoNeedsYearAndMonth checks.
            clickInDialog(details.getResources().getStringArray(R.array.menu_memory_keep)[1]);
            // Year and month come from picker dialogs: choose the value, then press OK. The stored
            // 2025 and 3 are checked after the loop.
            click(details.findViewById(R.id.tv_year));
            clickInDialog("2025");
            clickInDialog(details.getString(R.string.general_ok));
            click(details.findViewById(R.id.tv_mon));
            clickInDialog("3");
            clickInDialog(details.getString(R.string.general_ok));
            click(details.findViewById(R.id.bn_save));
            // Waiting for the details screen to close keeps the second pass from starting before
            // the first save has finished.
            waitForFinish(details);
        }
        // After going back to the memorial page, the photo grid must show 4: the 2 existing photos
        // plus the 2 uploaded.
        back(page);
        grid(activity, 1, R.id.gd_photo, 4);
        assertEquals("3", find("memorialPhotos", "title", "New year dinner").get("month").getAsString());
        assertEquals("2025", find("memorialPhotos", "title", "Family picnic").get("year").getAsString());
    }

    /** From full screen, an editor renames a photo. */
    @Test
    public void editsPhotoFromFullScreen() {
        NewMemoryActivity activity = openMemorial(1, "Chan Tai Man");
        GridView grid = grid(activity, 1, R.id.gd_photo, 2);
        click(grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_photo));
        FullScreenViewActivity photo = start(FullScreenViewActivity.class, shadowOf(activity).getNextStartedActivity());
        click(photo.findViewById(R.id.bn_right_edit));
        EditMemorialItemActivity editor = start(EditMemorialItemActivity.class, shadowOf(photo).getNextStartedActivity());
        ((TextView) editor.findViewById(R.id.et_title)).setText("Our wedding");
        click(editor.findViewById(R.id.bn_save));
        waitForFinish(editor);
        assertEquals("Our wedding", find("memorialPhotos", "id", "103").get("title").getAsString());
    }

    /** A photo shown on the memorial page needs its year and month. */
    @Test
    public void shownPhotoNeedsYearAndMonth() throws IOException {
        // Opens the details screen directly with a picture path, skipping the settings and picker
        // steps, and no year or month is chosen before saving.
        SelItemDetailsActivity details = start(SelItemDetailsActivity.class, intent(SelItemDetailsActivity.class)
                .putExtra("type", 1).putExtra("photo_path", picture("new.png").getAbsolutePath()).putExtra("ancestorId", 1));
        idleFor(600);
        click(details.findViewById(R.id.tv_show));
        clickInDialog(details.getResources().getStringArray(R.array.menu_memory_keep)[1]);
        click(details.findViewById(R.id.bn_save));
        // Saving without a year and month must show this error toast and leave the screen open.
        assertEquals("年份或月份未填寫", toast());
        assertFalse(details.isFinishing());
    }

    /** The video page's settings open the video picker; the chosen video is uploaded with its title. */
    @Test
    public void addsVideo() throws IOException {
        // path is read on every query, so it is set before the picker queries the provider that
        // setupContentProvider registers under the media-store authority.
        Songs.path = picture("clip.mp4").getAbsolutePath();
        Robolectric.setupContentProvider(Songs.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PageSettingActivity settings = settings(3, "Chan Tai Man");
        ((ListView) settings.findViewById(R.id.lst_member_page_settings)).performItemClick(null, 2, 2);
        SelVideoActivity picker = start(SelVideoActivity.class, shadowOf(settings).getNextStartedActivity());
        GridView videos = picker.findViewById(R.id.gv_items);
        // Picks the one entry Songs returns, whose file path comes from Songs.path.
        videos.performItemClick(null, 0, 0);
        SelItemDetailsActivity details = start(SelItemDetailsActivity.class, shadowOf(picker).getNextStartedActivity());
        idleFor(600);
        ((TextView) details.findViewById(R.id.et_title)).setText("Lantern festival");
        click(details.findViewById(R.id.bn_save));
        waitForFinish(details);
        assertNotNull(find("memorialVideos", "title", "Lantern festival"));
    }

    /** A picture picked from the gallery becomes the photo page's background. */
    @Test
    public void setsBackgroundFromGallery() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PageSettingActivity settings = settings(1, "Chan Tai Man");
        ((ListView) settings.findViewById(R.id.lst_member_page_settings)).performItemClick(null, 0, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_intent_chooser_image));
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        // The picked file becomes the background, and the test waits until the ancestor record
        // gains a photoPage entry under backgrounds.
        shadowOf(settings).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("bg.png"))));
        waitFor(() -> find("ancestors", "id", "1").getAsJsonObject("backgrounds").has("photoPage"));
    }

    /** The audio page's settings open the audio picker; the chosen track is uploaded without a thumbnail. */
    @Test
    public void addsAudio() throws IOException {
        // Songs now serves this file, so the audio picker lists one track.
        Songs.path = picture("lullaby.mp3").getAbsolutePath();
        Robolectric.setupContentProvider(Songs.class, MediaStore.AUTHORITY);
        PageSettingActivity settings = settings(2, "Grandfather sings");
        ((ListView) settings.findViewById(R.id.lst_member_page_settings)).performItemClick(null, 2, 2);
        Intent next = shadowOf(settings).getNextStartedActivity();
        SelAudioActivity picker = start(SelAudioActivity.class, next);
        ListView tracks = picker.findViewById(R.id.lst_audio);
        tracks.performItemClick(tracks.getAdapter().getView(0, null, tracks), 0, 0);
        SelItemDetailsActivity details = start(SelItemDetailsActivity.class, shadowOf(picker).getNextStartedActivity());
        idleFor(600);
        ((TextView) details.findViewById(R.id.et_title)).setText("Lullaby");
        click(details.findViewById(R.id.bn_save));
        waitForFinish(details);
        assertEquals("", find("memorialAudios", "title", "Lullaby").get("thumb").getAsString());
    }

    /** The device's media store with one file, as a music track or a video. */
    public static class Songs extends ContentProvider {
        /**
         * Shared by all tests and read by each query; the video and audio tests each set it to
         * their own file before registering the provider.
         */
        static String path;

        /**
         * Returning true reports the provider as created, so it can be registered and queried.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Builds a one-row cursor with exactly the columns asked for. The DATA column gets
            // path and every other column gets the text Lullaby.mp3, so whatever the picker reads
            // as a name or title has a value. The same row serves as the video entry in addsVideo.
            MatrixCursor songs = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < row.length; i++) row[i] = projection[i].equals(MediaStore.MediaColumns.DATA) ? path : "Lullaby.mp3";
            songs.addRow(row);
            return songs;
        }

        /**
         * Only query does any work here: type lookups return null, and the write methods change
         * nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
