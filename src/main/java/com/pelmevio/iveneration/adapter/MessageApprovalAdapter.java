/*
 * Shows posts or replies awaiting approval in a list, one row per MessagePendingPost, with name,
 * date and content. Each row has an approve and a reject button that report back to one listener
 * with a flag and the row's position. The adapter holds the caller's list by reference, so the
 * listener can look up the item by that position; after it changes the list, the caller must call
 * notifyDataSetChanged.
 */
package com.pelmevio.iveneration.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.models.memory.MessagePendingPost;

import java.util.List;

/**
 * Posts or replies waiting for approval, each with an approve and a reject button.
 */
public class MessageApprovalAdapter extends BaseAdapter {

    public interface OnMessageApprovalListener {
        /**
         * isReject is false for the approve button and true for the reject button; pos is the
         * index in the list given to the constructor.
         */
        void onMessageApproval(boolean isReject, int pos);
    }

    private final Activity mActivity;
    private final List<MessagePendingPost> mList;
    private final OnMessageApprovalListener mListener;

    public MessageApprovalAdapter(Activity activity, List<MessagePendingPost> list, OnMessageApprovalListener listener) {
        mActivity = activity;
        // Not copied, so the caller's later changes to the list show on the next redraw.
        mList = list;
        mListener = listener;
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
        // Rows are recycled, so a reused view already holds the previous item's texts and
        // listeners, and everything below is set again each time.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.message_approval_item, parent, false);
        }
        MessagePendingPost item = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(item.getDate());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(item.getContent());
        // The click listeners are replaced on every call, so a recycled row reports its current
        // position rather than the one it was first built for.
        convertView.findViewById(R.id.tv_approve).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onMessageApproval(false, position);
            }
        });
        convertView.findViewById(R.id.tv_reject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onMessageApproval(true, position);
            }
        });
        return convertView;
    }
}
