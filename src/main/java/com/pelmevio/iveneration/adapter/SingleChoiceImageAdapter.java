/*
 * Shows a list of remote images in which at most one position is marked as chosen through the
 * selected state of its icon. mSelectedPosition holds that choice, with -1 meaning none, and
 * setItemSelected changes it and triggers a rebind. Every bind sizes the image view to half the
 * screen width by 0.65 of that, and builds a Fresco request that decodes the image to the same
 * size.
 */
package com.pelmevio.iveneration.adapter;

import android.content.Context;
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
import com.pelmevio.iveneration.utilis.GlobalFunction;

import java.util.ArrayList;

public class SingleChoiceImageAdapter extends BaseAdapter {

	private static final String DEBUG_TAG = SingleChoiceImageAdapter.class
			.getSimpleName();
	private ArrayList<String> mImagePaths;
	private Context mContext;
	/**
	 * -1 marks that no image is selected.
	 */
	private int mSelectedPosition = -1;
	private int mSwitchSize;
	private LayoutInflater mLayoutInflater;
	public SingleChoiceImageAdapter(Context context, ArrayList<String> imagePaths, int currentItem) {
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		mImagePaths = imagePaths;
		// This runs before any observer is attached, so notifyDataSetChanged here only records the
		// starting selection.
		setItemSelected(currentItem);
		// For example, a 1080 px wide screen gives 540 px, and so image views of 540x351.
		mSwitchSize = context.getResources().getDisplayMetrics().widthPixels / 2;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			// Passing the parent with false makes the layout's params resolve against the list
			// without attaching the view, which the list does itself.
			convertView = mLayoutInflater.inflate(R.layout.bb_vip_image_layout,
					parent, false);
			holder.mContentView = (SimpleDraweeView) convertView.findViewById(R.id.content_view);
			holder.mSelectIcon = (ImageView) convertView.findViewById(R.id.select_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The flag is set on every bind, so a recycled view never keeps the previous row's
		// selection mark.
		if (getSelectedItem() == position) {
			holder.mSelectIcon.setSelected(true);
		} else {
			holder.mSelectIcon.setSelected(false);
		}
		
		holder.mContentView.getLayoutParams().width = mSwitchSize;
		holder.mContentView.getLayoutParams().height = (int)(0.65f * mSwitchSize);
				
		// ResizeOptions asks Fresco to decode the image down to the view's size rather than at
		// full resolution.
		final ImageRequest mImageRequest = ImageRequestBuilder
				.newBuilderWithSource(Uri
						.parse(GlobalFunction.globalIMGURL
								+ GlobalFunction.convertUrl(mImagePaths
										.get(position))))
				.setResizeOptions(
						new ResizeOptions(mSwitchSize, (int) (0.65f * mSwitchSize)))
				.build();
		
		
		// Passing the recycled view's old controller lets Fresco reuse it instead of building a
		// new one.
		final PipelineDraweeController mController = (PipelineDraweeController) Fresco
				.newDraweeControllerBuilder()
				.setOldController(holder.mContentView.getController())
				.setImageRequest(mImageRequest)
				.build();
		holder.mContentView.setController(mController);

		return convertView;
	}

	public int getSelectedItem() {
		return mSelectedPosition;
	}

	/**
	 * No bounds check is made; a value outside the list simply marks no row.
	 */
	public void setItemSelected(int position) {
		mSelectedPosition = position;
		notifyDataSetChanged();
	}

	/**
	 * Cached child views, kept as the tag of an inflated row.
	 */
	static class ViewHolder {
		SimpleDraweeView mContentView;
		ImageView mSelectIcon;
	}
}
