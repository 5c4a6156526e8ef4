/*
 * Fills list rows with PastEvent items, showing a two-line time range, the name and the
 * description. A start button appears only on events whose owner id equals the stored user id.
 * Tapping it hands the event at that position to the PastEventListener given at construction,
 * which may be null. Rows are recycled through a ViewTag held in the view's tag.
 */
package com.pelmevio.iveneration.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.models.worshipevent.PastEvent;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;

public class WorshipPastEventAdapter extends BaseAdapter{
	private Activity mActivity;
	private List<PastEvent> mList;
	private PastEventListener mPastEventListener;
	private String mUserId;
	
	public WorshipPastEventAdapter(Activity mActivity , List<PastEvent> mList,
			PastEventListener pastEventListener) {
		super();
		this.mActivity = mActivity;
		this.mList = mList;
		this.mPastEventListener = pastEventListener;
		// With no stored id, the default -1 becomes "-1", and this string is compared with each
		// event's getUserId.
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
	
	class ViewTag{
		TextView date;
		TextView name;
		TextView intro;
		TextView start;	
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewTag tag;
		View view;
		if(convertView == null){
			tag = new ViewTag();
			view = LayoutInflater.from(mActivity).inflate(R.layout.item_worship_past_event, null);
			tag.date = (TextView)view.findViewById(R.id.item_worship_past_event_date);
			tag.name = (TextView)view.findViewById(R.id.item_worship_past_event_name);
			tag.intro = (TextView)view.findViewById(R.id.item_worship_past_event_intro);
			tag.start = (TextView)view.findViewById(R.id.item_worship_past_event_start);
			view.setTag(tag);
		}
		else{
			view = convertView;
			tag = (ViewTag)view.getTag();
		}
		
		// drop the seconds part of "date hh:mm:ss"
		String startDate = mList.get(position).getStartDate();
		String endDate = mList.get(position).getEndDate();
		
		// "date 10:30:00" has three colon-separated parts and becomes "date 10:30"; values with
		// two parts are kept whole.
		if(startDate.split(":").length > 2)
			startDate = startDate.substring(0 , startDate.length() - 3);
		if(endDate.split(":").length > 2)
			endDate = endDate.substring(0 , endDate.length() - 3);
		
		tag.date.setText(startDate + " \n" + "- " + endDate);
		tag.name.setText(mList.get(position).getName());
		tag.intro.setText(mList.get(position).getDescription());
		// The start button's parent is shown or hidden rather than the button itself. Both
		// branches set it, so a recycled row does not keep the previous event's state.
		if(mUserId.equals(mList.get(position).getUserId())){
			((View)tag.start.getParent()).setVisibility(View.VISIBLE);
			tag.start.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With a null listener the tap does nothing.
					if(mPastEventListener != null)
						mPastEventListener.luanchPastEvent(mList.get(position));
				}
			});
		} 
		else{
			((View)tag.start.getParent()).setVisibility(View.GONE);
		}

		return view;
	}

	public interface PastEventListener{
		public abstract void luanchPastEvent(PastEvent pastEvent);
	}
}
