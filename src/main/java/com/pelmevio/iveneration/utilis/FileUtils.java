package com.pelmevio.iveneration.utilis;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File helpers. */
public class FileUtils {

    /** Deletes a file, or a folder with everything in it; a missing path is left alone. */
    public static void deleteAll(String path) {
        deleteAll(new File(path));
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    /** Copies what a (content or file) Uri points at into a new file in the app's cache folder. */
    public static File from(Context context, Uri uri) throws IOException {
        File file = File.createTempFile("picked_", ".jpg", context.getCacheDir());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new IOException("cannot open " + uri);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return file;
    }
}
