/*
 * Renders a list of on/off settings, each row showing a name and a switch icon. Each switch's
 * state is the default SharedPreferences boolean stored under the key at that position, and a
 * missing key counts as on. Tapping a switch flips that boolean, commits it and rebinds the list
 * so the icon redraws. mKeys and mNames are parallel arrays: the count comes from mKeys, and
 * mNames is read at the same positions.
 */
package com.pelmevio.iveneration.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevio.iveneration.R;

public class SoulsSettingAdapter extends BaseAdapter{

	private String[] mKeys, mNames;
	private Activity mActivity;
	private SharedPreferences mPref;
	private int mSwitchSize;
	
	public SoulsSettingAdapter(Activity activity, String[] keys, String[] names, int init){
		mActivity = activity;
		mKeys = keys;
		mNames = names;
		// The switch side is an eighth of the shorter screen dimension. For example, 1080 px gives
		// 135 px.
		if(mActivity.getResources().getDisplayMetrics().heightPixels > mActivity.getResources().getDisplayMetrics().widthPixels) mSwitchSize = activity.getResources().getDisplayMetrics().widthPixels / 8;
		else mSwitchSize = activity.getResources().getDisplayMetrics().heightPixels / 8;
		mPref = PreferenceManager.getDefaultSharedPreferences(mActivity);
	}
	
	@Override
	public int getCount() 
	{
		return mKeys.length;
	}

	@Override
	public Object getItem(int position) 
	{
		return mKeys[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	class ViewTag{
		TextView name;
		ImageView toggle;
	}
	@Override
	public View getView(final int position, View v, ViewGroup parent) 
	{
		ViewTag viewTag = null;
		if(v==null){
			viewTag = new ViewTag();
			v = LayoutInflater.from(mActivity).inflate(R.layout.souls_setting_item, null);
			viewTag.name = (TextView)v.findViewById(R.id.souls_setting_item_name);
			viewTag.toggle = (ImageView)v.findViewById(R.id.souls_setting_item_switch);
			v.setTag(viewTag);
		} else{
			viewTag = (ViewTag)v.getTag();
		}
		
		viewTag.name.setText(mNames[position]);
		viewTag.toggle.getLayoutParams().width = mSwitchSize;
		viewTag.toggle.getLayoutParams().height = mSwitchSize;
		viewTag.toggle.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// When a key has never been written, its setting shows as on.
		if(mPref.getBoolean(mKeys[position], true))
			viewTag.toggle.setImageResource(R.drawable.icon_switch_on);
		else
			viewTag.toggle.setImageResource(R.drawable.icon_switch_off);
		
		// The row's key is stored on the switch so the click handler can read it back from the
		// view.
		viewTag.toggle.setTag(mKeys[position]);
		viewTag.toggle.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) {
				// The current value is read through the view tag's key and the new value is
				// written under mKeys[position]. These match, because the tag was set to that key
				// just above.
				final String origin = (String)view.getTag();
				SharedPreferences.Editor edit = mPref.edit();
				if(mPref.getBoolean(origin, true)) edit.putBoolean(mKeys[position], false);
				else edit.putBoolean(mKeys[position], true);
				// commit writes the change synchronously before the list is refreshed.
				edit.commit();
				
				// Rebinding re-runs getView, which reads the new value and swaps the icon.
				notifyDataSetChanged();
			}
		});
		
		return v;
	}

}
