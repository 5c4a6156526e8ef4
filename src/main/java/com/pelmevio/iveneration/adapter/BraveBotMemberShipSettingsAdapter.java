/*
 * Shows a summary of one membership as a single list row with five labelled values. setElements
 * stores the data and refreshes the list. getCount is 1 once data is set and 0 before, so getView
 * is asked for a row only when mElements is non-null. The totals are computed on each bind by
 * adding each base figure to its extra figure.
 */
package com.pelmevio.iveneration.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmevio.iveneration.MembershipInfoElement;
import com.pelmevio.iveneration.R;

public class BraveBotMemberShipSettingsAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private MembershipInfoElement mElements;
	private Context mContext;
	private Resources mRes;

	public BraveBotMemberShipSettingsAdapter(Context context) {
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		mRes = mContext.getResources();
	}

	public void setElements(MembershipInfoElement elements) {
		mElements = elements;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (null == mElements) {
			return 0;
		}
		// The position passed to getView is ignored, since the one row always shows the whole
		// element.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = mLayoutInflater.inflate(
					R.layout.item_membership_setting, parent,
					false);

			holder = new ViewHolder();
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.title);
			holder.mItem1 = (TextView) convertView
					.findViewById(R.id.item1);
			holder.mItem1Value = (TextView) convertView
					.findViewById(R.id.item1_value);
			holder.mItem2 = (TextView) convertView
					.findViewById(R.id.item2);
			holder.mItem2Value = (TextView) convertView
					.findViewById(R.id.item2_value);
			holder.mItem3 = (TextView) convertView
					.findViewById(R.id.item3);
			holder.mItem3Value = (TextView) convertView
					.findViewById(R.id.item3_value);
			holder.mItem4 = (TextView) convertView
					.findViewById(R.id.item4);
			holder.mItem4Value = (TextView) convertView
					.findViewById(R.id.item4_value);
			holder.mItem5 = (TextView) convertView
					.findViewById(R.id.item5);
			holder.mItem5Value = (TextView) convertView
					.findViewById(R.id.item5_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mTitle.setText(mRes.getText(R.string.general_summary));
		holder.mItem1.setText(mRes
				.getString(R.string.client_setting_total_ancestor_number));
		// Both counts must be decimal integer strings, or Integer.parseInt throws
		// NumberFormatException. For example, 3 ancestors plus 2 extra shows 5.
		int number = Integer.parseInt(mElements.getNumberOfAncestor())
				+ Integer.parseInt(mElements.getExtraAncestor());
		holder.mItem1Value.setText(String.valueOf(number));
		holder.mItem2.setText(mRes
				.getString(R.string.client_setting_consume_affiliate_member_number));
		number = Integer.parseInt(mElements.getNumberOfBasicUser())
				+ Integer.parseInt(mElements.getExtraBasicUser());
		holder.mItem2Value.setText(String.valueOf(number));
		holder.mItem3.setText(mRes.getString(R.string.client_setting_family_administer_number));
		// The family admin count is shown as the raw string, without being parsed.
		holder.mItem3Value.setText(mElements.getNumberOfFamilyAdmin());
		holder.mItem4.setText(mRes.getString(R.string.client_setting_total_storage_space));
		// Storage figures are parsed as floats, so 10 plus 5.5 shows 15.5GB, and a whole sum such
		// as 10 plus 5 shows 15.0GB.
		float sum = Float.parseFloat(mElements.getStorage())
				+ Float.parseFloat(mElements.getExtraStorage());
		holder.mItem4Value.setText(String.valueOf(sum) + "GB");
		// Used storage is shown on its own, so 2 shows as 2.0GB.
		float used = Float.parseFloat(mElements.getUsedStorage());
		holder.mItem5.setText(mRes.getString(R.string.client_setting_consume_storage_space));
		holder.mItem5Value.setText(String.valueOf(used) + "GB");
		return convertView;
	}

	/**
	 * Kept in each row's tag, it caches the title and the five label and value pairs so that
	 * rebinding needs no lookups.
	 */
	static class ViewHolder {
		TextView mTitle;

		TextView mItem1;
		TextView mItem1Value;

		TextView mItem2;
		TextView mItem2Value;

		TextView mItem3;
		TextView mItem3Value;

		TextView mItem4;
		TextView mItem4Value;

		TextView mItem5;
		TextView mItem5Value;
	}
}
