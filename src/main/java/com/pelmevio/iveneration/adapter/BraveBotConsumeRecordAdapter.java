/*
 * Shows an array of transaction records in a list, one row per record, and fills six text cells
 * from the record's getters each time a row is bound. setConsumeRecords swaps the array and
 * refreshes the list. Until it is called, or after it is given null, the list is empty.
 */
package com.pelmevio.iveneration.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.TransactionRecord;

public class BraveBotConsumeRecordAdapter extends BaseAdapter {
	private static final String DEBUG_TAG = BraveBotConsumeRecordAdapter.class
			.getSimpleName();
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private TransactionRecord[] mRecords;
	private Resources mResources;

	public BraveBotConsumeRecordAdapter(Context context) {
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mResources = mContext.getResources();
	}

	/**
	 * Holds the caller's array itself rather than a copy, so changes to that array show up on the
	 * next redraw.
	 */
	public void setConsumeRecords(TransactionRecord[] records) {
		mRecords = records;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return null == mRecords ? 0 : mRecords.length;
	}

	@Override
	public Object getItem(int position) {
		// Assumes records have been set; the list only passes positions below getCount, which is 0
		// while the array is null.
		return mRecords[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Views are looked up once per inflated row and kept in the view's tag, so recycled rows
		// skip findViewById.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.item_consume_record, parent, false);
			holder.mDate = (TextView) convertView
					.findViewById(R.id.date_value);
			holder.mTransaction = (TextView) convertView
					.findViewById(R.id.transaction_value);
			holder.mPaymentMethod = ((TextView) convertView
					.findViewById(R.id.payment_method_value));
			holder.mPolicyNumber = ((TextView) convertView
					.findViewById(R.id.policy_number_value));
			holder.mPrice = (TextView) convertView
					.findViewById(R.id.price_value);
			holder.mCurrency = (TextView) convertView
					.findViewById(R.id.currency_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.mDate.setText(mRecords[position].getDate());
		holder.mTransaction.setText(mRecords[position].getContent());
		holder.mPaymentMethod.setText(mRecords[position].getPaymentType());
		// The policy number cell shows the record's getRedId value.
		holder.mPolicyNumber.setText(mRecords[position].getRedId());
		holder.mPrice.setText(mRecords[position].getChargeAmount());
		holder.mCurrency.setText(mRecords[position].getCurrency());

		return convertView;
	}

	class ViewHolder {
		TextView mPrice;
		TextView mCurrency;
		TextView mDate;
		TextView mTransaction;
		TextView mPaymentMethod;
		TextView mPolicyNumber;
		TextView mRedId;
	}
}
