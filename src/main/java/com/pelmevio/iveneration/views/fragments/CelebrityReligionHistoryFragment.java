/*
 * Shows the introduction web page of the religion memorial currently selected in
 * CelebrityMemorialActivity, in the system language, and offers a menu that leads into the
 * memorial scene. mActivity comes from onAttach and is used by everything after it, including the
 * network callback. The first menu item calls checkLogin. A logged-in user goes straight to
 * showMemorialScene; otherwise checkGuestModeStatus asks the server for a guest session and then
 * either enables guest mode and opens the scene or opens LoginActivity. mLang is set in
 * onCreateView and reused as the request's lang parameter.
 */
package com.pelmevio.iveneration.views.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelmevio.iveneration.NetworkUtils;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.GuestMode.GuestModeResult;
import com.pelmevio.iveneration.models.GuestMode.GuestUser;
import com.pelmevio.iveneration.models.celebritymemorial.ReligionMemorial;
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.NetUtils;
import com.pelmevio.iveneration.views.activities.CelebrityMemorialActivity;
import com.pelmevio.iveneration.views.activities.CelebrityMemorialSceneActivity;
import com.pelmevio.iveneration.views.activities.LoginActivity;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;

/**
 * 宗教-宗教類別-History
 */

public class CelebrityReligionHistoryFragment extends Fragment {
    @BindView(R.id.fragment_celebrity_religion_history_webview)
    public WebView mWebview;
    @BindView(R.id.fragment_celebrity_religion_history_function)
    public RelativeLayout mFunctionParent;
    private Activity mActivity;
    /**
     * Loading indicator; it is first shown while the page loads, then replaced by a new one for
     * each guest mode request.
     */
    private KProgressHUD mProgressbar;

    //lang
    private String mLang;
    private int mLanguage;

    private ReligionMemorial mReligion;

    /**
     * Session token from Prefs, sent with the guest mode request.
     */
    private String mToken;

    /**
     * When true, showMemorialScene puts mGuestUser into the scene's bundle; only a successful
     * guest mode response sets it.
     */
    private boolean mGuestUserEnabled = false;
    private GuestUser mGuestUser;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Logger.d("CelebrityReligionHistoryFragment...");
        View view = inflater.inflate(R.layout.fragment_celebrity_religion_history, container, false);

        ButterKnife.bind(this, view);

        // initially turn off guest mode
        mGuestUserEnabled = false;

        // The activity must already hold a current religion; every link and the id passed to the
        // scene come from it.
        mReligion = ((CelebrityMemorialActivity)mActivity).getCurrentReligion();

        mProgressbar = CustomProgressBar.CustomProgressBar(mActivity,
                "", false);

        // JavaScript and script-opened windows are allowed for the introduction page, and the
        // client hooks only page finish, where it hides the indicator.
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                CustomProgressBar.closeProgress(mProgressbar);
            }

        });

        if(mProgressbar!=null)
        {
            try {
            // Any exception from showing the indicator is ignored, so the page still loads.
            mProgressbar.show();
            }catch (Exception e)
            {

            }
        }

        mLang = getLang();

        // The link is chosen from getLang's result: "cn" and "en" have their own links, and "tw"
        // falls through to the zh link.
        if(mLang.equalsIgnoreCase("cn"))
            mWebview.loadUrl(mReligion.getIntroduction_link_cn());
        else if(mLang.equalsIgnoreCase("en"))
            mWebview.loadUrl(mReligion.getIntroduction_link_en());
        else
            mWebview.loadUrl(mReligion.getIntroduction_link_zh());

        // Sort view sizing matches the religion list screen; on a 1080 px phone it is 340 × 101
        // px.
        if(WorshipApplication.IS_TABLET)
        {
            mFunctionParent.addView(GlobalFunction.getFunctionSortView(getActivity(),getString(R.string.general_description),(int)(getResources().getDisplayMetrics().widthPixels*0.2F),(int) (getResources().getDisplayMetrics().widthPixels*0.2F* 0.220F)));
        } else {
            mFunctionParent.addView(GlobalFunction.getFunctionSortView(getActivity(),getString(R.string.general_description),(int)(getResources().getDisplayMetrics().widthPixels*0.315F),(int) (getResources().getDisplayMetrics().widthPixels*0.315F* 0.297F)));

        }

        // Menu item 0 enters the memorial scene; item 1 repeats this screen's own label and does
        // nothing.
        mFunctionParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new MaterialDialog.Builder(mActivity)
                        .items(new String[] {getString(R.string.enter_celebrity_memorial) , getString(R.string.general_description)})
                        .itemsCallback(new MaterialDialog.ListCallback() {

                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int position, CharSequence text) {

                                if (position < 0)
                                    return;

                                switch (position) {
                                    case 0:     //本尊神殿
                                        checkLogin();
                                        break;
                                    case 1:     //宗教介紹
                                        break;

                                    default:
                                        break;
                                }
                            }
                        })
                        .show();
            }
        });

        return view;
    }

    private String getLang()
    {

        // Maps system language code 1 to "tw", 2 to "cn" and anything else to "en"; both the link
        // choice and the server request use these values.
        final int language = LangUtils.getSystemLanguage(getContext());

        String lang ="en";

        if (language == 1) {    //繁體中文
            lang ="tw";
        } else if (language == 2) {     //简体中文
            lang ="cn";
        } else {    //English
            lang ="en";
        }

        return lang;
    }



    private void checkLogin() {

        // Login state is read from Prefs with false as the default, so with nothing stored the
        // guest mode path is taken.
        boolean isLogin =
                Prefs.getBoolean("login_status", false);

        if (isLogin) {
            mGuestUserEnabled = false;
            mGuestUser = null;
            // 進入本尊神殿
            showMemorialScene();
        } else {
            // 尚未登入 -- 非會員狀態
            // 檢查會員來賓模式
            checkGuestModeStatus();

        }

    }

    private void showMemorialScene() {

        Logger.d("showMemorialScene is called");

        Logger.d("mGuestUserEnabled = " + mGuestUserEnabled);

        Bundle bundle = new Bundle();
        // The religion's string id is parsed to an int for the scene's CelebrityMemorialGodId.
        bundle.putInt("CelebrityMemorialGodId", Integer.parseInt(mReligion.getId()));

        bundle.putBoolean("MemorialGuestModeEnabled", mGuestUserEnabled);

        // The guest user goes into the bundle only in guest mode, but the flag itself is always
        // sent.
        if (mGuestUserEnabled)
            bundle.putSerializable("MemorialGuestUser", mGuestUser);

        // Phones first show a rotate-confirm dialog and start the scene when it is dismissed by
        // any means; tablets start it at once. The same bundle is used either way.
        if (!WorshipApplication.IS_TABLET) {
            CustomDialog.showRotateConfirmDialog(mActivity, getString(R.string.celebrity_memorial), false, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    Intent intent2 = new Intent(mActivity, CelebrityMemorialSceneActivity.class);
                    intent2.putExtras(bundle);
                    startActivity(intent2);

                }
            });
        } else {
            Intent intent = new Intent(mActivity, CelebrityMemorialSceneActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }



    private void checkGuestModeStatus() {

        // A new indicator replaces mProgressbar for this request and is shown only when online.
        mProgressbar = CustomProgressBar.CustomProgressBar(getContext(),
                "", false);

        if (NetUtils.isOnline(getContext())) {
            Logger.d("checkGuestModeStatus : NetUtils.isOnline = OK");

            mProgressbar.show();


            mToken = Prefs.getString("user_token", "");

            // The guest session id saved by an earlier successful response is sent as sid,
            // together with the token, the language, the fixed channel Android and section 1.
            String existingSessID = Prefs.getString("GUEST_MODE_SESSION_ID", "");

            Logger.d("mToken is " + (mToken.isEmpty() ? "empty" : "set"));
            Logger.d("existingSessID is " + (existingSessID.isEmpty() ? "empty" : "set"));
            Logger.d("mLang = " + mLang);
            Logger.d("channel = " + "Android");
            Logger.d("section = " + "1");

            Ion.with(this)
                    .load("POST", GlobalFunction.globalAPIURL + "api/basic/getGuestMode")
                    .setBodyParameter("token", mToken)
                    .setBodyParameter("lang", mLang)
                    .setBodyParameter("sid", existingSessID)
                    .setBodyParameter("channel", "Android")
                    .setBodyParameter("section", "1")
                    .as(new TypeToken<GuestModeResult>() {
                    })
                    .setCallback(new FutureCallback<GuestModeResult>() {
                        @Override
                        public void onCompleted(Exception e, GuestModeResult result) {

                            if (result != null)
                                Logger.d("result getSuccess = " + result.getSuccess());

                            if (e != null)
                                Logger.d("Exception occurs");

                            // Only a non-null result with success set enables guest mode; an error
                            // with no result, or a failed result, leads to the login screen.
                            if (result != null && result.getSuccess()) {
                                Logger.d("getSuccess == true, so Guest Mode enabled");
                                mGuestUserEnabled = true;
                                mGuestUser = result.getGuestUser();

                                if (mGuestUser != null)
                                    Logger.d("Local guestUser, userId = " + mGuestUser.getUserId());

                                if (mGuestUser != null) {
                                    Logger.d("mGuestUser is NOT null");
                                    Logger.d("mGuestUser.userId =  " + mGuestUser.getUserId());
                                    Logger.d("mGuestUser.sessId is " + (mGuestUser.getSessionID() == null ? "null" : "set"));

                                    // The guest user's id and session id are stored in Prefs, so
                                    // the next request sends this session id as sid.
                                    Prefs.putInt("user_id", Integer.valueOf(mGuestUser.getUserId()));
                                    Prefs.putString("GUEST_MODE_SESSION_ID", mGuestUser.getSessionID());

                                } else
                                    Logger.d("mGuestUser IS null");

                                // Runs even when the response carries no guest user; the scene
                                // then gets the guest flag with a null user in the bundle.
                                showMemorialScene();

                            } else {
                                Logger.d("getSuccess == false, so Guest Mode disabled");

                                Logger.d("getSuccess == false");
                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                startActivity(intent);
                            }

                            // The indicator is closed on both outcomes, after the next screen has
                            // been started.
                            CustomProgressBar.closeProgress(mProgressbar);
                        }
                    });

        } else {

            Logger.d("NetUtils.isOnline =/= OK");

            // When offline only the warning dialog appears; the new indicator is never shown.
            NetworkUtils.showNetworkWarningDialog(getContext());
        }
    }
}
