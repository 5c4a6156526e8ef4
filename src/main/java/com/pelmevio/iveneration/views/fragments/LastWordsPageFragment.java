/*
 * Displays an ancestor's last-words memorial page: a background image, a grayscale portrait, the
 * ancestor's details and the last-words text in a WebView. getInstance hands out a shared instance
 * carrying the ancestorId in its arguments. onCreateView binds the views, reads that id and the
 * stored user credentials, and scales the header on tablets. updateInfo sizes the frame and posts
 * a request; handleLastWordResult then either renders the result or shows a localized toast. The
 * settings button passes the loaded background flag and text on to PageSettingActivity when the
 * user may edit.
 */
package com.pelmevio.iveneration.views.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.memory.Ancestor;
import com.pelmevio.iveneration.models.memory.LastWordPage;
import com.pelmevio.iveneration.models.memory.LastWordPageResult;
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.ImgUtilis;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.NetUtils;
import com.pelmevio.iveneration.utilis.TextUtilis;
import com.pelmevio.iveneration.views.BaseFragment;
import com.pelmevio.iveneration.views.CustomScrollView;
import com.pelmevio.iveneration.views.activities.NewMemoryActivity;
import com.pelmevio.iveneration.views.activities.PageSettingActivity;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;

public class LastWordsPageFragment extends BaseFragment {
    @BindView(R.id.iv_page)
    SimpleDraweeView ivPage;
    @BindView(R.id.iv_dead)
    SimpleDraweeView ivDead;
    @BindView(R.id.tv_dead)
    TextView tvDead;
    @BindView(R.id.fragment_last_word_frame)
    FrameLayout mFrame;
    @BindView(R.id.tv_lastwords)
    WebView mWebviewLastword;
    @BindView(R.id.fragment_last_words_parent_scroll)
    CustomScrollView mParentScroll;
    @BindView(R.id.fragment_last_words_head_frame_parent)
    RelativeLayout mHeadFrameParent;
    @BindView(R.id.bn_setting)
    Button mSetting;

    /**
     * Shared by getInstance and cleared in onDestroy only while it still points to this object, so
     * destroying an older fragment does not drop a newer one.
     */
    private static LastWordsPageFragment instance;
    private int userId, ancestorId;
    private String token, lastWord;
    /**
     * mActivity comes from onAttach and mContext from onCreateView; both refer to the host
     * activity and serve as the context for requests, dialogs and the HUD.
     */
    private Activity mActivity, mContext;
    private KProgressHUD mProgressbar;
    /**
     * Set from the last successful result and sent to PageSettingActivity; it stays false until a
     * result with a non-empty background arrives.
     */
    private boolean hasBackground;

    public LastWordsPageFragment() {
    }

    public void closeProgress() {
        CustomProgressBar.closeProgress(mProgressbar);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Returns the shared fragment, creating it on first use with a double-checked lock. Each call
     * replaces its arguments with the given bundle, so onCreateView reads the ancestorId from the
     * most recent call.
     */
    public static LastWordsPageFragment getInstance(Bundle bundle) {
        if (instance == null) {
            synchronized (MemoryPageFragment.class) {
                if (instance == null) {
                    instance = new LastWordsPageFragment();
                }
            }
        }
        if (instance != null) {
            instance.setArguments(bundle);
        }
        return instance;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_last_words, container, false);
        ButterKnife.bind(this, view);
        Logger.d("onCreateView");
        mContext = getActivity();
        // -1 marks a missing ancestorId; getArguments must not be null here, so the fragment needs
        // arguments, as getInstance provides.
        ancestorId = getArguments().getInt("ancestorId", -1);

        mProgressbar = CustomProgressBar.CustomProgressBar(mContext, "", false);
        // Stored credentials, defaulting to -1 and an empty token when no user is saved; both are
        // sent unchanged with the request.
        userId = Prefs.getInt("user_id", -1);
        token = Prefs.getString("user_token", "");
        // Asking the parent scroll view not to intercept lets the WebView scroll its own text;
        // returning false still delivers the touch to the WebView.
        mWebviewLastword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mParentScroll.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // Tablet sizes are fractions of the screen. At 1600 px wide the header frame becomes 176
        // px wide and 232 px tall (176 × 1.32), and the settings button becomes 544 px wide and 63
        // px tall, with text of about 22 px.
        if(WorshipApplication.IS_TABLET) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int screenW = displayMetrics.widthPixels;
            int screenH = displayMetrics.heightPixels;

            mHeadFrameParent.getLayoutParams().width = (int) (screenW * 0.11f);
            mHeadFrameParent.getLayoutParams().height = (int) (mHeadFrameParent.getLayoutParams().width * 1.32f);
            // These casts rely on the views sitting inside a LinearLayout; giving them another
            // parent type in the layout would throw ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeadFrameParent.getLayoutParams();

            params.topMargin = (int) (screenH * 0.0547f);

            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) tvDead.getLayoutParams();
            params2.topMargin = (int) (screenH * 0.01f);

            mSetting.getLayoutParams().width = (int)(screenW*0.34f);
            mSetting.getLayoutParams().height = (int) (mSetting.getLayoutParams().width*0.117f);
            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) mSetting.getLayoutParams();
            params3.topMargin = (int) (screenH * 0.018f);
            mSetting.setTextSize(TypedValue.COMPLEX_UNIT_PX,mSetting.getLayoutParams().height*0.35f);
        }
        return super.onCreateView(inflater, container, savedInstanceState, view, mParentScroll);
    }

    @Override
    public void updateInfo(boolean swipeRefresh) {
        if(WorshipApplication.IS_TABLET){
            // On a tablet the frame takes 78% of the screen width: at 1600 px that is 1248 px,
            // with 143 px side padding and 162 px top and bottom padding.
            mFrame.getLayoutParams().width = (int)(getResources().getDisplayMetrics().widthPixels*.78f);
            int framePadding = (int)(mFrame.getLayoutParams().width * 0.115f);
            int framePaddingTopBottom = (int)(mFrame.getLayoutParams().width * 0.13f);
            mFrame.setPadding(framePadding,framePaddingTopBottom,framePadding,framePaddingTopBottom);
        }else{
            mFrame.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
        }
        // The height keeps a 1.41 ratio to the width, so a 1248 px wide frame is 1759 px tall.
        mFrame.getLayoutParams().height = (int)(mFrame.getLayoutParams().width*1.41f);

        // The layout is resized on every call, and data is fetched when online; the HUD shows only
        // when the caller asks for it (a pull-to-refresh does not).
        if (NetUtils.isOnline(mContext)) {
            if (swipeRefresh && mProgressbar != null) {
                mProgressbar.show();
            }
            try {
                // The callback runs on success and on failure, so handleLastWordResult is the one
                // place that ends refreshing and closes the HUD.
                Ion.with(mContext)
                        .load("POST", GlobalFunction.globalAPIURL + "api/memorialPage/lastword/getLastWordPage")
                        .setBodyParameter("userId", "" + userId)
                        .setBodyParameter("token", token)
                        .setBodyParameter("ancestorId", "" + ancestorId)
                        .as(new TypeToken<LastWordPageResult>() {
                        }).setCallback(new FutureCallback<LastWordPageResult>() {


                    @Override
                    public void onCompleted(Exception e, LastWordPageResult result) {
                        LastWordsPageFragment.this.handleLastWordResult(result);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void handleLastWordResult(LastWordPageResult lastWordPageResult) {
        // Refreshing and the HUD end first whatever the outcome, including a null result from a
        // failed request.
        setRefreshing(false);
        CustomProgressBar.closeProgress(mProgressbar);

        if (lastWordPageResult == null) {

        } else {
            if (lastWordPageResult.getSuccess()) {
                Ancestor ancestor = lastWordPageResult.getAncestor();
                LastWordPage lastWordPage = lastWordPageResult.getLastWordPage();

                // A non-empty background URL after detectNull is what marks the page as having its
                // own background.
                String bgImgUrl = TextUtilis.detectNull(lastWordPage.getBackgroundImage());

                if(bgImgUrl != null && bgImgUrl.length()>0){
                    hasBackground = true;
                }else{
                    hasBackground = false;
                }

                String ancestorImgUrl = TextUtilis.detectNull(ancestor.getProfilePicture());

                ivPage.setImageURI(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(bgImgUrl));

                // The portrait is fetched as a bitmap so it can be turned gray before display; if
                // loading fails, the default head icon is shown instead.
                Ion.with(mContext).load(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(ancestorImgUrl))
                        .withBitmap()
                        .asBitmap().setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap bitmap) {
                        ivDead.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        if (bitmap != null) {
                            Bitmap convertedBitmap = ImgUtilis.convertBitmapToGrayscale(bitmap);
                            ivDead.setImageBitmap(convertedBitmap);
                        } else {
                            ivDead.setImageResource(R.drawable.icon_head);
                        }

                    }
                });
                GlobalFunction.setAncestorInfo(mContext, ancestor,tvDead);
                // Measuring with unspecified specs (0, 0) gives the text's natural width for the
                // check below.
                tvDead.measure(0, 0);       //must call measure!
                // The name field is kept at least 14 text sizes wide: with 30 px text it is
                // widened to 420 px when its measured width is smaller.
                int minTVWidth = (int)(tvDead.getTextSize() * 14);
                if(tvDead.getMeasuredWidth()<minTVWidth){
                    tvDead.getLayoutParams().width = minTVWidth;
                }

                // Kept so the settings screen opens with the current text.
                lastWord = lastWordPage.getText();
                GlobalFunction.setHtmlStringWebview(lastWord, mWebviewLastword);
            } else {
                // A language code other than 0, 1 or 2 leaves the message empty, and the toast is
                // still shown.
                String message = "";
                // 1 = traditional Chinese, 2 = simplified Chinese, 0 = English
                int language = LangUtils.getSystemLanguage(getContext());
                if (language == 1) {
                    message = lastWordPageResult.getMessage().getTw();
                } else if (language == 2) {
                    message = lastWordPageResult.getMessage().getCn();
                } else if ((language == 0)) {
                    message = lastWordPageResult.getMessage().getEn();
                }

                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick({R.id.bn_select_function, R.id.bn_setting})
    public void onClick(View view) {
        // Both branches cast the host to NewMemoryActivity, so this fragment works only inside
        // that activity.
        switch (view.getId()) {
            case R.id.bn_select_function:
                GlobalFunction.selMemoryFunction(mContext, getString(R.string.my_ancestor_memorial_page),
                        ancestorId,((NewMemoryActivity)mActivity).getPlanName());

                break;
            case R.id.bn_setting:
                // Only a user who can edit reaches the settings screen, opened with pageType 6 and
                // the current background flag and text. Any other user gets a dialog, which uses
                // mExpireMessage when isIsShowExpire is true.
                if (((NewMemoryActivity) getActivity()).isCanEdit()) {
                    Intent intent = new Intent(mContext, PageSettingActivity.class);
                    intent.putExtra("ancestorId", ancestorId);
                    intent.putExtra("hasBackground", hasBackground);
                    intent.putExtra("pageType", 6);
                    intent.putExtra("ancestorId", ancestorId);
                    intent.putExtra("lastWord", lastWord);
                    startActivity(intent);
                } else {
                    if (!((NewMemoryActivity) mActivity).isIsShowExpire()) {

                        CustomDialog.showMessagePostAlert(mActivity, getString(R.string.general_only_family_admin_has_permission), null, null);
                    } else {
                        CustomDialog.showMessagePostAlert(mActivity, mExpireMessage, null, null);

                    }
                }
                break;
        }
    }
}
