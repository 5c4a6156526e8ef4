/*
 * Fills list rows with SoulsOblation records: an image, a name in the chosen language, the user
 * name, a remaining-time label and the creation date. One size taken from the screen sets both the
 * image's width and height and, divided by five, every text size, so rows scale with the display.
 * Images are fetched with Ion from GlobalFunction.globalIMGURL joined with the converted image
 * path.
 */
package com.pelmevio.iveneration.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.ancestorsouls.SoulsOblation;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.Lrucache;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class WorshipRecordAdapter extends BaseAdapter {

	private List<SoulsOblation> mOblations;
	private Activity mActivity;
	private int mLanguageType;
	private Lrucache mLrucache;
	private int mImageSize;

	/**
	 * Appends to the list given at construction; a bound ListView shows the new item only after
	 * notifyDataSetChanged is called.
	 */
	public void addItem(SoulsOblation oblation) {
		mOblations.add(oblation);
	}

	public WorshipRecordAdapter(Activity activity,
			List<SoulsOblation> oblations, int laguge) {
		mActivity = activity;
		mOblations = oblations;
		mLanguageType = laguge;
		// A sixth of the shorter screen side: on a 1080 x 1920 screen this is 180 px, so the text
		// sizes below become 36 px.
		mImageSize = (mActivity.getResources().getDisplayMetrics().heightPixels > mActivity
				.getResources().getDisplayMetrics().widthPixels)
				? mActivity.getResources().getDisplayMetrics().widthPixels / 6 : mActivity
						.getResources().getDisplayMetrics().heightPixels / 6;
		mLrucache = new Lrucache(mActivity, 20);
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

	class ViewTag {
		SimpleDraweeView image;
		TextView name;
		TextView user;
		TextView leftTime;
		TextView createDate;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewTag tag;
		View view = convertView;
		if (convertView == null) {
			tag = new ViewTag();
			view = LayoutInflater.from(mActivity).inflate(R.layout.worship_record_item, null);

			tag.image = (SimpleDraweeView) view
					.findViewById(R.id.worship_record_item_image);
			tag.name = (TextView) view.findViewById(R.id.worship_record_item_name);
			tag.user = (TextView) view.findViewById(R.id.worship_record_item_user);
			tag.leftTime = (TextView) view.findViewById(R.id.worship_record_item_lefttime);
			tag.createDate = (TextView) view
					.findViewById(R.id.worship_record_item_create);
			view.setTag(tag);
			// Padding is set only on first inflation; recycled rows already carry it.
			view.setPadding(10, 10, 10, 10);
		} else {
			view = convertView;
			tag = (ViewTag) view.getTag();
		}
		// Language codes: 1 picks the Tw name, 2 the Cn name and 0 the En name.
		if (mLanguageType == 1)
			tag.name.setText("" + mOblations.get(position).getNameTw());
		else if (mLanguageType == 2)
			tag.name.setText("" + mOblations.get(position).getNameCn());
		else if (mLanguageType == 0)
			tag.name.setText("" + mOblations.get(position).getNameEn());
		tag.user.setText("" + mOblations.get(position).getUsername());
		// Replacing the space puts the date and the time on separate lines.
		tag.createDate.setText(mOblations.get(position).getDateCreate()
				.replace(" ", "\n"));
		// A "Guest" user, in any letter case, is shown as an empty label.
		if (tag.user.getText().toString().equalsIgnoreCase("Guest"))
			tag.user.setText("");
		tag.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, mImageSize / 5);
		tag.user.setTextSize(TypedValue.COMPLEX_UNIT_PX, mImageSize / 5);
		tag.leftTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, mImageSize / 5);
		tag.createDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, mImageSize / 5);
		float left = mOblations.get(position).getLeftTime();
		// Negative remaining values display as 0 minutes.
		if (left < 0) {
			if (WorshipApplication.IS_TABLET) {
				tag.leftTime.setText(mActivity
						.getString(R.string.general_remaining)+ "0" + mActivity
						.getString(R.string.general_minute));
			} else {
			tag.leftTime.setText(mActivity
					.getString(R.string.general_remaining)
					+ "\n0\n"
					+ mActivity.getString(R.string.general_minute));
			}
		} else {
			// Dividing by 60 and truncating with the int cast turns 150 into 2.5 and shows 2.
			// Tablets keep the label on one line, while phones split it into three.
			left = left / 60;
			if (WorshipApplication.IS_TABLET) {
				tag.leftTime.setText(mActivity
						.getString(R.string.general_remaining)
						+ String.format("%d", (int) left)  + mActivity
						.getString(R.string.general_minute));
			} else {
				tag.leftTime.setText(mActivity
						.getString(R.string.general_remaining)
						+ "\n"
						+ String.format("%d", (int) left)
						+ "\n"
						+ mActivity.getString(R.string.general_minute));
			}
		}
		// Setting the recycled image's layout params fixes its square size before the new image
		// loads.
		tag.image.getLayoutParams().width = mImageSize;
		tag.image.getLayoutParams().height = mImageSize;
		String temp = GlobalFunction.convertUrl(mOblations.get(position).getImage());

		Ion.with(tag.image)
				.load(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(temp));
		return view;
	}
}
