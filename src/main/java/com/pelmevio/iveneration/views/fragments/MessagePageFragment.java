/*
 * Shows the message board of one ancestor's memorial page and handles its actions. onCreateView
 * reads ancestorId from the arguments and the user id and token from Prefs, and on tablets it
 * sizes the header views. updateInfo then posts to the getMessageBoard endpoint, and
 * handleMessageResult fills in the background, a grayscale portrait, the ancestor text and the
 * post list. The list adapter reports like, reply and remove taps back through a listener; each of
 * these sends its own request and calls updateInfo(false) on success to reload the board.
 * mCanEdit, hasBackground and mPageResult come from the last successful load and are read by the
 * click handlers.
 */
package com.pelmevio.iveneration.views.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.adapter.MessageBoardAdapter;
import com.pelmevio.iveneration.models.CommonResult;
import com.pelmevio.iveneration.models.memory.Ancestor;
import com.pelmevio.iveneration.models.memory.Message;
import com.pelmevio.iveneration.models.memory.MessageBoard;
import com.pelmevio.iveneration.models.memory.MessagePageResult;
import com.pelmevio.iveneration.models.memory.Post;
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.ImgUtilis;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.ListTune;
import com.pelmevio.iveneration.utilis.NetUtils;
import com.pelmevio.iveneration.utilis.TextUtilis;
import com.pelmevio.iveneration.views.BaseFragment;
import com.pelmevio.iveneration.views.activities.NewMemoryActivity;
import com.pelmevio.iveneration.views.activities.PageSettingActivity;
import com.pelmevio.iveneration.views.activities.WriteMessageActivity;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.pixplicity.easyprefs.library.Prefs;

public class MessagePageFragment extends BaseFragment {

    @BindView(R.id.iv_page)
    SimpleDraweeView ivPage;
    @BindView(R.id.iv_dead)
    SimpleDraweeView ivDead;
    @BindView(R.id.tv_dead)
    TextView tvDead;
    @BindView(R.id.lst_message)
    ListView lstMessage;
    @BindView(R.id.fragment_message_scroll)
    ScrollView mScrollView;
    @BindView(R.id.fragment_message_head_frame_parent)
    RelativeLayout mHeadFrameParent;
    @BindView(R.id.bn_setting)
    Button mSetting;
    /**
     * Set in onAttach, while mContext is set from getActivity() in onCreateView; the setting and
     * function-selection branches of onClick use this field.
     */
    private Activity mActivity;
    private Activity mContext;
    /**
     * Read from Prefs in onCreateView with a default of -1, so a missing login is sent to the
     * server as "-1".
     */
    private int userId;
    private String token;
    private int ancestorId;
    private boolean mCanEdit, hasBackground;
    private KProgressHUD mProgressbar;
    private MessagePageResult mPageResult;

    /**
     * Every call creates a new fragment that holds the given arguments.
     */
    public static MessagePageFragment getInstance(Bundle bundle) {
        MessagePageFragment instance = new MessagePageFragment();
        // The bundle must hold "ancestorId", or onCreateView reads -1.
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View convertView = inflater.inflate(R.layout.fragment_message, container, false);

        ButterKnife.bind(this, convertView);

        this.mContext = getActivity();
        // The default of -1 is sent to the server as is if the argument is missing.
        this.ancestorId = getArguments().getInt("ancestorId", -1);
        this.mProgressbar = CustomProgressBar.CustomProgressBar(mContext, "", false);
        this.userId = Prefs.getInt("user_id", -1);
        this.token = Prefs.getString("user_token", "");

        // Runs before any adapter is set; it runs again in handleMessageResult once the posts are
        // attached.
        ListTune.setListViewHeightBasedOnChildren(this.lstMessage);

        if (WorshipApplication.IS_TABLET) {
            final int windowWidth, windowHeight;

            // All tablet sizes scale with the screen. For example, with a width of 2000 px the
            // head frame is 220 px wide and (int)(1.32 * 220) = 290 px tall, and the list is 1560
            // px wide.
            windowWidth = getResources().getDisplayMetrics().widthPixels;
            windowHeight = getResources().getDisplayMetrics().heightPixels;

            // Height is derived from the width just assigned, so these two lines must stay in this
            // order.
            mHeadFrameParent.getLayoutParams().width = (int) (0.11f * windowWidth);
            mHeadFrameParent.getLayoutParams().height = (int) (1.32f * mHeadFrameParent.getLayoutParams().width);
            ((LinearLayout.LayoutParams) mHeadFrameParent.getLayoutParams()).topMargin = (int) (((float) windowHeight) * 0.0547f);

            ((LinearLayout.LayoutParams) tvDead.getLayoutParams()).topMargin = (int) (((float) windowHeight) * 0.01f);

            // With a width of 2000 px the button is 680 px wide, (int)(680 * 0.117) = 79 px tall,
            // and its text is 79 * 0.35 = 27.65 px; the text size uses the height just computed.
            mSetting.getLayoutParams().width = (int) (((float) windowWidth) * 0.34f);
            mSetting.getLayoutParams().height = (int) (((float) mSetting.getLayoutParams().width) * 0.117f);

            ((LinearLayout.LayoutParams) mSetting.getLayoutParams()).topMargin = (int) (((float) windowHeight) * 0.018f);

            mSetting.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float) mSetting.getLayoutParams().height) * 0.35f);

            lstMessage.getLayoutParams().width = (int)(windowWidth * 0.78f);
        }

        return super.onCreateView(inflater, container, savedInstanceState, convertView, mScrollView);
    }

    @Override
    public void updateInfo(boolean showProgress) {

        // Offline, nothing is sent and no progress is shown, so the board keeps whatever it showed
        // before.
        if (NetUtils.isOnline(mContext)) {
            // Reloads after a like or remove pass false, so those refreshes run without the
            // progress HUD.
            if (mProgressbar != null && showProgress) {
                mProgressbar.show();
            }

            try {
                Builders.Any.B b = Ion.with(mContext)
                        .load("POST", GlobalFunction.globalAPIURL + "api/memorialPage/messageBoard/getMessageBoard");
                // The ints are sent as strings through "" + concatenation, as form body
                // parameters.
                Builders.Any.U f = b.setBodyParameter("userId", "" + userId)
                        .setBodyParameter("token", token)
                        .setBodyParameter("ancestorId", "" + ancestorId);
                // The callback ignores the exception argument; on failure the result is expected
                // to be null, which handleMessageResult only uses to close the refresh and
                // progress indicators.
                f.as(new TypeToken<MessagePageResult>() {
                })
                        .setCallback(new FutureCallback<MessagePageResult>() {
                            @Override
                            public void onCompleted(Exception e, MessagePageResult result) {
                                handleMessageResult(result);
                            }
                        });
            } catch (Exception e) {
                // Catches exceptions thrown while building the request; the callback reports
                // errors that happen later.
                e.printStackTrace();
            }
        }
    }

    public void handleMessageResult(final MessagePageResult result) {
        // The refresh and progress indicators are stopped first, so they end whether the result is
        // null, failed or successful.
        setRefreshing(false);
        CustomProgressBar.closeProgress(mProgressbar);

        if (result != null) {
            if (result.getSuccess()) {
                mPageResult = result;

                Ancestor ancestor = result.getAncestor();
                MessageBoard messageBoard = result.getMessageBoard();

                // Saved for the leave-message, reply and settings intents; before the first
                // successful load it stays false.
                mCanEdit = messageBoard.isCanEdit();

                Prefs.putBoolean("PREF_MESSAGE_BOARD_APPROVAL",messageBoard.isNeedApproval());

                String backgroundImage = TextUtilis.detectNull(messageBoard.getBackgroundImage());

                // hasBackground is true only for a non-empty background path, and it is passed to
                // the settings screen.
                if (backgroundImage != null && backgroundImage.length() > 0) {
                    hasBackground = true;
                } else {
                    hasBackground = false;
                }

                String headUrl = TextUtilis.detectNull(ancestor.getProfilePicture());

                // The URI is set even when the background path is empty, using the base image URL
                // plus the converted path.
                ivPage.setImageURI(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(backgroundImage));

                Builders.Any.B imageLoader = Ion.with(mContext)
                        .load(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(headUrl));
                // The portrait loads asynchronously as a bitmap; a loaded image is shown in
                // grayscale and a failed load falls back to the default head icon.
                imageLoader.withBitmap().asBitmap()
                        .setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception e, Bitmap result) {
                                // The scale type is set before either branch, so the fallback icon
                                // is cropped the same way as the photo.
                                ivDead.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                if (result != null) {
                                    ivDead.setImageBitmap(ImgUtilis.convertBitmapToGrayscale(result));
                                } else {
                                    ivDead.setImageResource(R.drawable.icon_head);
                                }
                            }
                        });

                GlobalFunction.setAncestorInfo(mContext, ancestor, tvDead);

                // A MeasureSpec of 0 is UNSPECIFIED, so the measured width is the text's natural
                // width without limits from the parent.
                tvDead.measure(0, 0);

                // The ancestor text is at least 14 text-sizes wide. With a 40 px text size the
                // minimum is 560 px: a measured width of 400 is raised to 560, while 600 is left
                // as is.
                if (tvDead.getMeasuredWidth() < (int)(tvDead.getTextSize() * 14.0f)) {
                    tvDead.getLayoutParams().width = (int)(tvDead.getTextSize() * 14.0f);
                }

                MessageBoardAdapter adapter = new MessageBoardAdapter(getActivity(), result.getMessageBoard().getPosts()
                        , new MessageBoardAdapter.MessageBoardBehaviorListener() {
                    @Override
                    public void behavior(int behavior, Object item) {
                        // These stay null for any item that is neither a Post nor a Message, and
                        // then the action is ignored.
                        String postId = null;
                        String operate = null;
                        String type = null;

                        if (item instanceof Post) {
                            Post post = (Post) item;

                            postId = post.getId();
                            // The operation is the reverse of the post's current state, so a liked
                            // post sends "unlike".
                            operate = post.isLiked() ? "unlike" : "like";
                            type = "post";
                        } else if (item instanceof Message) {
                            Message message = (Message) item;

                            postId = message.getId();
                            // Only posts set operate, so a like on a Message sends a null operate
                            // value.
                            type = "message";
                        }

                        if (postId != null) {
                            // 0: like/unlike, 1: reply, 2: remove
                            switch (behavior) {
                                case 0:
                                    Builders.Any.M f = Ion.with(getActivity())
                                            .load("POST", GlobalFunction.globalAPIURL + "api/memorialPage/messageBoard/like")
                                            .setMultipartParameter("userId", "" + userId)
                                            .setMultipartParameter("token", token)
                                            .setMultipartParameter("ancestorId", "" + ancestorId)
                                            .setMultipartParameter("post_id", postId);

                                    f.setMultipartParameter("operate", operate).as(new TypeToken<CommonResult>() {
                                    })
                                            .setCallback(new FutureCallback<CommonResult>() {
                                                @Override
                                                public void onCompleted(Exception e, CommonResult result) {
                                                    if (result != null) {
                                                        if (result.getSuccess()) {
                                                            // A successful like reloads the whole board quietly
                                                            // so the like state and counts come from the server.
                                                            updateInfo(false);
                                                        }
                                                    }
                                                }
                                            });
                                    break;
                                case 1:
                                    // A reply always opens the writer with type "message" and the
                                    // id of the item that was tapped.
                                    Intent intent = new Intent(mContext, WriteMessageActivity.class);

                                    intent.putExtra("ancestorId", ancestorId);
                                    intent.putExtra("setTitle", getString(R.string.my_ancestor_message_board_reply_msg));
                                    intent.putExtra("MessageBoardPostId", postId);
                                    intent.putExtra("MessageBoardType", "message");
                                    intent.putExtra("MessageCanedit", mCanEdit);

                                    startActivity(intent);
                                    break;
                                case 2:
                                    if (type != null) {
                                        // type is set together with postId, so inside this block
                                        // both identify the item and its kind ("post" or
                                        // "message").
                                        Builders.Any.M f2 = Ion.with(getActivity())
                                                .load("POST", GlobalFunction.globalAPIURL + "api/memorialPage/messageBoard/removeMessage")
                                                .setMultipartParameter("userId", "" + userId)
                                                .setMultipartParameter("token", token)
                                                .setMultipartParameter("ancestorId", "" + ancestorId)
                                                .setMultipartParameter("itemId", postId)
                                                .setMultipartParameter("type", type);

                                        f2.as(new TypeToken<CommonResult>() {
                                        })
                                                .setCallback(new FutureCallback<CommonResult>() {
                                                    @Override
                                                    public void onCompleted(Exception e, CommonResult result) {
                                                        // The shared handler receives the progress bar, the
                                                        // error and the result before a successful removal
                                                        // reloads the board.
                                                        GlobalFunction.handleCommonResult(getActivity(), mProgressbar, e,
                                                                result, false);

                                                        if (result != null) {
                                                            if (result.getSuccess()) {
                                                                updateInfo(false);
                                                            }
                                                        }
                                                    }
                                                });
                                    }
                                    break;
                            }
                        }

                    }
                }, result.getMessageBoard().isCanEdit());
                // A new adapter replaces the old one on every successful load, and the list height
                // is recomputed after the adapter is set.
                lstMessage.setAdapter(adapter);
                ListTune.setListViewHeightBasedOnChildren(lstMessage);
            } else {
                // The language code picks the matching server message.
                int lang = LangUtils.getSystemLanguage(getContext());
                String message = "";

                // 0: English, 1: traditional Chinese, 2: simplified Chinese
                if (lang == 0) {
                    message = result.getMessage().getEn();
                } else if (lang == 1) {
                    message = result.getMessage().getTw();
                } else if (lang == 2) {
                    message = result.getMessage().getCn();
                }

                // If the language code is not 0, 1 or 2, message stays empty and the toast shows
                // blank text.
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick({R.id.fragment_message_leave_msg, R.id.bn_setting, R.id.bn_select_function})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_message_leave_msg:
                Intent intent = new Intent(mContext, WriteMessageActivity.class);

                intent.putExtra("ancestorId", ancestorId);
                intent.putExtra("setTitle", getString(R.string.my_ancestor_message_board_leave_msg));
                // A new top-level entry is written as type "post"; replies from the adapter use
                // "message".
                intent.putExtra("MessageBoardType", "post");
                intent.putExtra("MessageCanedit", mCanEdit);

                startActivity(intent);
                break;
            case R.id.bn_setting:
                // Assumes the host activity is a NewMemoryActivity; this cast, and the ones below
                // on mActivity, would throw with any other host.
                if (((NewMemoryActivity) getActivity()).isCanEdit()) {
                    Intent i = new Intent(mContext, PageSettingActivity.class);

                    i.putExtra("ancestorId", ancestorId);
                    i.putExtra("hasBackground", hasBackground);
                    i.putExtra("pageType", 7);
                    i.putExtra("canEdit", mCanEdit);
                    // mPageResult is set only after a successful load, together with mCanEdit;
                    // before that the settings screen gets canEdit false and no page data.
                    i.putExtra("MessageCustomCanEdit", mPageResult != null && mPageResult.getMessageBoard().isCanEdit());
                    i.putExtra("memorial_setting_serialize", mPageResult);

                    startActivity(i);
                } else {
                    // Without permission, an expired page shows mExpireMessage and any other case
                    // shows the family-admin-only notice.
                    if (!((NewMemoryActivity) mActivity).isIsShowExpire()) {
                        CustomDialog.showMessagePostAlert(mActivity, getString(R.string.general_only_family_admin_has_permission), null, null);
                    } else {
                        CustomDialog.showMessagePostAlert(mActivity, mExpireMessage, null, null);
                    }
                }
                break;
            case R.id.bn_select_function:
                // Passes the host activity's plan name together with the memorial page title and
                // ancestor id.
                GlobalFunction.selMemoryFunction(mContext, getString(R.string.my_ancestor_memorial_page), ancestorId
                        , ((NewMemoryActivity) mActivity).getPlanName());
                break;
        }
    }

}
