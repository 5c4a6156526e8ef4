/*
 * Lists the affiliate members of one membership in a ListView and lets the user act on each row
 * through one button. getView fills each row from mMembers and writes onto the button both the
 * action, as its text, and the member, as a view tag. onClick reads that text back to choose
 * between cancelling an invitation, removing a pending record and removing a member outright. Each
 * action posts to the server with the user id, token and membership id given to the constructor,
 * and shows the shared progress HUD until the reply arrives. On success the row slides out and its
 * position is reported to the remove listener.
 */
package com.pelmevio.iveneration.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevio.iveneration.MemberElement;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class BraveBotAffiliateMemberSettingsAdapter extends BaseAdapter implements OnClickListener {
	private static final String DEBUG_TAG = BraveBotAffiliateMemberSettingsAdapter.class
			.getSimpleName();
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private String mUserId;
	private String mToken;
	private String mMembershipId;
	private ArrayList<MemberElement> mMembers = new ArrayList<MemberElement>();
	/**
	 * Told the list position once a row's slide-out animation ends. The adapter never drops the
	 * member from mMembers itself, so the row goes away for good only if the listener changes the
	 * data.
	 */
	private onItemRemoveListener mOnRemoveListener;
	private ListView mListView;
	private static final int MOVE_DURATION = 500;
	private HashMap<Long, Integer> mItemIdTopMap = new HashMap<Long, Integer>();
	/**
	 * One HUD is shared by both server requests. It is shown before each request and closed at the
	 * top of each callback, whether or not a reply arrived.
	 */
	private KProgressHUD mProgressbar;
	private Future<JsonObject> mResponse;
	/**
	 * Read both when a row is inflated and when it is filled; see getView for why it must be set
	 * before rows are first built.
	 */
	private boolean mIsLastLoginDateShow;

	public interface onItemRemoveListener {
		public void onRemove(int position);
	}

	public BraveBotAffiliateMemberSettingsAdapter(Context context,
			String userId, String token, String membershipId, ListView listView) {
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mUserId = userId;
		mToken = token;
		mMembershipId = membershipId;
		mListView = listView;
		mProgressbar = CustomProgressBar.CustomProgressBar(mContext, "", false);
	}

	public void setOnRemoveListener(onItemRemoveListener l) {
		mOnRemoveListener = l;
	}

	@Override
	public void onClick(View v) {
		// Both tags are rewritten by getView on every bind, so they describe the member that this
		// recycled button currently shows.
		Log.d(DEBUG_TAG,
				"email: "
						+ ((MemberElement) v.getTag(R.id.member)).getEmail());
		Log.d(DEBUG_TAG,
				"position: "
						+ v.getTag(R.id.position));
		// The action is picked by comparing the button text, ignoring case, with the same three
		// strings getView puts on it, so a label change must be made in both places. Text that
		// matches none of them does nothing.
		String content = ((Button) v).getText().toString();
		if (content.equalsIgnoreCase(mContext
				.getString(R.string.client_setting_cancel_invitation))) {
			Log.d(DEBUG_TAG,
					"email: "
							+ ((MemberElement) v.getTag(R.id.member)).getEmail());
			cancelInvitation(
					v,
					((MemberElement) v.getTag(R.id.member)).getEmail());
		} else if (content.equalsIgnoreCase(mContext
				.getString(R.string.client_setting_remove_record))) {
			Log.d(DEBUG_TAG,
					"email: "
							+ ((MemberElement) v.getTag(R.id.member)).getEmail());
			// A member with a non-null status other than active only has a pending record, so its
			// id goes to the pending-user endpoint.
			removeInvitation(
					v,
					((MemberElement) v.getTag(R.id.member)).getId(),
							false);
		} else if (content.equalsIgnoreCase(mContext.getResources().getString(
				R.string.client_setting_delete_affiliate_member))) {
			Log.d(DEBUG_TAG, "\u522a\u9664\u9644\u5c6c\u6210\u54e1");
			// A member whose status is null is a full member, so its id goes to the endpoint that
			// removes the user outright.
			removeInvitation(
					v,
					((MemberElement) v.getTag(R.id.member)).getId(),
							true);
		}
	}

	/**
	 * view is the clicked button. Its parent must be the row the ListView holds, because that
	 * parent is used to find the position and is the view that gets animated away.
	 */
	private void cancelInvitation(final View view, String email) {
		mProgressbar.show();
		Ion.with(mContext)
				.load("POST", GlobalFunction.globalAPIURL + "api/membership/cancelInvitation")
				.setLogging("cancelInvitation", Log.DEBUG)
				.setMultipartParameter("userId", mUserId)
				.setMultipartParameter("token", mToken)
				.setMultipartParameter("membershipId", mMembershipId)
				.setMultipartParameter("email", email)
				.asJsonObject()
				.setCallback(new FutureCallback<JsonObject>() {
					@Override
					public void onCompleted(Exception e, final JsonObject object) {
						CustomProgressBar.closeProgress(mProgressbar);
						Log.d(DEBUG_TAG, "cancelInvitation" + object);
						// A null reply, as on a failed request, leaves the row in place; the HUD
						// has already been closed above.
						if (null == object) {
							return;
						}
						// The success member is printed and parsed, so only a value whose JSON
						// form is the bare word true counts as success; false or anything else
						// keeps the row.
						if (Boolean.valueOf(object.get("success").toString())) {
							Log.d(DEBUG_TAG, "" + object.get("success"));
							// The position is looked up when the reply arrives, not when the
							// button was pressed, so it matches the list as it stands at that
							// moment.
							final int position = mListView
									.getPositionForView((View) view.getParent());
							removeListItem((View) view.getParent(), position,
									((Button) view));
						}
					}
				});
	}

	/**
	 * Follows the same request and callback flow as cancelInvitation, but sends the member id as
	 * itemId. isTotallyRemove switches the endpoint from removePendingUser to removeUser.
	 */
	private void removeInvitation(final View view, String id, boolean isTotallyRemove) {
		String url = "api/membership/removePendingUser";
		if(isTotallyRemove){
			url = "api/membership/removeUser";
		}
		mProgressbar.show();
		Ion.with(mContext)
				.load("POST", GlobalFunction.globalAPIURL + url)
				.setLogging("cancelInvitation", Log.DEBUG)
				.setMultipartParameter("userId", mUserId)
				.setMultipartParameter("token", mToken)
				.setMultipartParameter("membershipId", mMembershipId)
				.setMultipartParameter("itemId", id)
				.asJsonObject()
				.setCallback(new FutureCallback<JsonObject>() {
					@Override
					public void onCompleted(Exception e, final JsonObject object) {
						CustomProgressBar.closeProgress(mProgressbar);
						Log.d(DEBUG_TAG, "cancelInvitation" + object);
						if (null == object) {
							return;
						}
						if (Boolean.valueOf(object.get("success").toString())) {
							Log.d(DEBUG_TAG, "" + object.get("success"));
							final int position = mListView
									.getPositionForView((View) view.getParent());
							removeListItem((View) view.getParent(), position,
									((Button) view));
						}
					}
				});
	}

	public void enableLastLoginDate(boolean enable) {
		mIsLastLoginDateShow = enable;
	}

	/**
	 * Copies the array into a new list, so later changes to the caller's array do not reach the
	 * adapter. records must not be null, and an empty array gives zero rows.
	 */
	public void setMemberRecords(MemberElement[] records) {
		mMembers = new ArrayList<MemberElement>(Arrays.asList(records));
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return null == mMembers ? 0 : mMembers.size();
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

		// Only rows built here get the last login line made visible, and recycled rows keep the
		// visibility they were built with. For that reason enableLastLoginDate must be called
		// before the list first draws rows.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mLayoutInflater
					.inflate(R.layout.item_affiliate_member,
							parent, false);
			if (mIsLastLoginDateShow) {
				convertView.findViewById(R.id.last_login_date_ll)
						.setVisibility(View.VISIBLE);
			}
			holder.mLastLoginDate = (TextView) convertView
					.findViewById(R.id.last_login_date);
			holder.mEmailTitle = (TextView) convertView
					.findViewById(R.id.email_title);
			// Keeps the layout's own title text so that a recycled row which showed an invitation
			// can be given it back.
			holder.mEmailTitleDefault = holder.mEmailTitle.getText();
			holder.mEmail = (TextView) convertView
					.findViewById(R.id.email);
			holder.mStatus = (TextView) convertView
					.findViewById(R.id.status);
			holder.mFunctionBtn = (Button) convertView
					.findViewById(R.id.function_button);
			// The adapter is the click handler for every row's button; onClick tells the rows
			// apart by the button's tags.
			holder.mFunctionBtn.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null status marks a full member, shown as name and email with the enabled status text.
		// Any status string marks an invitation.
		if (null == mMembers.get(position).getStatus()) {
			holder.mEmailTitle.setText(holder.mEmailTitleDefault);
			holder.mEmail.setText(mMembers.get(position).getName() + " ("
					+ mMembers.get(position).getEmail() + ")");
			holder.mStatus.setText(mContext
					.getString(R.string.client_setting_belong_member_status_enable));
		} else {
			// The email title is set to the user email text here. An accepted member gets the
			// title text the layout was inflated with.
			holder.mEmailTitle.setText(mContext.getString(R.string.user_email));
			holder.mEmail.setText(mMembers.get(position).getEmail());
			// A status of active, in any case, is shown with the not-yet-replied text; every other
			// status is shown with the rejected text.
			holder.mStatus
					.setText(mMembers
							.get(position)
							.getStatus()
							.equalsIgnoreCase("active") ? mContext
							.getString(R.string.client_setting_belong_member_status_yet_reply)
							: mContext
									.getString(R.string.client_setting_belong_member_status_reject));
		}
		if (mIsLastLoginDateShow) {
			holder.mLastLoginDate.setText(mMembers.get(position).getLastLogin());
		}
		// The label doubles as the action that onClick reads. For example, status null gives the
		// delete-member label, ACTIVE gives the cancel-invitation label and rejected gives the
		// remove-record label.
		holder.mFunctionBtn
				.setText(null == mMembers.get(position).getStatus() ? mContext
						.getResources().getString(
								R.string.client_setting_delete_affiliate_member)
						: (mMembers.get(position).getStatus()
								.equalsIgnoreCase("active")) ? mContext
								.getString(R.string.client_setting_cancel_invitation)
								: mContext
										.getString(R.string.client_setting_remove_record));
		// Both tags are reset on every bind because the same button is reused across positions.
		holder.mFunctionBtn.setTag(R.id.position, position);
		holder.mFunctionBtn.setTag(R.id.member, mMembers.get(position));

		return convertView;
	}

	/**
	 * Only animates the row: it slides out to the right over MOVE_DURATION, 500 ms. When the
	 * animation ends, position is passed to the remove listener if one is set.
	 */
	protected void removeListItem(View view, final int position,
			Button removeButton) {
		Animation animation = AnimationUtils.loadAnimation(mContext,
				android.R.anim.slide_out_right);
		animation.setDuration(MOVE_DURATION);
		view.startAnimation(animation);
		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (null != mOnRemoveListener) {
					mOnRemoveListener.onRemove(position);
				}
			}
		});

	}

	class ViewHolder {
		TextView mEmail;
		TextView mEmailTitle;
		CharSequence mEmailTitleDefault;
		TextView mLastLoginDate;
		TextView mStatus;
		Button mFunctionBtn;
	}

}
