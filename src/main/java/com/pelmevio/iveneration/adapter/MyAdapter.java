/*
 * Pages the tutorial in a ViewPager, building one ImageView per drawable id in the list. Each page
 * is added to the container when the pager asks for it and removed when the pager discards it, and
 * the ImageView itself serves as the page's key object.
 */
package com.pelmevio.iveneration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the tutorial: one full-size picture per drawable id.
 */
public class MyAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<Integer> mImages;

    public MyAdapter(Context context, ArrayList<Integer> images) {
        mContext = context;
        mImages = images;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the ImageView itself as the page's key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(mContext);
        // FIT_CENTER scales the whole picture into the page without cropping it, keeping its
        // aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageResource(mImages.get(position));
        // The pager expects instantiateItem to add the page to the container itself; without this
        // line the page stays blank.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view here is what lets pages scrolled far away be freed.
        container.removeView((View) object);
    }
}
