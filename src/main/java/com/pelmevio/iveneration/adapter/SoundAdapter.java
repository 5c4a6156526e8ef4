/*
 * Lists sound titles and highlights the row at mPostion with a pressed-style background.
 * setCurrentItem only stores the index, so the highlight moves on the next rebind, for example
 * after notifyDataSetChanged.
 */
package com.pelmevio.iveneration.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevio.iveneration.R;

import java.util.List;

public class SoundAdapter extends BaseAdapter {

	private Activity mActivity;
	private List<String> mSoundTitle;
	private int mPostion;
	
	public SoundAdapter(Activity activity, List<String> title){
		mActivity = activity;
		mSoundTitle = title;
		// -1 means no sound row is highlighted.
		mPostion = -1;
	}
	
	@Override
	public int getCount() {
		return mSoundTitle.size();
	}

	@Override
	public Object getItem(int position) {
		return mSoundTitle.get(position);
	}
	
	/**
	 * Only stores the index and does not refresh the list by itself.
	 */
	public void setCurrentItem(int position){
		mPostion = position;
	}
	
	public int getCurrentItem(){
		return mPostion;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	class ViewTag{
		ImageView image;
		TextView name;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewTag viewTag = null;
		if(v==null){
			viewTag = new ViewTag();
			v = LayoutInflater.from(mActivity).inflate(R.layout.sound_item, null);
			viewTag.image = (ImageView)v.findViewById(R.id.iv_sound);
			viewTag.name = (TextView)v.findViewById(R.id.tv_sound_name);
			v.setTag(viewTag);
			// The padding of 10 raw pixels is applied only when the row is inflated, and recycled
			// rows keep it.
			v.setPadding(10, 10, 10, 10);
		} else{
			viewTag = (ViewTag)v.getTag();
		}
		
		viewTag.name.setText(mSoundTitle.get(position));
		// A background is set in both branches, so a recycled row does not keep another row's
		// highlight.
		if(mPostion==position)
			v.setBackgroundResource(R.drawable.list_voice_field_press);
		else
			v.setBackgroundResource(R.drawable.list_voice_field);
		return v;
	}
}
