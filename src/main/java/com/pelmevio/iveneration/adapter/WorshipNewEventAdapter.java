/*
 * Fills each list row with one WorshipEvents item: its trimmed time range, name and the current
 * user's reply status. It also picks the row's action buttons by two tests: whether the stored
 * user id matches the event's owner, and what the reply status is. The adapter carries out no
 * event actions itself; each button passes a listener code and the event at that position to the
 * WorshipNewEventBehaviorListener given at construction. Rows are recycled through a ViewTag kept
 * in the view's tag, so every bind sets text, visibility and click handlers again.
 */
package com.pelmevio.iveneration.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.worshipevent.WorshipEvents;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;

public class WorshipNewEventAdapter extends BaseAdapter {
	private List<WorshipEvents> mList;
	private Activity mActivity;
	private WorshipNewEventBehaviorListener mNewEventListener;
	private String mUserId;

	public WorshipNewEventAdapter(Activity mActivity,
			List<WorshipEvents> mList,
			WorshipNewEventBehaviorListener mNewEventListener) {
		super();
		this.mActivity = mActivity;
		this.mList = mList;
		this.mNewEventListener = mNewEventListener;
		// Read once here; with no stored id the default -1 becomes "-1", and the string form can
		// be compared directly with each event's getUserId text.
		this.mUserId = String.valueOf(Prefs.getInt("user_id", -1));
	}

	@Override
	public int getCount() {

		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewTag {
		TextView date;
		TextView name;
		TextView attend;
		TextView invite;
		TextView setting;
		TextView startEvent;
		ImageView fb;
		ImageView twitter;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewTag tag;
		View view;
		if (convertView == null) {
			tag = new ViewTag();
			view = LayoutInflater.from(mActivity).inflate(
					R.layout.item_worship_new_event, null);
			tag.date = (TextView) view
					.findViewById(R.id.item_worship_new_event_date);
			tag.name = (TextView) view
					.findViewById(R.id.item_worship_new_event_name);
			tag.attend = (TextView) view
					.findViewById(R.id.item_worship_new_event_attend);
			tag.invite = (TextView) view
					.findViewById(R.id.item_worship_new_event_invite);
			tag.setting = (TextView) view
					.findViewById(R.id.item_worship_new_event_setting);
			tag.startEvent = (TextView) view
					.findViewById(R.id.item_worship_new_event_start);
			tag.fb = (ImageView) view
					.findViewById(R.id.item_worship_new_event_fb);
			tag.twitter = (ImageView) view
					.findViewById(R.id.item_worship_new_event_twitter);
			view.setTag(tag);
		} else {
			view = convertView;
			tag = (ViewTag) view.getTag();
		}
		// drop the seconds part of "date hh:mm:ss"
		String startDate = mList.get(position).getStartDate();
		String endDate = mList.get(position).getEndDate();
		// A value with seconds such as "date 10:30:00" splits into three parts and loses its last
		// three characters, giving "date 10:30"; "date 10:30" splits into two parts and is left as
		// is.
		if (startDate.split(":").length > 2) {
			startDate = startDate.substring(0, startDate.length() - 3);
		}
		if (endDate.split(":").length > 2) {
			endDate = endDate.substring(0, endDate.length() - 3);
		}
		// Tablets show the range on one line; phones break it after the start time.
		if (WorshipApplication.IS_TABLET) {
			tag.date.setText(startDate + " - " + endDate);
		} else {
			tag.date.setText(startDate + " \n" + "- " + endDate);
		}
		tag.name.setText(mList.get(position).getName());
		// Only "pending" and "accept" have their own labels; any other status, including "reject",
		// reads as not attending.
		if (mList.get(position).getMyStatus().equals("pending")) {
			tag.attend.setText(mActivity.getString(R.string.general_not_yet_reply));
		} else if (mList.get(position).getMyStatus().equals("accept")) {
			tag.attend.setText(mActivity.getString(R.string.general_attend));
		} else {
			tag.attend.setText(mActivity.getString(R.string.general_not_attend));
		}

		// Owner rows get invite, settings and start buttons, which emit INVITE, SETTING and START.
		// Every branch below sets visibility explicitly because a recycled row may have shown an
		// event with another owner or status.
		if (mUserId.equals(mList.get(position).getUserId())) {
			tag.invite.setVisibility(View.VISIBLE);
			tag.setting.setVisibility(View.VISIBLE);
			tag.startEvent.setVisibility(View.VISIBLE);
			tag.invite.setText(mActivity.getString(R.string.worship_activity_invite_list));
			tag.setting.setText(mActivity.getString(R.string.general_setting));
			tag.startEvent.setText(mActivity.getString(R.string.worship_activity_go_activity));
			tag.invite.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mNewEventListener.behavior(WorshipNewEventBehaviorListener.INVITE,
							mList.get(position));
				}
			});
			tag.setting.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mNewEventListener.behavior(WorshipNewEventBehaviorListener.SETTING,
							mList.get(position));
				}
			});
			tag.startEvent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mNewEventListener.behavior(WorshipNewEventBehaviorListener.START,
							mList.get(position));
				}
			});
		} else {
			tag.invite.setVisibility(View.GONE);
			// A pending invitee reuses the setting view as an accept button emitting ACCEPT, and
			// the start view as a decline button emitting UNACCEPT.
			if (mList.get(position).getMyStatus().equals("pending")) {
				tag.setting.setVisibility(View.VISIBLE);
				tag.startEvent.setVisibility(View.VISIBLE);
				tag.setting.setText(mActivity.getString(R.string.general_attend));
				tag.startEvent.setText(mActivity.getString(R.string.general_not_attend));
				tag.setting.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mNewEventListener.behavior(
								WorshipNewEventBehaviorListener.ACCEPT,
								mList.get(position));
					}
				});
				tag.startEvent.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mNewEventListener.behavior(
								WorshipNewEventBehaviorListener.UNACCEPT,
								mList.get(position));
					}
				});
			} else if (mList.get(position).getMyStatus().equals("reject")) {
				// A rejected invite leaves the row with no action buttons.
				tag.setting.setVisibility(View.GONE);
				tag.startEvent.setVisibility(View.GONE);
			} else {
				// Any other status, such as "accept", offers only the start button, which emits
				// START.
				tag.setting.setVisibility(View.GONE);
				tag.startEvent.setVisibility(View.VISIBLE);
				tag.startEvent.setText(mActivity.getString(R.string.worship_activity_go_activity));
				tag.startEvent.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mNewEventListener.behavior(
								WorshipNewEventBehaviorListener.START,
								mList.get(position));
					}
				});
			}
		}
		// The share message uses the untrimmed start and end times, unlike the date label above.
		tag.fb.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				String message = mActivity.getString(R.string.worship_activity_veneration) + " : "
						+ mList.get(position).getName() + "("
						+ mList.get(position).getStartDate() + " ~ "
						+ mList.get(position).getEndDate() + ")" + "\n"
						+ mList.get(position).getDescription();
				// If the Facebook app is not installed, only a long toast is shown and nothing is
				// shared.
				if (GlobalFunction
				.isAppExist(mActivity, "com.facebook.katana")) {
					// The SDK is initialized before the ShareDialog is built; the dialog shows the
					// message as a quote on the event's link.
					FacebookSdk.sdkInitialize(mActivity);
					ShareLinkContent content = new ShareLinkContent.Builder()
					.setQuote(message)
					.setContentUrl(
							Uri.parse(mList.get(position).getLink())).build();
					ShareDialog shareDialog = new ShareDialog(mActivity);
					shareDialog.show(content);
				} else {
					Toast.makeText(mActivity, "請先安裝APP", Toast.LENGTH_LONG).show();
				}
			}
		});
		// The Twitter message ends with the event link instead of the description, and it is
		// passed to GlobalFunction.sharedByPackageName for the Twitter package.
		tag.twitter.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				String message = mActivity.getString(R.string.worship_activity_veneration) + " : "
						+ mList.get(position).getName() + "("
						+ mList.get(position).getStartDate() + " ~ "
						+ mList.get(position).getEndDate() + ")" + "\n"
						+ mList.get(position).getLink();
				if (GlobalFunction.isAppExist(mActivity, "com.twitter.android")) {
					GlobalFunction.sharedByPackageName(mActivity, "com.twitter.android",
							message);
				} else {
					Toast.makeText(mActivity, "請先安裝APP", Toast.LENGTH_LONG).show();
				}
			}
		});
		// Hides or shows the view two levels above the Facebook icon; both cases are set so
		// recycled rows match their current event.
		if (mList.get(position).getAllowPublic().equals("inactive")) {
			((View) tag.fb.getParent().getParent())
					.setVisibility(View.GONE);
		} else {
			((View) tag.fb.getParent().getParent())
					.setVisibility(View.VISIBLE);
		}

		return view;
	}

	/**
	 * Each code tells the listener which button was tapped; the listener decides what the action
	 * does.
	 */
	public interface WorshipNewEventBehaviorListener {
		public static final int INVITE = 0;
		public static final int SETTING = 1;
		public static final int START = 2;
		public static final int ACCEPT = 3;
		public static final int UNACCEPT = 4;

		public abstract void behavior(int type, WorshipEvents worshipEvents);
	}

}
