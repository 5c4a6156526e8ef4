/*
 * Lists event guests in rows showing a running number, the guest's name and the guest's email.
 * Each row caches its three TextViews in a tag object so recycled rows skip the lookups.
 */
package com.pelmevio.iveneration.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.models.worshipevent.EventGuests;

import java.util.List;

public class EventAttendStatusAdapter extends BaseAdapter {

    private Activity mActivity;
    private List<EventGuests> mGuests;

    public EventAttendStatusAdapter(Activity activity, List<EventGuests> guests) {
        this.mActivity = activity;
        this.mGuests = guests;
    }

    @Override
    public int getCount() {
        return mGuests.size();
    }

    @Override
    public Object getItem(int i) {
        return mGuests.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewTag tag;
        View v;
        if (convertView == null) {
            tag = new ViewTag();
            // Inflated with a null parent, so the layout root's layout_* attributes are not
            // resolved against the list.
            v = LayoutInflater.from(mActivity).inflate(R.layout.item_event_attend_status, null);
            tag.name = v.findViewById(R.id.item_event_attend_status_name);
            tag.number = v.findViewById(R.id.item_event_attend_status_number);
            tag.email = v.findViewById(R.id.item_event_attend_status_email);
            v.setTag(tag);
        } else {
            // A recycled row already holds its TextViews in the tag set when it was first
            // inflated.
            tag = (ViewTag) convertView.getTag();
            v = convertView;
        }
        tag.name.setText(mGuests.get(i).getName());
        // Numbers are 1-based and evaluated left to right: i=4 adds to 5 first, then becomes "5",
        // not "41".
        tag.number.setText(i+1+"");
        tag.email.setText(mGuests.get(i).getEmail());
        return v;
    }

    class ViewTag {
        TextView name;
        TextView number;
        TextView email;
    }
}
