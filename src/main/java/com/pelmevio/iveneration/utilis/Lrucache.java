/*
 * Loads bitmaps into ImageViews through an in-memory LRU cache whose budget is a fraction of the
 * heap limit. A String path is first looked up in the cache; on a miss Ion fetches it
 * asynchronously, then the bitmap is shown, cached and passed to the OnLoadComplete listener. A
 * File path is looked up by its absolute path; on a miss it is decoded through
 * ImgUtilis.compressBitmap using the default display.
 */
package com.pelmevio.iveneration.utilis;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.File;

public class Lrucache {

    private LruCache<String, Bitmap> mMemoryCache;
    private Display mDisply;
    private Context mContext;

    /**
     * catchSize is a divisor, not a size, and must be nonzero: with a 256 MB heap limit maxMemory
     * is 262144 KB, and catchSize 8 gives a 32768 KB budget.
     */
    public Lrucache(Context ctx, int catchSize) {
        this.mContext = ctx;
        mDisply = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / catchSize;

        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Counted in KB to match the budget unit, so a 1000x1000 ARGB_8888 bitmap of
                // 4,000,000 bytes costs 3906.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public void loadBitmap(final Object imagePath, final ImageView imageView, final OnLoadComplete onComplete) {
        // Detaches the old drawable's callback so it stops invalidating this view.
        if (imageView.getDrawable() != null)
            imageView.getDrawable().setCallback(null);

        if (imagePath instanceof String) {
            final String imageKey = (String) imagePath;
            final Bitmap bitmap = getBitmapFromMemCache(imageKey);

            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                // The fetch is asynchronous; on a cache miss the view keeps its current image
                // until the callback runs.
                Ion.with(mContext).load(imageKey).withBitmap().asBitmap().setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception arg0, Bitmap bitmap) {
                        // When the load fails, bitmap is null, so nothing is shown, cached or
                        // reported.
                        if (bitmap != null && imageView != null) {
                            imageView.setImageBitmap(bitmap);
                            addBitmapToMemoryCache(imageKey, bitmap);

                            // The listener is called only after a successful Ion load, never on a
                            // cache hit.
                            if (onComplete != null)
                                onComplete.OnCompleteListener(imageView, bitmap);
                        }
                    }
                });
            }
        } else if (imagePath instanceof File) {
            String imageKey = ((File) imagePath).getAbsolutePath();
            final Bitmap bitmap = getBitmapFromMemCache(imageKey);

            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageBitmap(ImgUtilis.compressBitmap(imageKey, mDisply));
            }
        }
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // An existing entry is kept and the new bitmap ignored; the lookup also marks that entry
        // as recently used.
        if (getBitmapFromMemCache(key) == null)
            mMemoryCache.put(key, bitmap);
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    public interface OnLoadComplete {
        void OnCompleteListener(ImageView imageView, Bitmap bitmap);
    }

}
