/*
 * Returns the file paths of the device's images or videos, newest first. Both public methods pass
 * their media store content URI to one private query helper, which reads only the DATA column,
 * sorts by DATE_ADDED descending and skips rows without a path.
 */
package com.pelmevio.iveneration;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

/** The pictures and videos stored on the device, newest first, from the media store. */
public class BraveBotStorage {

    public static ArrayList<String> getImagePaths(Activity activity) {
        return paths(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    public static ArrayList<String> getAllVideoPaths(Activity activity) {
        return paths(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    private static ArrayList<String> paths(Activity activity, Uri uri) {
        ArrayList<String> paths = new ArrayList<>();
        // Only DATA is requested, so column index 0 in the loop below is always the path.
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        // A null cursor gives an empty list, so callers never receive null.
        if (cursor == null) return paths;
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with a null path are dropped, so the list can be shorter than the cursor's
                // row count.
                if (path != null) paths.add(path);
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close();
        }
        return paths;
    }
}
