package com.pelmevio.iveneration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.HashMap;
import java.util.List;

/**
 * A list of names with a tick each. It works on a copy of the given selection (position → ticked),
 * so the caller's map changes only when the caller copies getItemSelection() back.
 */
public class MultiSelectAdapter extends BaseAdapter {
    private Context mContext;
    private List<? extends Item> mList;
    private HashMap<Integer, Boolean> mSelection = new HashMap<>();

    public MultiSelectAdapter(Context context, List<? extends Item> list, HashMap<Integer, Boolean> selection) {
        mContext = context;
        mList = list;
        for (int i = 0; i < list.size(); i++) {
            mSelection.put(i, Boolean.TRUE.equals(selection.get(i)));
        }
    }

    public HashMap<Integer, Boolean> getItemSelection() {
        return mSelection;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CheckedTextView view = (CheckedTextView) (convertView != null ? convertView : LayoutInflater.from(mContext)
                .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
        view.setText(mList.get(position).getName());
        view.setChecked(mSelection.get(position));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelection.put(position, !mSelection.get(position));
                view.setChecked(mSelection.get(position));
            }
        });
        return view;
    }

    /** A row's item: whatever has a name to show. */
    public interface Item {
        String getName();
    }
}
