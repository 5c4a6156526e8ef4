/*
 * Shows image-and-name rows for oblation entries and reports a tapped entry through
 * OnItemSelectedListener. The data arrives as an untyped object that getCount, getItem and getView
 * cast to an ArrayList, and each element is either an OblationSource or, failing that check,
 * handled as an OblationSourceSubCate. Both kinds show a name in the language picked by the
 * constructor's code and a thumbnail taken from the global image URL.
 */
package com.pelmevio.iveneration.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.models.ancestorsouls.OblationSource;
import com.pelmevio.iveneration.models.ancestorsouls.OblationSourceSubCate;
import com.pelmevio.iveneration.utilis.GlobalFunction;

import java.util.ArrayList;

public class ShoppingCateAdapter extends BaseAdapter {
	private Activity mActivity;

	/**
	 * Held as Object and cast to ArrayList wherever it is read, so it must be an ArrayList of the
	 * two supported element types.
	 */
	private Object mOblations;

	private int mImageSize;
	/**
	 * 1 picks the Tw name, 2 the Cn name, 0 the En name.
	 */
	private int mLanguageType;
	private OnItemSelectedListener mSelectedListener;
	
	public interface OnItemSelectedListener {
		void onItemSelectedListener(Object item);
	}
	
	public ShoppingCateAdapter(Activity activity, Object obj, int languageType) {
		mActivity = activity;
		mOblations = obj;
		mLanguageType = languageType;
		
		// The tile side is a quarter of the shorter screen edge: a 1080 by 1920 screen gives 270
		// px in either orientation.
		if (mActivity.getResources().getDisplayMetrics().heightPixels > mActivity.getResources().getDisplayMetrics().widthPixels) {
			mImageSize = mActivity.getResources().getDisplayMetrics().widthPixels / 4;
		} else {
			mImageSize = mActivity.getResources().getDisplayMetrics().heightPixels / 4;
		}
	}

	@Override
	public int getCount() {
		return ((ArrayList)mOblations).size();
	}

	@Override
	public Object getItem(int arg0) {
		return ((ArrayList)mOblations).get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewTag tag;
		View v;
		// A new row inflates the layout and caches its two views in a ViewTag; a recycled row
		// reuses that tag.
		if (convertView == null) {
			tag = new ViewTag();
			v = LayoutInflater.from(mActivity).inflate(R.layout.shopping_cate_item, null);
			tag.image = (SimpleDraweeView) v.findViewById(R.id.shopping_cate_item_image);
			tag.name = (TextView) v.findViewById(R.id.shopping_cate_item_name);
			v.setTag(tag);
		} else {
			tag = (ViewTag) convertView.getTag();
			v = convertView;
		}
		
		// The size is set again on every bind so recycled rows keep a square tile.
		tag.image.getLayoutParams().width = mImageSize;
		tag.image.getLayoutParams().height = mImageSize;
		
		// Any element that is not an OblationSource goes to the else branch and is cast to
		// OblationSourceSubCate.
		if (((ArrayList)mOblations).get(position) instanceof OblationSource) {
			final OblationSource resItem = (OblationSource)((ArrayList)mOblations).get(position);
			
			if (mLanguageType == 1) 
				tag.name.setText("" + resItem.getName_tw());
			else if (mLanguageType == 2)
				tag.name.setText("" + resItem.getName_cn());
			else if (mLanguageType == 0)
				tag.name.setText("" + resItem.getName_en());
			
			tag.image.setImageURI(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(resItem.getThumb()));

			// A fresh listener replaces any left on a recycled row, so a tap reports the item now
			// bound. mSelectedListener is read at tap time, so setItemSelectedListener must be
			// called before a row is tapped.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mSelectedListener.onItemSelectedListener(resItem);
				}
			});
		} else {
			final OblationSourceSubCate resItem = (OblationSourceSubCate)((ArrayList)mOblations).get(position);
			
			if (mLanguageType == 1) 
				tag.name.setText("" + resItem.getName_tw());
			else if (mLanguageType == 2)
				tag.name.setText("" + resItem.getName_cn());
			else if (mLanguageType == 0)
				tag.name.setText("" + resItem.getName_en());
			
			tag.image.setImageURI(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(resItem.getThumb()));
			
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mSelectedListener.onItemSelectedListener(resItem);
				}
			});
		}
		
		return v;
	}
	
	/**
	 * Can be set after construction, because the click handlers read the field only when a row is
	 * tapped.
	 */
	public void setItemSelectedListener(OnItemSelectedListener listener) {
		mSelectedListener = listener;
	}

	class ViewTag {
		SimpleDraweeView image;
		TextView name;
	}

}
