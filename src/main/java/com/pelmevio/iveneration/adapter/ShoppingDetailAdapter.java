/*
 * Shows each purchasable oblation item as a row with its image, a name in the phone's language,
 * its price, its duration in minutes, an amount counter with decrease and increase buttons, and a
 * buy button. The adapter never changes an item's amount itself. Each button passes the row
 * position and item to the OnPurchaseListener given at construction, and whatever int the listener
 * returns is written straight into that row's amount view. Every size is derived from a quarter of
 * the shorter screen side.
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

public class ShoppingDetailAdapter extends BaseAdapter {

	private List<OblationSourceDetail> mOblations;
	private Activity mActivity;
	private int mLanguageType, mImageSize;
	private OnPurchaseListener mOnPurchase;
	
	public ShoppingDetailAdapter(Activity activity, List<OblationSourceDetail> oblations, final int languageType, OnPurchaseListener onPurchase){
		mActivity = activity;
		mOblations = oblations;
		mLanguageType = languageType;
		// The image side is a quarter of the shorter screen dimension. For example, on a 1080x1920
		// portrait screen 1080 / 4 gives 270 px, and the same value is used in landscape.
		if(activity.getResources().getDisplayMetrics().heightPixels > activity.getResources().getDisplayMetrics().widthPixels) mImageSize = activity.getResources().getDisplayMetrics().widthPixels / 4;
		else mImageSize = activity.getResources().getDisplayMetrics().heightPixels / 4;
		mOnPurchase = onPurchase;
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
	 * Holds the row's child views so that a recycled row, which carries this object as its tag,
	 * skips the findViewById lookups.
	 */
	class ViewTag{
		SimpleDraweeView image;
		TextView name, point, time, buy;
		TextView amount;
		ImageView decrease, increase;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		ViewTag viewTag;
		// Inflation and lookup happen only when the list supplies no recycled row; otherwise the
		// cached ViewTag is reused.
		if(v==null){
			viewTag = new ViewTag();
			v = LayoutInflater.from(mActivity).inflate(R.layout.shopping_item, null);
			viewTag.image = (SimpleDraweeView)v.findViewById(R.id.shopping_item_image);
			viewTag.name = (TextView)v.findViewById(R.id.shopping_item_name);
			viewTag.point = (TextView)v.findViewById(R.id.shopping_item_point);
			viewTag.time = (TextView)v.findViewById(R.id.shopping_item_time);
			viewTag.buy = (TextView)v.findViewById(R.id.shopping_item_purchase);
			viewTag.amount = (TextView)v.findViewById(R.id.shopping_item_amount);
			viewTag.decrease = (ImageView)v.findViewById(R.id.shopping_item_decrease);
			viewTag.increase = (ImageView)v.findViewById(R.id.shopping_item_increase);
			v.setTag(viewTag);
		} else{
			viewTag = (ViewTag)v.getTag();
		}
		
		/** Convert Seconds To Minutes Format */
		final int dur = mOblations.get(position).getDuration() / 60;
		/** Get Language Type */
		int type = LangUtils.getSystemLanguage(mActivity);
		// The language is re-read on every bind rather than taken from the language type passed
		// in. Type 1 picks getName_tw, type 2 picks getName_cn, and any other value falls back to
		// getName_en.
		String name = "";
		if(type == 1) name = mOblations.get(position).getName_tw();
		else if(type == 2) name = mOblations.get(position).getName_cn();
		else name = mOblations.get(position).getName_en();
		/** Bind Data To Views */
		viewTag.name.setText(name);
		// The price is appended as is after the localized label, without any parsing.
		viewTag.point.setText(mActivity.getString(R.string.my_ancestor_ancestral_hall_shopping_point) + mOblations.get(position).getPrice());
		// The duration was integer-divided by 60, so fractions of a minute are dropped. For
		// example, 150 seconds shows as 2 minutes.
		viewTag.time.setText(mActivity.getString(R.string.my_ancestor_ancestral_hall_shopping_time) + dur + mActivity.getString(R.string.general_minute));
		// Layout params are changed in place on every bind, so each row, recycled or new, gets the
		// same square image.
		viewTag.image.getLayoutParams().width = mImageSize;
		viewTag.image.getLayoutParams().height = mImageSize;
		// The amount is re-bound from the model each time, so a recycled row never shows the
		// previous item's count.
		viewTag.amount.setText(String.valueOf(mOblations.get(position).getAmount()));
		// Ion loads the image from the global image base URL joined with the converted item path.
		Ion.with(viewTag.image).load(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(mOblations.get(position).getImage()));
		
		// Buttons are a third of the image side and the amount box is half by a third. For
		// example, 270 gives 90x90 buttons and a 135x90 amount box.
		viewTag.increase.getLayoutParams().width = mImageSize/3;
		viewTag.increase.getLayoutParams().height = mImageSize/3;
		viewTag.decrease.getLayoutParams().width = mImageSize/3;
		viewTag.decrease.getLayoutParams().height = mImageSize/3;
		viewTag.amount.getLayoutParams().width = mImageSize/2;
		viewTag.amount.getLayoutParams().height = mImageSize/3;
		
		// The final copy is what the anonymous listeners below capture.
		final ViewTag viewTag2 = viewTag;
		// Listeners are replaced on every bind so that they capture this row's current position
		// rather than the one the recycled view showed before.
		viewTag.decrease.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener decides the new count; false means decrease, and the returned value
				// is displayed.
				viewTag2.amount.setText(String.valueOf(mOnPurchase.onAmountUpdate(position, mOblations.get(position), false)));
			}
		});
		
		viewTag.increase.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				viewTag2.amount.setText(String.valueOf(mOnPurchase.onAmountUpdate(position, mOblations.get(position), true)));
			}
		});
		
		viewTag.buy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The purchase callback's return value is also shown as the row's amount.
				viewTag2.amount.setText(String.valueOf(mOnPurchase.onPurchase(position, mOblations.get(position))));
			}
		});
		
		return v;
	}
	
	/**
	 * The host implements both methods and returns the amount the row should display afterwards.
	 */
	public interface OnPurchaseListener{
		public int onPurchase(int position, OblationSourceDetail detail);
		public int onAmountUpdate(int position, OblationSourceDetail detail, boolean increase);
	}
}
