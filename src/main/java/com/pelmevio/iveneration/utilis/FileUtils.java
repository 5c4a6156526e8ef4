package com.pelmevio.iveneration.utilis;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.pelmevio.iveneration.WorshipInterface;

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

    /** Copies what a content or file uri points at into the cache folder and gives the copy. */
    public static File from(Context context, Uri uri) throws IOException {
        String name = uri.getLastPathSegment() == null ? "file" : new File(uri.getLastPathSegment()).getName();
        File file = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + name);
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("cannot open " + uri);
        try {
            copy(in, new FileOutputStream(file));
        } finally {
            in.close();
        }
        return file;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } finally {
            out.close();
        }
    }

    /** A video's first frame, or null when it cannot be read. */
    public static Bitmap getVideoThumbnail(String path) {
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    /** Saves a bitmap as a JPEG in the external cache: {the File, the Bitmap}, or null. */
    public static Object[] saveImageToSdcard(Activity activity, Bitmap bitmap) {
        if (bitmap == null) return null;
        File file = new File(activity.getExternalCacheDir(), "thumb_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return null;
        }
        return new Object[]{file, bitmap};
    }

    /** Saves a picture file, scaled to at most 1024 pixels a side, the same way as a bitmap. */
    public static Object[] saveImageToSdcard(Activity activity, String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1024) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return saveImageToSdcard(activity, BitmapFactory.decodeFile(imagePath, options));
    }

    /** The size of a file or folder: sizeType 1 = B, 2 = KB, 3 = MB, 4 = GB. */
    public static double getFileOrFilesSize(String path, int sizeType) {
        double size = sizeOf(new File(path));
        for (int i = 1; i < sizeType; i++) size /= 1024;
        return size;
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) return file.length();
        long size = 0;
        for (File child : children) size += sizeOf(child);
        return size;
    }

    /** A video's length in seconds, 0 when unknown. */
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
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Writes the video to destPath on a worker thread and reports on the main thread. The app's
     * libraries have no transcoder, so the video is copied as it is.
     */
    public static void compressVideo(Activity activity, final String srcPath, final String destPath,
                                     final WorshipInterface.onCompressCompleteListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean succeed;
                try (InputStream in = new java.io.FileInputStream(srcPath)) {
                    new File(destPath).getParentFile().mkdirs();
                    copy(in, new FileOutputStream(destPath));
                    succeed = true;
                } catch (IOException e) {
                    succeed = false;
                }
                final boolean result = succeed;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(result);
                    }
                });
            }
        }).start();
    }

    /** The MIME type of an image file from its extension, image/jpeg when unknown. */
    public static String getImageMiniType(File file) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        return type == null ? "image/jpeg" : type;
    }
}
