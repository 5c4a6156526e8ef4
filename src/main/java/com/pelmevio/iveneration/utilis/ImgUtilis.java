package com.pelmevio.iveneration.utilis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/** Bitmap helpers of the altar screens: portrait, background, burner and the cart badge. */
public class ImgUtilis {

    /** The screen ratio the altar frames were laid out for. */
    private static final float BASE_RATIO = 16f / 9f;

    /** Frame width factor: below 1 on screens wider than 16:9, so the frame keeps its height. */
    public static float getZoomScale(Context context) {
        return Math.min(1f, BASE_RATIO / screenRatio(context));
    }

    /** Frame top factor: above 1 on screens taller than 16:9. */
    public static float getHeightScale(Context context) {
        return Math.max(1f, BASE_RATIO / screenRatio(context));
    }

    private static float screenRatio(Context context) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        return (float) Math.max(m.widthPixels, m.heightPixels) / Math.max(1, Math.min(m.widthPixels, m.heightPixels));
    }

    /** The cart icon with the number of items in a red badge (no badge for 0). */
    public static Bitmap getAlertShoppingCar(Context context, int count) {
        int size = (int) CommonUtils.convertDpToPixel(32, context);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawRect(new RectF(size * 0.1f, size * 0.3f, size * 0.75f, size * 0.8f), paint);
        if (count > 0) {
            paint.setColor(Color.RED);
            canvas.drawCircle(size * 0.75f, size * 0.25f, size * 0.25f, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(size * 0.3f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.valueOf(count), size * 0.75f, size * 0.35f, paint);
        }
        return bitmap;
    }

    /** A gray copy of the bitmap; null stays null. */
    public static Bitmap convertBitmapToGrayscale(Bitmap source) {
        if (source == null) return null;
        Bitmap gray = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(gray).drawBitmap(source, 0, 0, paint);
        return gray;
    }

    /** The centre of the bitmap cut to the screen's width:height ratio. */
    public static Bitmap cropBitmapToScreenScale(Context context, Bitmap source) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        float screen = (float) m.widthPixels / Math.max(1, m.heightPixels);
        int w = source.getWidth(), h = source.getHeight();
        if ((float) w / h > screen) {
            int cw = Math.max(1, (int) (h * screen));
            return Bitmap.createBitmap(source, (w - cw) / 2, 0, cw, h);
        }
        int ch = Math.max(1, (int) (w / screen));
        return Bitmap.createBitmap(source, 0, (h - ch) / 2, w, ch);
    }

    /** Drops the picture a view still holds, so a new one replaces it cleanly. */
    public static void clearViewCache(View view) {
        if (view instanceof ImageView) ((ImageView) view).setImageDrawable(null);
        view.destroyDrawingCache();
    }

    /** A copy of base with over drawn on top, stretched to base's size. */
    public static Bitmap mergeBitmap(Bitmap base, Bitmap over) {
        Bitmap merged = base.copy(Bitmap.Config.ARGB_8888, true);
        if (over != null) {
            new Canvas(merged).drawBitmap(over, null, new Rect(0, 0, merged.getWidth(), merged.getHeight()), null);
        }
        return merged;
    }

    /** The image file decoded at the largest power-of-two reduction that still fills the display. */
    public static Bitmap compressBitmap(String path, Display display) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics m = new DisplayMetrics();
        display.getMetrics(m);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= m.widthPixels && options.outHeight / (sample * 2) >= m.heightPixels) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Shows the image at uri in the view, decoded at about the given size. */
    public static void displayImage(Uri uri, SimpleDraweeView view, ResizeOptions options) {
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(options).build())
                .build());
    }
}
