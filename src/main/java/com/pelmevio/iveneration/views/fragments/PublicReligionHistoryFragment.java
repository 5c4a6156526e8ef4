/*
 * Shows a religion's introduction page in a WebView and offers a menu that leads into the public
 * veneration scene. onCreateView takes the current religion from the hosting PublicWorshipActivity
 * and loads the introduction link chosen by the language code from getLang. It also adds a
 * description button whose click opens a two-item list. Picking the first item runs checkLogin: a
 * logged-in user goes straight to showMemorialScene, and anyone else goes through
 * checkGuestModeStatus, which either continues to the scene as a guest or opens LoginActivity.
 * mGuestUserEnabled and mGuestUser carry the outcome of that check into the Bundle that
 * showMemorialScene builds.
 */
package com.pelmevio.iveneration.views.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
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
import com.pelmevio.iveneration.models.publicworship.ReligionWorship;
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.NetUtils;
import com.pelmevio.iveneration.views.activities.LoginActivity;
import com.pelmevio.iveneration.views.activities.PublicWorshipActivity;
import com.pelmevio.iveneration.views.activities.PublicWorshipSceneActivity;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;

public class PublicReligionHistoryFragment extends Fragment {
    /**
     * Set in onAttach before onCreateView runs, and used as the host for dialogs and intents and
     * as the cast target for getCurrentReligion.
     */
    private Activity mActivity;
    /**
     * Holds the HUD shown while the page loads; checkGuestModeStatus replaces it with a new HUD
     * for the network call.
     */
    private KProgressHUD mProgressbar;
    @BindView(R.id.fragment_public_religion_history_webview)
    public WebView mWebview;
    private ReligionWorship mReligion;
    private int mLanguage;
    @BindView(R.id.fragment_public_religion_history_function)
    public RelativeLayout mFunctionParent;
    /**
     * mLang is computed once in onCreateView and sent as the lang parameter, while mToken is read
     * again from Prefs on each guest-mode check.
     */
    private String mToken, mLang;
    /**
     * Both fields describe the latest guest-mode outcome, and showMemorialScene reads them to fill
     * the scene Bundle.
     */
    private boolean mGuestUserEnabled = false;
    private GuestUser mGuestUser;
    final int version = Build.VERSION.SDK_INT;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_public_religion_history, container, false);
        ButterKnife.bind(this, rootView);

        // The host must be a PublicWorshipActivity, otherwise this cast throws ClassCastException.
        mReligion = ((PublicWorshipActivity) mActivity).getCurrentReligion();
        mProgressbar = CustomProgressBar.CustomProgressBar(mActivity, "", false);

        // Must be set before the URL choice below and before any guest-mode request, which sends
        // it as lang.
        mLang = getLang();
        WebSettings settings = mWebview.getSettings();
        // Lets page scripts run and lets them open windows without a user gesture.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebview.setVerticalScrollBarEnabled(true);
        mWebview.requestFocus();
        // Installing a WebViewClient keeps link navigation inside this WebView, and onPageFinished
        // closes the HUD once a page is done.
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.d("onPageFinished called...");
                CustomProgressBar.closeProgress(mProgressbar);
            }
        });

        // The HUD is shown after the client is installed, and any exception from show is swallowed
        // so the page still loads.
        if (mProgressbar != null) {
            try {
                mProgressbar.show();
            } catch (Exception e) {

            }
        }

        mLanguage = LangUtils.getSystemLanguage(getContext());

        // getLang returns only "tw", "cn" or "en", so language code 1 ("tw") matches neither
        // branch and loads the zh link.
        if (mLang.equalsIgnoreCase("cn")) {
            mWebview.loadUrl(mReligion.getIntroduction_link_cn());
        } else if (mLang.equalsIgnoreCase("en")) {
            mWebview.loadUrl(mReligion.getIntroduction_link_en());
        } else {
            mWebview.loadUrl(mReligion.getIntroduction_link_zh());
        }

        // The button width is a share of the screen width, and its height is a share of that
        // width, truncated to int. For example, a 1000 px wide screen gives 200 by 44 on a tablet
        // and 315 by 93 on a phone.
        if (WorshipApplication.IS_TABLET) {
            View function = GlobalFunction.getFunctionSortView(getActivity(), getString(R.string.general_description), (int) ((float) getResources().getDisplayMetrics().widthPixels * 0.2f), (int) ((float) getResources().getDisplayMetrics().widthPixels * 0.2f * 0.22f));
            mFunctionParent.addView(function);
        } else {
            View function = GlobalFunction.getFunctionSortView(getActivity(), getString(R.string.general_description), (int) ((float) getResources().getDisplayMetrics().widthPixels * 0.315f), (int) ((float) getResources().getDisplayMetrics().widthPixels * 0.315f * 0.297f));
            mFunctionParent.addView(function);
        }

        // The listener sits on the parent layout, so a tap anywhere in it opens the list.
        mFunctionParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(mActivity).items(new String[]{getString(R.string.public_worship_veneration), getString(R.string.general_description)}).itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Guards against a negative selection index before the switch. Only index
                        // 0 leads anywhere.
                        if (which < 0) return;
                        switch (which) {
                            case 0:
                                checkLogin();
                                break;
                            case 1:
                                break;
                        }

                    }

                }).show();
            }
        });
        return rootView;
    }

    /**
     * Maps the LangUtils code to the server's code: 1 gives "tw", 2 gives "cn", and any other
     * value gives "en".
     */
    private String getLang() {
        String language = "";
        int system_language = LangUtils.getSystemLanguage(getContext());
        if (system_language == 1) {
            language = "tw";
        } else if (system_language == 2) {
            language = "cn";
        } else {
            language = "en";
        }
        return language;
    }

    /**
     * When online, this posts the user token, mLang, the previously stored guest session id as
     * sid, and the fixed channel and section values to getGuestMode. When offline, it only shows
     * the network warning dialog, and the newly created HUD is never shown.
     */
    private void checkGuestModeStatus() {
        mProgressbar = CustomProgressBar.CustomProgressBar(getContext(), "", false);
        if (NetUtils.isOnline(getContext())) {
            Logger.d("checkGuestModeStatus : NetUtils.isOnline = OK");
            mProgressbar.show();
            mToken = Prefs.getString("user_token", "");
            String existingSessID = Prefs.getString("GUEST_MODE_SESSION_ID", "");
            Logger.d("mLang = " + mLang);
            Logger.d("channel = Android");
            Logger.d("section = 2");
            Ion.with(this)
                    .load("POST", GlobalFunction.globalAPIURL + "api/basic/getGuestMode")
                    .setBodyParameter("token", mToken)
                    .setBodyParameter("lang", mLang)
                    .setBodyParameter("sid", existingSessID)
                    .setBodyParameter("channel", "Android")
                    .setBodyParameter("section", "2")
                    .as(new TypeToken<GuestModeResult>() {
                    })
                    .setCallback(new FutureCallback<GuestModeResult>() {
                        @Override
                        public void onCompleted(Exception e, GuestModeResult result) {
                            // The exception is only logged. A null or unsuccessful result falls to
                            // the else branch and opens LoginActivity.
                            Logger.d("result getSuccess = " + (result != null && result.getSuccess()));
                            if (e != null) {
                                Logger.d("Exception occurs");
                            }
                            if (result != null
                                    && result.getSuccess()) {
                                Logger.d("getSuccess == true, so Guest Mode enabled");
                                mGuestUserEnabled = true;
                                mGuestUser = result.getGuestUser();
                                Logger.d("Local guestUser, userId = " + (mGuestUser != null ? mGuestUser.getUserId() : null));
                                if (mGuestUser != null) {
                                    Logger.d("mGuestUser is NOT null");
                                    Logger.d("mGuestUser.userId =  " + mGuestUser.getUserId());
                                    // The guest user id string is parsed to an int for user_id,
                                    // and the session id is saved so the next request sends it as
                                    // sid.
                                    Prefs.putInt("user_id", Integer.valueOf(mGuestUser.getUserId()));
                                    Prefs.putString("GUEST_MODE_SESSION_ID", mGuestUser.getSessionID());
                                } else {
                                    Logger.d("mGuestUser IS null");
                                }

                                // The scene opens whenever getSuccess is true, even if mGuestUser
                                // is null. In that case the Bundle carries the flag with a null
                                // guest user.
                                showMemorialScene();
                            } else {
                                Logger.d("getSuccess == false, so Guest Mode disabled");
                                Logger.d("getSuccess == false");
                                Intent mIntent = new Intent(mActivity, LoginActivity.class);
                                startActivity(mIntent);
                            }
                            // Runs after either branch, so the HUD is closed on every completed
                            // request.
                            CustomProgressBar.closeProgress(mProgressbar);
                        }
                    });
        } else {
            Logger.d("NetUtils.isOnline =/= OK");
            NetworkUtils.showNetworkWarningDialog(getContext());
        }
    }

    /**
     * A true login_status skips the server check entirely; missing or false leads to
     * checkGuestModeStatus.
     */
    private void checkLogin() {
        Boolean status = Prefs.getBoolean("login_status", false);

        if (!status) {
            checkGuestModeStatus();
        } else {
            // Clears any guest result from an earlier check so a logged-in user is not sent into
            // the scene as a guest.
            mGuestUserEnabled = false;
            mGuestUser = null;
            showMemorialScene();
        }
    }

    private void showMemorialScene() {
        Logger.d("showMemorialScene is called");
        Logger.d("mGuestUserEnabled = " + mGuestUserEnabled);
        final Bundle bundle = new Bundle();
        // The religion id is stored as a string and must parse as an int, or NumberFormatException
        // is thrown here.
        bundle.putInt("PublicGodId", Integer.parseInt(mReligion.getId()));

        bundle.putBoolean("MemorialGuestModeEnabled", mGuestUserEnabled);
        // The guest user is added only when guest mode is on, and the boolean flag is always
        // present.
        if (mGuestUserEnabled) {
            bundle.putSerializable("MemorialGuestUser", mGuestUser);
        }
        // On phones the activity starts only when the rotate confirmation dialog is dismissed,
        // using the final bundle it captures. Tablets start it immediately.
        if (!WorshipApplication.IS_TABLET) {
            CustomDialog.showRotateConfirmDialog(mActivity, getString(R.string.public_veneration), false, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Intent mIntent = new Intent(mActivity, PublicWorshipSceneActivity.class);
                    mIntent.putExtras(bundle);
                    startActivity(mIntent);
                }
            });

        } else {
            Intent mIntent = new Intent(mActivity, PublicWorshipSceneActivity.class);
            mIntent.putExtras(bundle);
            startActivity(mIntent);
        }

    }
}
