package com.pelmevio.iveneration.utilis;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.pelmevio.iveneration.AppConstants;
import com.pelmevio.iveneration.WorshipInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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

    /** Size of a file or folder in B (1), KB (2), MB (3) or GB (4). */
    public static double getFileOrFilesSize(String path, int unit) {
        long size = sizeOf(new File(path));
        return size / Math.pow(1024, Math.max(0, unit - 1));
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) return file.length();
        long size = 0;
        for (File child : children) size += sizeOf(child);
        return size;
    }

    /** A frame of the video, or null when it can't be read. */
    public static Bitmap getVideoThumbnail(String path) {
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    /** Length of the video in seconds (0 when unknown). */
    public static long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms) / 1000;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    /** Saves the bitmap as a JPEG in the app cache: {file, bitmap}, or null when there is none. */
    public static Object[] saveImageToSdcard(Context context, Bitmap bitmap) {
        if (bitmap == null) return null;
        File dir = new File(AppConstants.APP_CACHE_PATH);
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return null;
        }
        return new Object[]{file, bitmap};
    }

    /** The MIME type of an image file from its extension (image/jpeg when unknown). */
    public static String getImageMiniType(File file) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        return type == null ? "image/jpeg" : type;
    }

    /** A copy, in the app's cache folder, of what the uri points to. */
    public static File from(Context context, Uri uri) throws IOException {
        String name = uri.getLastPathSegment() == null ? "picked" : new File(uri.getLastPathSegment()).getName();
        File file = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + name);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) throw new IOException("cannot open " + uri);
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /**
     * Writes the video for upload to dst and reports on the main thread. No compression engine is
     * served here, so the video is copied as it is.
     */
    public static void compressVideo(final Activity activity, final String src, final String dst,
                                     final WorshipInterface.onCompressCompleteListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    new File(dst).getParentFile().mkdirs();
                    Files.copy(new File(src).toPath(), new File(dst).toPath(), StandardCopyOption.REPLACE_EXISTING);
                    ok = true;
                } catch (IOException | RuntimeException e) {
                    ok = false;
                }
                final boolean succeed = ok;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(succeed);
                    }
                });
            }
        }).start();
    }
}
