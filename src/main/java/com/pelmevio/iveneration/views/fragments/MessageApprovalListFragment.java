/*
 * Lists pending messages or posts awaiting approval, taken from the host MessageApprovalActivity,
 * and sends each approve or reject decision to the server. onCreateView finds the views.
 * refreshList then picks the activity's message or post list by approval type and shows it through
 * MessageApprovalAdapter, or shows the alert text instead. A tap in the adapter opens a progress
 * dialog and calls updateMsgStatus, whose callback closes that dialog and, on success, removes the
 * item and redraws. Every step casts getActivity() to MessageApprovalActivity, so the fragment
 * must be hosted there.
 */
package com.pelmevio.iveneration.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.adapter.MessageApprovalAdapter;
import com.pelmevio.iveneration.models.CommonResult;
import com.pelmevio.iveneration.models.memory.MessagePendingPost;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.views.activities.MessageApprovalActivity;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class MessageApprovalListFragment extends Fragment {

    private ListView mApprovalList;
    private TextView mTextAlert;
    /**
     * The list currently shown. Positions reported by the adapter index into this list.
     */
    private List<MessagePendingPost> mPendingPost;
    /**
     * Dialog shown while an approval request runs. It is created in the adapter callback and
     * closed in updateMsgStatus, so only the most recent dialog is tracked.
     */
    private KProgressHUD mProgressbar;

    public MessageApprovalListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message_approval_list, container, false);

        mApprovalList = rootView.findViewById(R.id.fragment_message_approval_list_listview);
        mTextAlert = rootView.findViewById(R.id.fragment_message_approval_list_approval);

        // Cleared so a recreated view starts without a list from an earlier one until refreshList
        // reads it again.
        mPendingPost = null;

        // Runs after both views are found, because it sets their visibility and the list adapter.
        refreshList();

        // When the type is "message", the text shown is the no_message_approval string. For any
        // other type it is the no_post_approval string.
        if(((MessageApprovalActivity)getActivity()).getApprovalType().equals("message"))
            mTextAlert.setText(getString(R.string.my_ancestor_message_board_no_message_approval_reply));
        else
            mTextAlert.setText(getString(R.string.my_ancestor_message_board_no_post_approval_reply));

        return rootView;
    }

    private void refreshList()
    {
        // A user who cannot edit always gets the alert with the list hidden, whatever the approval
        // type.
        if(((MessageApprovalActivity)getActivity()).isCanEdit())
        {
            if(((MessageApprovalActivity)getActivity()).getApprovalType().equals("message"))
            {
                mPendingPost = ((MessageApprovalActivity)getActivity()).getPendingMessageList();

                // A null or empty list shows the alert instead of the list.
                if(mPendingPost != null && mPendingPost.size() > 0)
                {
                    mTextAlert.setVisibility(View.GONE);
                    mApprovalList.setVisibility(View.VISIBLE);
                    mApprovalList.setAdapter(new MessageApprovalAdapter(getActivity(), mPendingPost, new MessageApprovalAdapter.OnMessageApprovalListener() {
                        @Override
                        public void onMessageApproval(boolean isReject, int pos) {
                            mProgressbar = CustomProgressBar.CustomProgressBar(getActivity(),"",false);
                            mProgressbar.show();
                            // The item's id and the item itself are passed on. On success the item
                            // is removed with List.remove as an object, not by position, so the
                            // position only needs to be valid at tap time.
                            updateMsgStatus(isReject,mPendingPost.get(pos).getId(),"message",mPendingPost.get(pos));
                        }
                    }));
                }
                else
                {
                    mTextAlert.setVisibility(View.VISIBLE);
                    mApprovalList.setVisibility(View.GONE);
                }
            }
            else
            {
                // Any approval type other than message reads the activity's post list.
                mPendingPost = ((MessageApprovalActivity)getActivity()).getPengingPostList();

                if(mPendingPost != null && mPendingPost.size() > 0)
                {
                    mTextAlert.setVisibility(View.GONE);
                    mApprovalList.setVisibility(View.VISIBLE);
                    mApprovalList.setAdapter(new MessageApprovalAdapter(getActivity(), mPendingPost, new MessageApprovalAdapter.OnMessageApprovalListener() {
                        @Override
                        public void onMessageApproval(boolean isReject, int pos) {

                            mProgressbar = CustomProgressBar.CustomProgressBar(getActivity(),"",false);
                            mProgressbar.show();
                            // Same flow as the message branch, but sends the type post.
                            updateMsgStatus(isReject,mPendingPost.get(pos).getId(),"post",mPendingPost.get(pos));
                        }
                    }));
                }
                else
                {
                    mTextAlert.setVisibility(View.VISIBLE);
                    mApprovalList.setVisibility(View.GONE);
                }
            }
        }
        else
        {
            mTextAlert.setVisibility(View.VISIBLE);
            mApprovalList.setVisibility(View.GONE);
        }


    }

    private void updateMsgStatus(boolean isReject, String msgId, String type, final MessagePendingPost pt)
    {
        // Server flag: N for a reject, Y for an approve. For example, tapping reject on an item
        // sends approve=N with that item's id.
        String isApprove;

        if(isReject)
            isApprove = "N";
        else
            isApprove = "Y";

        // A multipart POST carrying the activity's user id, token and ancestor id, plus the
        // decision, the item id and the type. The reply is parsed into a CommonResult.
        Ion.with(getActivity())
                .load("POST", GlobalFunction.globalAPIURL + "api/memorialPage/messageBoard/approveMessage")
                .setMultipartParameter("userId",((MessageApprovalActivity)getActivity()).getUserId_2())
                .setMultipartParameter("token",((MessageApprovalActivity)getActivity()).getToken())
                .setMultipartParameter("ancestorId",((MessageApprovalActivity)getActivity()).getAncestorId())
                .setMultipartParameter("approve",isApprove)
                .setMultipartParameter("idMessage",msgId)
                .setMultipartParameter("type",type)
                 .as(new TypeToken<CommonResult>() {})
                .setCallback(new FutureCallback<CommonResult>() {
            @Override
            public void onCompleted(Exception e, CommonResult result) {
                // The dialog closes on both failure and success. A failure, meaning a null result
                // or success false, leaves the list unchanged and shows no message.
                CustomProgressBar.closeProgress(mProgressbar);

                if(result != null && result.getSuccess())
                {
                    // pt is removed by equality from mPendingPost. refreshList then reloads the
                    // activity's list and rebuilds the adapter, or shows the alert if that list is
                    // now empty.
                    mPendingPost.remove(pt);
                    // A page left while the request ran has no activity to read the list from.
                    if (getActivity() != null)
                        refreshList();

                }

            }
        });
    }
}
