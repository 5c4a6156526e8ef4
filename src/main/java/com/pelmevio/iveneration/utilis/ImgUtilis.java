package com.pelmevio.iveneration.utilis;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.Display;

/**
 * Image helpers.
 */
public class ImgUtilis {

    /** Decodes an image file scaled down by a power of two until it fits the display. */
    public static Bitmap compressBitmap(String path, Display display) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        Point size = new Point();
        display.getSize(size);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= size.x && options.outHeight / (sample * 2) >= size.y) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
