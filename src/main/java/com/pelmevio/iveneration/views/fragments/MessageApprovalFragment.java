/*
 * Shows the approval menu with two choices, post and message. Tapping either asks the host
 * MessageApprovalActivity to switch to its approval list page, passing the chosen type as a
 * string. The fragment must be hosted by that activity, because each handler casts getActivity()
 * to it.
 */
package com.pelmevio.iveneration.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.views.activities.MessageApprovalActivity;

public class MessageApprovalFragment extends Fragment {

    @BindView(R.id.fragment_message_approval_msg)
    TextView mApprovalMsg;
    @BindView(R.id.fragment_message_approval_post)
    TextView mApprovalPost;

    public MessageApprovalFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message_approval, container, false);

        // Fills mApprovalMsg and mApprovalPost from rootView. It must run before the listeners
        // below are attached, or both fields would still be null.
        ButterKnife.bind(this,rootView);

        mApprovalPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MessageApprovalActivity)getActivity()).changeContent(MessageApprovalActivity.PAGE_APPROVAL_LIST,"post");
            }
        });

        mApprovalMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MessageApprovalActivity)getActivity()).changeContent(MessageApprovalActivity.PAGE_APPROVAL_LIST,"message");
            }
        });

        return rootView;
    }
}
