/*
 * Lists the rows of a memorial page's settings menu, drawing each label from a string array into
 * the given layout's tv_title view. The row at position 1 is drawn disabled while mHasBackground
 * is false. setHasBackground updates that flag and redraws the list.
 */
package com.pelmevio.iveneration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmevio.iveneration.R;

/**
 * The rows of a memorial page's settings menu. Row 1 deletes the background, so it is greyed out
 * while the page has none.
 */
public class PageSettingdapter extends BaseAdapter {

    private final Context mContext;
    private final int mLayout;
    private final String[] mItems;
    private boolean mHasBackground;

    public PageSettingdapter(Context context, int layout, String[] items, boolean hasBackground) {
        mContext = context;
        mLayout = layout;
        mItems = items;
        mHasBackground = hasBackground;
    }

    /**
     * notifyDataSetChanged is needed, or row 1 keeps its old look until the list redraws for some
     * other reason.
     */
    public void setHasBackground(boolean hasBackground) {
        mHasBackground = hasBackground;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null array gives an empty menu.
        return mItems == null ? 0 : mItems.length;
    }

    @Override
    public Object getItem(int position) {
        return mItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout must contain a TextView with id tv_title, since getView looks it up by
            // that id.
            convertView = LayoutInflater.from(mContext).inflate(mLayout, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.tv_title);
        title.setText(mItems[position]);
        // Only position 1 depends on the flag: with no background, row 1 is disabled, while rows
        // 0, 2 and beyond are always enabled.
        title.setEnabled(position != 1 || mHasBackground);
        return convertView;
    }
}
