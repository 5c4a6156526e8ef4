/*
 * Shows video files as square grid cells of imageWidth pixels, each displaying a thumbnail made by
 * FileUtils.getVideoThumbnail. A thumbnail is created in a task posted after getView returns and
 * is then stored in the view's tag. A recycled view has its tag and bitmap cleared before the next
 * path is loaded, so the previous video's frame is not shown for the new position.
 */
package com.pelmevio.iveneration.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.utilis.FileUtils;

import java.util.ArrayList;

public class GridViewVideoAdapter extends BaseAdapter {

    private Activity _activity;
    private ArrayList<String> _filePaths = new ArrayList<>();
    private int imageWidth;

    public GridViewVideoAdapter(Activity activity, ArrayList<String> filePaths,
                                int imageWidth) {
        this._activity = activity;
        this._filePaths = filePaths;
        this.imageWidth = imageWidth;
    }

    @Override
    public int getCount() {
        return this._filePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return this._filePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Logs every bind.
        Log.d("Adapter", "Position: " + position);
        SimpleDraweeView imageView;

        if (convertView == null) {
            imageView = new SimpleDraweeView(_activity);
            // FIT_CENTER is set only on creation; the CENTER_CROP applied further down overrides
            // it on every bind.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            imageView = (SimpleDraweeView) convertView;
            // Dropping the cached bitmap stops loadThumbnail from reusing the previous position's
            // thumbnail.
            imageView.setTag(null);
            imageView.setImageBitmap(null);
        }

        loadThumbnail(imageView, _filePaths.get(position));
        imageView.getHierarchy().setPlaceholderImage(_activity.getResources().getDrawable(R.drawable.video_setting_pic),
                ScalingUtils.ScaleType.CENTER_CROP);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        AbsListView.LayoutParams param = new AbsListView.LayoutParams(imageWidth, imageWidth);
        imageView.setLayoutParams(param);

        return imageView;
    }

    // Uses the bitmap cached in the view's tag, otherwise loads the video thumbnail
    private void loadThumbnail(final SimpleDraweeView imageView, final String path) {
        if (imageView.getTag() != null && imageView.getTag() instanceof Bitmap) {
            imageView.setImageBitmap((Bitmap)imageView.getTag());
        } else {
            // The Handler is tied to the calling thread's looper, so getView returns first and the
            // thumbnail is made later on that same thread.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = FileUtils.getVideoThumbnail(path);
                    // Caching the bitmap in the tag is what the first branch of loadThumbnail
                    // checks for.
                    imageView.setTag(bitmap);
                    imageView.setImageBitmap(bitmap);
                }
            });
        }
    }
}
