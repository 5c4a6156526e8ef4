package com.pelmevio.iveneration.utilis;

import java.io.File;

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
}
