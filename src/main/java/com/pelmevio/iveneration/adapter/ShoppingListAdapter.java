/*
 * Lists selected oblation items with their image, a name in the phone's language, their total
 * points and their amount, and reports row taps to an OnItemClickListener. Total points come from
 * getSum, which multiplies the parsed price by the amount. updateList swaps in a new backing list
 * and triggers a full rebind. The image side is a sixth of the shorter screen dimension, and the
 * image's parent is made 1.25 times that tall.
 */
package com.pelmevio.iveneration.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.models.ancestorsouls.OblationSourceDetail;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class ShoppingListAdapter extends BaseAdapter {

	private List<OblationSourceDetail> mOblations;
	private Activity mActivity;
	private int mLanguageType, mImageSize;
	private OnItemClickListener mOnItemClickListener;
	
	public ShoppingListAdapter(Activity activity, List<OblationSourceDetail> oblations, final int languageType, OnItemClickListener onItemClickListener){
		mActivity = activity;
		mOblations = oblations;
		mLanguageType = languageType;
		// For example, a 1080 px short side gives 1080 / 6 = 180 px.
		if(activity.getResources().getDisplayMetrics().heightPixels > activity.getResources().getDisplayMetrics().widthPixels) mImageSize = activity.getResources().getDisplayMetrics().widthPixels / 6;
		else mImageSize = activity.getResources().getDisplayMetrics().heightPixels / 6;
		mOnItemClickListener = onItemClickListener;
	}
	
	@Override
	public int getCount() {
		return mOblations.size();
	}

	@Override
	public Object getItem(int position) {
		return mOblations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Only the list reference is stored, so later changes made by the caller to the same list show
	 * up on the next rebind.
	 */
	public void updateList(final List<OblationSourceDetail> oblations){
		mOblations = oblations;
		notifyDataSetChanged();
	}
	
	/**
	 * Cached child views, stored as the row tag for recycled rows.
	 */
	class ViewTag{
		SimpleDraweeView image;
		TextView name, point, amount;
		ImageView trash;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		ViewTag viewTag = null;
		if(v==null){
			viewTag = new ViewTag();
			v = LayoutInflater.from(mActivity).inflate(R.layout.shopping_list_item, null);
			viewTag.image = (SimpleDraweeView)v.findViewById(R.id.shopping_list_item_image);
			viewTag.name = (TextView)v.findViewById(R.id.shopping_list_item_name);
			viewTag.point = (TextView)v.findViewById(R.id.shopping_list_item_point);
			viewTag.amount = (TextView)v.findViewById(R.id.shopping_list_item_amount);
			viewTag.trash = (ImageView)v.findViewById(R.id.shopping_list_item_delete);
			v.setTag(viewTag);
		} else{
			viewTag = (ViewTag)v.getTag();
		}
		
		/** Get Language Type */
		int type = LangUtils.getSystemLanguage(mActivity);
		// Type 1 picks getName_tw, type 2 picks getName_cn, and anything else falls back to
		// getName_en; the language is re-read on each bind.
		String name = "";
		if(type == 1) name = mOblations.get(position).getName_tw();
		else if(type == 2) name = mOblations.get(position).getName_cn();
		else name = mOblations.get(position).getName_en();
		/** Bind Data To Views */
		viewTag.name.setText(name);
		// Shows the label followed by price times amount, or the raw price if it cannot be parsed.
		viewTag.point.setText(getSum(mActivity.getString(R.string.my_ancestor_ancestral_hall_shopping_point), mOblations.get(position)));
		viewTag.amount.setText(mActivity.getString(R.string.my_ancestor_ancestral_hall_shopping_amount) + String.valueOf(mOblations.get(position).getAmount()));
		// The image is square, and the next step makes its parent 1.25 times as tall. For example,
		// 180 gives a parent height of 225.
		viewTag.image.getLayoutParams().width = mImageSize;
		viewTag.image.getLayoutParams().height = mImageSize;
		((View)viewTag.image.getParent()).getLayoutParams().height = (int)(mImageSize*1.25f);
		Ion.with(viewTag.image).load(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(mOblations.get(position).getImage()));
		
		// The whole row is clickable, and the listener is rebound on each call so it reports the
		// position currently shown.
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mOnItemClickListener.OnItemClickListener(position, mOblations.get(position));
			}
		});
		
		return v;
	}
	
	public interface OnItemClickListener{
		public void OnItemClickListener(int position, OblationSourceDetail detail);
	}
	
	/**
	 * Parses the price string as an int and multiplies it by the amount. For example, "30" with
	 * amount 2 gives the label followed by "60". Any exception, such as a non-numeric or null
	 * price, drops to the catch, which appends the unmultiplied price text. An int product too
	 * large to fit wraps without throwing.
	 */
	public String getSum(String text, final OblationSourceDetail detail){
		String tmp = "";
		try{
			int temp = Integer.parseInt(detail.getPrice()) * detail.getAmount();
			tmp = text + String.valueOf(temp);
		} catch(Exception e){
			tmp = text + detail.getPrice();
		}
		return tmp;
	}
}
