/*
 * Shows a message board as a list of posts, each with its replies drawn as child rows under it.
 * Every like, reply and remove button is wired through bind, which sends one behavior code and the
 * clicked Post or reply Message to a single listener. The remove buttons appear only when the
 * adapter was built with canEdit true, and that flag is fixed for the adapter's whole life.
 */
package com.pelmevio.iveneration.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.models.memory.Message;
import com.pelmevio.iveneration.models.memory.Post;

import java.util.List;

/**
 * The posts of a message board with their replies. Everyone can like and reply; only editors
 * see the remove buttons.
 */
public class MessageBoardAdapter extends BaseAdapter {

    /** behavior: 0 like or unlike, 1 reply, 2 remove; item is the Post or the reply Message. */
    public interface MessageBoardBehaviorListener {
        void behavior(int behavior, Object item);
    }

    private final Activity mActivity;
    private final List<Post> mPosts;
    private final MessageBoardBehaviorListener mListener;
    private final boolean mCanEdit;

    /**
     * The post list is held by reference, not copied; the caller changes it and calls
     * notifyDataSetChanged.
     */
    public MessageBoardAdapter(Activity activity, List<Post> posts, MessageBoardBehaviorListener listener, boolean canEdit) {
        mActivity = activity;
        mPosts = posts;
        mListener = listener;
        mCanEdit = canEdit;
    }

    @Override
    public int getCount() {
        return mPosts.size();
    }

    @Override
    public Object getItem(int position) {
        return mPosts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A single inflater serves both the post row and each of its reply rows.
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.message_board_item, parent, false);
        }
        final Post post = mPosts.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(post.getName());
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(post.getDate());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(post.getContent());
        // A null like count is shown as 0.
        int likes = post.getLikes() == null ? 0 : post.getLikes();
        TextView like = (TextView) convertView.findViewById(R.id.tv_like);
        // The label is chosen by isLiked, and the count fills the format argument of either
        // string; for example, a liked post with 3 likes uses the unlike text with 3.
        like.setText(mActivity.getString(post.isLiked() ? R.string.my_ancestor_message_board_unlike
                : R.string.my_ancestor_message_board_like, likes));
        bind(like, 0, post);
        // Replying is always offered on a post; replies get no reply button of their own.
        bind(convertView.findViewById(R.id.tv_reply), 1, post);
        bind(convertView.findViewById(R.id.tv_remove), 2, post);

        LinearLayout replies = (LinearLayout) convertView.findViewById(R.id.ll_messages);
        // A recycled row still holds the previous post's reply rows, so without this they would
        // pile up under the wrong post.
        replies.removeAllViews();
        // A null reply list shows no replies rather than failing.
        if (post.getMessages() != null) {
            for (Message message : post.getMessages()) {
                View row = inflater.inflate(R.layout.message_board_reply_item, replies, false);
                ((TextView) row.findViewById(R.id.tv_name)).setText(message.getName());
                ((TextView) row.findViewById(R.id.tv_content)).setText(message.getContent());
                // A reply's remove button passes the Message, not its Post, so the listener tells
                // the two kinds apart by the item's type.
                bind(row.findViewById(R.id.tv_remove), 2, message);
                replies.addView(row);
            }
        }
        return convertView;
    }

    private void bind(View button, final int behavior, final Object item) {
        // Only code 2 depends on mCanEdit; like and reply buttons are always shown.
        if (behavior == 2 && !mCanEdit) {
            button.setVisibility(View.GONE);
            return;
        }
        // Visibility is set back explicitly, and the listener is replaced on each bind so that a
        // recycled view acts on the item it shows now.
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.behavior(behavior, item);
            }
        });
    }
}
