/*
 * Feeds an expandable RecyclerView with payment plan rows built from PlanListItem objects, where
 * each item's type number picks either a header holder or a plain text holder. The caller passes
 * the list through setData, and the privacy checkbox state and listener through setChecked and
 * setOnCheckChangeListener; each of these redraws every row. A header whose Text is "LAST" is
 * drawn as an agreement row instead: a checkbox plus text whose tail opens a confirmation dialog.
 * Only the header at position 0 shows its arrow.
 */
package com.pelmevio.iveneration.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.utilis.CustomDialog;

import java.util.List;

public class PaymentDetailAdapter extends ExpandableRecyclerAdapter<PaymentDetailAdapter.PlanListItem> {
	private Activity mActivity;

	/**
	 * View type for plain text rows; header rows use 1000, and both onCreateViewHolder and
	 * onBindViewHolder switch on these two numbers.
	 */
	public final static int TYPE_PERSON = 1001;

	private CompoundButton.OnCheckedChangeListener mListener;

	/**
	 * One value shared by every agreement row; setChecked changes it and rebinds all rows so the
	 * checkbox follows it.
	 */
	private boolean mIsCheck = false;

	public static class PlanListItem extends ListItem {
		public String Text;
		public String Title;
		/**
		 * Builds a header row with type 1000; Title becomes the header name and Text the image
		 * text.
		 */
		public PlanListItem(String text, String title) {
			super(1000);
			Text = text;
			Title = title;
		}

		/**
		 * Builds a plain row of type TYPE_PERSON; Title stays null because PersonViewHolder shows
		 * only Text.
		 */
		public PlanListItem(String text) {
			super(TYPE_PERSON);
			Text = text;
		}
	}

	public PaymentDetailAdapter(Activity activity) {
		super(activity);
		mActivity = activity;
	}

	public void setOnCheckChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		mListener = listener;
	}

	/**
	 * Replaces the items through the base adapter's setItems, then redraws every row.
	 */
	public void setData(List<PlanListItem> obj) {
		setItems(obj);
		notifyDataSetChanged();
	}

	public void setChecked(boolean check) {
		mIsCheck = check;
		notifyDataSetChanged();
	}

	public class HeaderViewHolder extends ExpandableRecyclerAdapter.HeaderViewHolder {
		TextView name;
		TextView imgText;
		TextView checkText;
		CheckBox checkPrivacy;
		View arrow;
		View heaterRoot, checkRoot;
		public HeaderViewHolder(View view) {
			super(view, null, null, null, 0, 0, 0, 0, (ImageView) view.findViewById(R.id.item_payment_header_arrow));
			heaterRoot = view.findViewById(R.id.item_payment_header_root);
			checkRoot = view.findViewById(R.id.item_payment_header_check_root);
			name = (TextView) view.findViewById(R.id.item_payment_header_name);
			checkPrivacy = (CheckBox) view.findViewById(R.id.item_payment_header_check);
			checkText = (TextView) view.findViewById(R.id.item_payment_header_check_text);
			imgText = (TextView) view.findViewById(R.id.item_payment_header_image);
			arrow = view.findViewById(R.id.item_payment_header_arrow);
		}

		@Override
		public void bind(int position) {
			super.bind(position);
			name.setText(visibleItems.get(position).Title);
			imgText.setText(visibleItems.get(position).Text);
			// Holders are reused, so the arrow is set visible or gone on every bind rather than
			// once.
			if (position == 0)
				arrow.setVisibility(View.VISIBLE);
			else
				arrow.setVisibility(View.GONE);
			try {
				// The "LAST" marker turns this header into the agreement row by hiding the normal
				// header content and showing the checkbox area; other headers set both
				// visibilities the other way, which resets a reused holder.
				if (((PlanListItem) visibleItems.get(position)).Text.equals("LAST")) {
					heaterRoot.setVisibility(View.GONE);
					final String agreeText = mContext.getString(R.string.account_i_have_read_and_agreed);
					final String privaceDetail = mActivity.getString(R.string.account_first_year_terms_and_condition);
					// One string holds both parts so spans can address them by offset; a
					// 20-character agree text and a 30-character detail give a clickable range of
					// 20 to 50 and a color range of 0 to 50.
					SpannableString privaceText = new SpannableString(agreeText + privaceDetail);
					ClickableSpan span = new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							// The item is looked up again at click time, using the position
							// captured when the row was bound.
							CustomDialog.showConfirmAlert(mActivity, privaceDetail, ((PlanListItem) visibleItems.get(position)).Title, null);
						}
					};
					privaceText.setSpan(span, agreeText.length(), agreeText.length() + privaceDetail.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					ForegroundColorSpan colorSpan = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.bbDefaultForegroundColor));
					privaceText.setSpan(colorSpan, 0, agreeText.length() + privaceDetail.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					// Without LinkMovementMethod the TextView does not pass taps on to the
					// ClickableSpan.
					checkText.setMovementMethod(LinkMovementMethod.getInstance());
					checkText.setText(privaceText);
					checkRoot.setVisibility(View.VISIBLE);
					// The box mirrors the adapter-wide mIsCheck, and the caller's listener is
					// attached to receive its toggles.
					checkPrivacy.setChecked(mIsCheck);
					checkPrivacy.setOnCheckedChangeListener(mListener);
				} else {
					heaterRoot.setVisibility(View.VISIBLE);
					checkRoot.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Unknown view types fall back to the plain row layout, matching the default branch in
		// onBindViewHolder.
		switch (viewType) {
			case 1000:
				return new HeaderViewHolder(inflate(R.layout.item_payment_header, parent));
			case TYPE_PERSON:
				return new PersonViewHolder(inflate(R.layout.item_payment_sub, parent));
			default:
				return new PersonViewHolder(inflate(R.layout.item_payment_sub, parent));
		}
	}

	@Override
	public void onBindViewHolder(ExpandableRecyclerAdapter.ViewHolder holder, int position) {
		// Each cast must match the holder that onCreateViewHolder built for the same type number.
		switch (getItemViewType(position)) {
			case 1000:
				((HeaderViewHolder) holder).bind(position);
				break;
			case TYPE_PERSON:
			default:
				((PersonViewHolder) holder).bind(position);
				break;
		}
	}

	public class PersonViewHolder extends ExpandableRecyclerAdapter.ViewHolder {
		TextView name;

		public PersonViewHolder(View itemView) {
			super(itemView);
			name = (TextView) itemView.findViewById(R.id.item_name);
		}

		public void bind(int position) {
			// Plain rows show only the item's Text.
			name.setText(((PlanListItem) visibleItems.get(position)).Text);
		}
	}


}
