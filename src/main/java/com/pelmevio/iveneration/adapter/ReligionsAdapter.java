/*
 * Supplies religion rows for either a list or a grid, choosing per row the layout, the sizes and
 * the name language. The constructor fixes all sizes once from the screen width and orientation
 * and reads the system language code; getView then applies them to each inflated or recycled row
 * and loads its picture through a Fresco SimpleDraweeView. Grid rows load the item's image path
 * joined to the global image URL, while list rows load the banner URL as given and also size a
 * side arrow. updateData swaps in a new list and redraws.
 */
package com.pelmevio.iveneration.adapter;

import android.app.Activity;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.models.publicworship.ReligionWorship;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;

import java.util.List;

public class ReligionsAdapter extends BaseAdapter {
	
	private Activity mActivity;
	private List<ReligionWorship> mReligions;
	private boolean mIsList;
	
	private int mGridPadding = 0;
	private int mImageSize;
	private int mScreenWidth;
	private boolean mIsLandscape;
	private int mLanguage = 0; //0:EN 1:TW 2:CN
	
	public ReligionsAdapter(Activity activity, List<ReligionWorship> religions, boolean isList) {
		mActivity = activity;
		mReligions = religions;
		mIsList = isList;
		// Orientation is read only here, so the sizes stay as computed when the adapter was made.
		// Portrait at width 1080: padding 0.11*1080/8 = 14.85, truncated to 14; image 0.89*1080/3
		// = 320.4, truncated to 320.
		if (mActivity.getResources().getDisplayMetrics().heightPixels > mActivity.getResources().getDisplayMetrics().widthPixels) {
			mGridPadding = (int) ((0.11f * mActivity.getResources().getDisplayMetrics().widthPixels) / 8f);
			mImageSize = (int) ((0.89f * mActivity.getResources().getDisplayMetrics().widthPixels) / 3f);
			mIsLandscape = false;
		} else {
			// Landscape at width 1920: padding 0.076*1920/10 = 14.59, so 14; image 0.924*1920/4 =
			// 443.52, so 443.
			mGridPadding = (int) ((0.076 * mActivity.getResources().getDisplayMetrics().widthPixels) / 10f);
			mImageSize = (int) ((0.924 * mActivity.getResources().getDisplayMetrics().widthPixels) / 4f);
			mIsLandscape = true;
		}
		mLanguage = LangUtils.getSystemLanguage(mActivity);
		mScreenWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
	}
	
	/**
	 * The new list replaces the old one by reference; getCount and getView read it directly.
	 */
	public void updateData(List<ReligionWorship> religions) {
		mReligions = religions;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		
		return mReligions.size();
	}

	@Override
	public Object getItem(int position) {
		return mReligions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id follows the slot, not the religion.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewTag tag;
		View v;
		// A new row inflates the layout for the current mode and caches its views in a ViewTag; a
		// recycled row reuses that tag and skips the lookups.
		if (convertView == null) {
			tag = new ViewTag();
			if (!mIsList) {
				v = LayoutInflater.from(mActivity).inflate(R.layout.item_public_religion_grid, null);
				tag.image = (SimpleDraweeView) v.findViewById(R.id.item_public_religion_grid_bg);
				tag.name = (TextView) v.findViewById(R.id.item_public_religion_grid_name);
			} else {
				v = LayoutInflater.from(mActivity).inflate(R.layout.item_public_religion_list, null);
				tag.image = (SimpleDraweeView) v.findViewById(R.id.item_public_religion_list_bg);
				tag.name = (TextView) v.findViewById(R.id.item_public_religion_list_name);
				tag.arrow = (ImageView) v.findViewById(R.id.item_public_religion_list_arrow);
			}
			v.setTag(tag);
		} else {
			tag = (ViewTag) convertView.getTag();
			v = convertView;
		}
		
		String url = null;
		if (!mIsList) {
			v.setPadding(mGridPadding, mGridPadding, mGridPadding, mGridPadding);
			url = GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(mReligions.get(position).getImage());
			
			if (!mIsLandscape) {
				// Portrait grid with a 320 image: name height 320*0.316 = 101, text size 101*0.5 =
				// 50.5 px.
				tag.image.getLayoutParams().height = mImageSize;
				tag.name.getLayoutParams().height = (int) (mImageSize * 0.316f);
                tag.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, tag.name.getLayoutParams().height * 0.5f);
			} else {
				// Landscape grid with a 443 image: name height 443*0.257 = 113, text size
				// 113*0.333 = 37.6 px.
				tag.image.getLayoutParams().height = mImageSize;
				tag.name.getLayoutParams().height = (int) (mImageSize * 0.257);
                tag.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, tag.name.getLayoutParams().height * 0.333f);
			}
		} else {
			// List rows span the screen width; at width 1080 the image is 381 high, the name box
			// 351 by 135, and its text 135*0.375 = 50.6 px.
			tag.image.getLayoutParams().width = mScreenWidth;
			tag.image.getLayoutParams().height = (int) (mScreenWidth * 0.353f);
			url = mReligions.get(position).getBanner();
		
			tag.name.getLayoutParams().width = (int) (mScreenWidth * 0.325f);
			tag.name.getLayoutParams().height = (int) (tag.name.getLayoutParams().width * 0.385f);
			tag.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, tag.name.getLayoutParams().height * 0.375f);
			
		}
		
		// Only the list layout has an arrow, so grid tags leave it null. Its width is half the
		// name's text size, cast to int before dividing: 50.6 px gives 50/2 = 25. Its height
		// reuses mImageSize.
		if (tag.arrow != null) {
			tag.arrow.getLayoutParams().width = (int) tag.name.getTextSize() / 2;
			tag.arrow.getLayoutParams().height = mImageSize;
			((RelativeLayout.LayoutParams) tag.arrow.getLayoutParams()).leftMargin = (int) (mScreenWidth * 0.047f);
			((RelativeLayout.LayoutParams) tag.arrow.getLayoutParams()).rightMargin = (int) (mScreenWidth * 0.047f);
		}
		
		tag.image.setImageURI(Uri.parse(url));
		
		// The language code read in the constructor picks the name: 1 shows the Tw name, 2 the Cn
		// name, 0 the En name.
		if (mLanguage == 1) {
			tag.name.setText(mReligions.get(position).getNameTw());
		} else if (mLanguage == 2) {
			tag.name.setText(mReligions.get(position).getNameCn());
		} else if (mLanguage == 0) {
			tag.name.setText(mReligions.get(position).getNameEn());
		}
		
		return v;
	}

	class ViewTag {
		SimpleDraweeView image;
		TextView name;
		ImageView arrow;
	}
	
}
