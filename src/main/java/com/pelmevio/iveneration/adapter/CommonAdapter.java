/*
 * Shows a list of Membership objects, one row per item, each row displaying only the membership
 * name in the layout passed to the constructor. The layout must contain a TextView with id
 * txtTitle. The context must be an Activity, because rows are inflated through its LayoutInflater.
 */
package com.pelmevio.iveneration.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.models.member.Membership;

import java.util.Collection;
import java.util.List;

public class CommonAdapter extends ArrayAdapter<Membership> {

    /**
     * getView reads names from this field rather than through getItem, so it must stay the same
     * list the adapter was built with.
     */
    List<Membership> memberships;
    private int layoutResourceId;
    private Context context;

    public CommonAdapter(Context context, int layoutResourceId, List<Membership> memberships) {
        super(context, layoutResourceId, memberships);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.memberships = memberships;
    }

    @Override
    public void addAll(Collection<? extends Membership> data) {
        super.addAll(data);
        // Requests a redraw once the new items are in.
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        super.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        PageHolder holder = null;

        if (row == null) {
            // Casts the stored context, so a non-Activity context fails here with
            // ClassCastException on the first row.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new PageHolder();

            holder.txtTitle = (TextView) row.findViewById(R.id.txtTitle);

            row.setTag(holder);
        } else {
            // Recycled rows reuse the TextView cached in the tag instead of looking it up again.
            holder = (PageHolder) row.getTag();
        }

        String title = memberships.get(position).getName();

        holder.txtTitle.setText(title);


        return row;
    }

    class PageHolder {
        TextView txtTitle;
    }


}
