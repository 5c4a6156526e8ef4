/*
 * Supplies each banner page as a plain ImageView through ConvenientBanner's Holder. createView
 * must run before UpdateUI, which sets a bundled banner chosen by device type and then asks
 * Universal Image Loader to display the image named by data.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NetworkImageHolderView implements Holder<String> {
    private ImageView imageView;

    public View createView(Context context) {
        //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
        imageView = new ImageView(context);
        // FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    public void UpdateUI(Context context, final int position, String data) {
        if (WorshipApplication.IS_TABLET) {
            imageView.setImageResource(R.drawable.slide_banner_1_tablet);
        } else {
            imageView.setImageResource(R.drawable.slide_banner_1);
        }
        ImageLoader.getInstance().displayImage(data, imageView);
    }
}
