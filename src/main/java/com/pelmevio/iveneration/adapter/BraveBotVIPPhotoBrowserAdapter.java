/*
 * Shows a list of local image files as rows of resized thumbnails, each with a select icon. The
 * row whose position matches the integer stored under "position" in the "VIP_Pref" preferences is
 * marked selected. The preference is read again on every getView call, so a change to it shows
 * once the list rebinds its rows.
 */
package com.pelmevio.iveneration.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.pelmevio.iveneration.R;

import java.util.ArrayList;

public class BraveBotVIPPhotoBrowserAdapter extends BaseAdapter
{

    @SuppressWarnings("unused")
    private static final String DEBUG_TAG = "BraveBotVIPPhotoBrowserAdapter";
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference. Each position indexes straight into this list of absolute file paths.
     */
    private ArrayList<String> mImagePaths ;

    public BraveBotVIPPhotoBrowserAdapter(Context context, ArrayList<String> imagePaths) {
        mContext = context;
        mLayoutInflater =  (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mImagePaths =  imagePaths;
    }
    @Override
    public int getCount() {
        return mImagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return mImagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's child views in the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    static class ViewHolder{
        SimpleDraweeView mContentView;
        ImageView mSelectIcon;
        int position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This fresh holder is only kept for newly inflated rows; a recycled row replaces it with
        // the holder already stored in its tag.
        ViewHolder holder = new ViewHolder();

        if(convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.bb_vip_image_layout, parent, false);
            holder.mContentView = (SimpleDraweeView) convertView.findViewById(R.id.content_view);
            holder.mSelectIcon = (ImageView) convertView.findViewById(R.id.select_icon);
            // Padding is set only at inflation; recycled rows keep it from then on.
            holder.mContentView.setPadding(10, 10, 10, 10);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Read for every row bound. With the default -1 no row is selected, since positions start
        // at 0.
        final int fstPosition = readFromPreference();

        // Both branches set the state explicitly because a recycled row still carries the
        // selection of the row it last showed.
        if(fstPosition == position)
            holder.mSelectIcon.setSelected(true);
        else
            holder.mSelectIcon.setSelected(false);

        ImageRequest imageRequest =
                ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" +  mImagePaths.get(position)))
                        .setResizeOptions(new ResizeOptions(450,450))
                        .build();
        // Passing the old controller lets Fresco reuse it when the row is recycled instead of
        // building a new one.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(holder.mContentView.getController())
                .setImageRequest(imageRequest)
                .build();
        holder.mContentView.setController(controller);

        return  convertView;
    }

    private int readFromPreference(){
        // Restore position by shared preference
        SharedPreferences preferences = mContext.getSharedPreferences("VIP_Pref",
                Context.MODE_PRIVATE);
        // Returns -1 when no position has been saved yet.
        return preferences.getInt("position", -1);
    }

}
