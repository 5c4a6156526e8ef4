/*
 * Shows local image files as square grid cells of imageWidth pixels, loaded through Fresco at cell
 * size with a placeholder while they load. The file list is reversed once in the constructor and
 * read by position afterwards.
 */
package com.pelmevio.iveneration.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.pelmevio.iveneration.R;

import java.util.ArrayList;
import java.util.Collections;

public class GridViewImageAdapter extends BaseAdapter {

    private Activity _activity;
    private ArrayList<String> _filePaths = new ArrayList<>();
    private int imageWidth;

    public GridViewImageAdapter(Activity activity, ArrayList<String> filePaths,
                                int imageWidth) {
        this._activity = activity;
        // The caller's list itself is kept, replacing the empty list from the field initializer.
        this._filePaths = filePaths;
        this.imageWidth = imageWidth;

        // Show the newest files first
        Collections.reverse(filePaths);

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
        SimpleDraweeView imageView;

        if (convertView == null) {
            imageView = new SimpleDraweeView(_activity);
        } else {
            // Every view this adapter returns is a SimpleDraweeView, so a recycled view can be
            // cast and reused directly.
            imageView = (SimpleDraweeView) convertView;
        }

        // Each cell is imageWidth by imageWidth pixels; the params are reset on every bind.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(imageWidth, imageWidth);
        imageView.setLayoutParams(param);

        ImageRequest imageRequest =
                ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + _filePaths.get(position)))
                        .setResizeOptions(new ResizeOptions(imageWidth, imageWidth))
                        .build();

        PipelineDraweeController controller =
                (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setOldController(imageView.getController())
                        .setImageRequest(imageRequest)
                        .build();

        // Set on every bind, so the placeholder shows, center-cropped, until the file's image
        // arrives.
        imageView.getHierarchy().setPlaceholderImage(_activity.getResources().getDrawable(R.drawable.video_setting_pic),
                ScalingUtils.ScaleType.CENTER_CROP);
        imageView.setController(controller);
        return imageView;
    }
}
