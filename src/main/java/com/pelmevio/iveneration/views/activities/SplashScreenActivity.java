/*
 * Shows a language-specific splash image that, when tapped while online, opens the public worship
 * scene for the first entry the backend returns. A logged-in user goes straight to that request;
 * otherwise the guest-mode endpoint is called first and, on success, the guest's user id and
 * session id are saved to preferences and the guest user is handed to the scene. The skip button
 * turns off the splash preference and opens the main activity. Requests run asynchronously through
 * Ion, and their callbacks read activity fields such as mGuestUserEnabled when they complete.
 */
package com.pelmevio.iveneration.views.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelmevio.iveneration.NetworkUtils;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.models.GuestMode.GuestModeResult;
import com.pelmevio.iveneration.models.GuestMode.GuestUser;
import com.pelmevio.iveneration.models.publicworship.ReligionResult;
import com.pelmevio.iveneration.models.publicworship.ReligionWorship;
import com.pelmevio.iveneration.presenters.AppUpgradePresenter;
import com.pelmevio.iveneration.services.RestClient;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.List;

public class SplashScreenActivity extends MyBaseAppCompatActivity {

    Button finish, video;
    private ImageView splashImageView;
    private Button btnSkip;
    private Boolean showIntroContent = false;
    /**
     * Request codes used with startActivityForResult; onActivityResult has its own case only for
     * code 1, so results for code 2 go to the default branch.
     */
    private static final int CALLING_INTRO_CONTENT_VIDEO_ACTIVITY = 1;
    private static final int CALLING_SPLASH_CONTENT_ACTIVITY = 2;
    private static final int CALLING_TUTORIAL_ACTIVITY = 2;
    Boolean isFinish = false;
    /**
     * Taken from the launching intent's tut_state extra and defaulting to hide; it is only logged
     * in onActivityResult.
     */
    String mTutState = "hide";
    /**
     * Language code from getLang, set in onCreate and again on every resume; init builds the image
     * name from it, and checkGuestModeStatus sends it as lang.
     */
    private String mLang;
    Boolean activityDependsOnNetwork = true;
    private KProgressHUD mProgressbar;

    /**
     * Set to true only by a successful guest-mode response; showMemorialScene reads it to decide
     * whether to pass mGuestUser on.
     */
    private boolean mGuestUserEnabled = false;
    private GuestUser mGuestUser;
    private String mUserId;
    private String mToken;

    private RestClient mAppUpgradeRestClient;

    private List<ReligionWorship> mReligionWorship = new ArrayList<>();
    private ReligionWorship mReligion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_content);
        // Applies the saved locale before init, so getString and the drawable lookup use the
        // chosen language.
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        Intent intent = this.getIntent();
        if (intent != null && intent.getExtras() != null) {
            // The extra is read only when the intent carries extras; a missing key falls back to
            // hide.
            mTutState = intent.getExtras().getString("tut_state", "hide");
        }

        mLang = getLang();
        // init must run after getLang because the splash drawable name is built from mLang.
        init();
    }

    private String getLang() {
        int langId = LangUtils.getSystemLanguage(getApplicationContext());

        // Example: id 1 gives tw, id 2 gives cn, and 0 or any other value falls back to en.
        String retLang = "en";
        if (langId == 1) /* TW */ {
            retLang = "tw";
        } else if (langId == 2) /* CN */ {
            retLang = "cn";
        }

        Logger.d("retLang = " + retLang);
        return retLang;
    }

    /* Opens the public worship scene returned for the splash screen */
    private void showMemorialScene() {
        Logger.d("showMemorialScene is called");

        // A plain GET with no parameters; the response JSON is mapped onto ReligionResult before
        // the callback runs.
        Ion.with(SplashScreenActivity.this)
                .load("GET", GlobalFunction.globalAPIURL + "api/basic/getSplashWorship")
                .as(new TypeToken<ReligionResult>() {
                })
                .setCallback(new FutureCallback<ReligionResult>() {
                    @Override
                    public void onCompleted(Exception e, ReligionResult result) {
                        Logger.d("API_GET_SPLASH_WORSHIP onCompleted called");

                        // A failed request shows a message and falls through to the result check,
                        // which fails on a null result, so only the progress bar is closed.
                        if (e != null) /* Exception issued */ {
                            Logger.d("Exception occurs");
                            Toast.makeText(SplashScreenActivity.this, getString(R.string.general_check_wifi_connected), Toast.LENGTH_LONG).show();

                        } else /* No exception */ {
                            Logger.d("NO Exception");
                        }

                        if (result != null && result.getSuccess()) {
                            /* Store the religion data into mReligionWorship, in the order given by the backend */
                            mReligionWorship = result.getReligionWorships();
                            /* For opening public worship in splash screen, go to the first entry */
                            if (mReligionWorship.size() > 0) {
                                Logger.d("mReligionWorship[0] = " + mReligionWorship.get(0));
                                mReligion = mReligionWorship.get(0);
                                Logger.d("Religion ID = " + mReligion.getId());

                                Bundle bundle = new Bundle();
                                // The id arrives as text and must parse as an int, or parseInt
                                // throws inside this callback.
                                bundle.putInt("PublicGodId", Integer.parseInt(mReligion.getId()));
                                // These flags tell the scene that it was opened from the splash
                                // screen and whether a guest is using it; the guest user object is
                                // added only when guest mode is on.
                                bundle.putBoolean("MemorialGuestModeEnabled", mGuestUserEnabled);
                                bundle.putBoolean("FromSplashToPublicWorshipScene", true);
                                if (mGuestUserEnabled) {
                                    Logger.d("mGuestUserEnabled = true");
                                    bundle.putSerializable("MemorialGuestUser", mGuestUser);
                                }
                                else {
                                    Logger.d("mGuestUserEnabled = false");
                                }

                                Intent intent = new Intent(SplashScreenActivity.this, PublicWorshipSceneActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        } else {
                            Logger.d("result cannot get success");
                        }

                        // Runs on success and failure alike, after any next screen has been
                        // started.
                        CustomProgressBar.closeProgress(mProgressbar);
                    }
                });

    }

    /* Check Login */
    private void checkLogin() {
        // A missing login_status counts as logged out, which sends the user through the guest-mode
        // check.
        boolean userLoginSuccess = Prefs.getBoolean("login_status", false);
        if (userLoginSuccess == false) /* logout */ {
            Logger.d("loginStatus = false, check if guest mode enabled");
            checkGuestModeStatus(); /* check guest mode */
        } else /* login success */ {
            Logger.d("loginStatus = true");
            // A missing user_id becomes the text -1; the value is only logged, and
            // showMemorialScene does not send it.
            mUserId = String.valueOf(Prefs.getInt("user_id", -1));
            Logger.d("mUserId = " + mUserId);
            showMemorialScene();
        }
    }

    /* Check if Guest mode enabled by calling API */
    private void checkGuestModeStatus() {
        // Shown while the guest-mode request runs and closed in its callback; on success
        // showMemorialScene closes it again when its own request finishes.
        mProgressbar = CustomProgressBar.CustomProgressBar(getApplicationContext(), "", false);

        // A missing token or session id is sent as an empty string; the stored sid is the one
        // saved by an earlier successful response in this callback.
        mToken = Prefs.getString("user_token", "");
        String lang = mLang;
        String existingSessID = Prefs.getString("GUEST_MODE_SESSION_ID", "");

        Logger.d("mToken = " + mToken);
        Logger.d("existingSessID = " + existingSessID);
        Logger.d("mLang = " + mLang);
        Logger.d("channel = " + "Android");
        Logger.d("section = " + "2");

        Ion.with(SplashScreenActivity.this)
                .load("POST", GlobalFunction.globalAPIURL + "api/basic/getGuestMode")
                .setBodyParameter("token", mToken)
                .setBodyParameter("lang", lang)
                .setBodyParameter("sid", existingSessID)
                .setBodyParameter("channel", "Android")
                .setBodyParameter("section", "2")
                .as(new TypeToken<GuestModeResult>() {
                })
                .setCallback(new FutureCallback<GuestModeResult>() {
                    @Override
                    public void onCompleted(Exception e, GuestModeResult result) {
                        Logger.d("result = " + result);
                        if (result != null) {
                            Logger.d("result getSuccess = " + result.getSuccess());
                        }

                        if (e != null) /* Exception issued */ {
                            Logger.d("Exception occurs");
                            Toast.makeText(SplashScreenActivity.this, getString(R.string.general_check_wifi_connected), Toast.LENGTH_LONG).show();
                        }

                        // A failed request leaves result null, so only the toast and the progress
                        // close happen; guest mode stays off and no scene opens.
                        if (result != null && result.getSuccess()) /* have successfully retrieved the data */ {
                            Logger.d("getSuccess == true, so Guest Mode enabled");

                            mGuestUserEnabled = true;

                            mGuestUser = result.getGuestUser();
                            if (mGuestUser != null) {
                                Logger.d("Local guestUser, userId = " + result.getGuestUser().getUserId());
                            }

                            /* Save the guest user's details */
                            if (mGuestUser != null) {
                                // Both values are saved so that later reads of user_id and
                                // GUEST_MODE_SESSION_ID refer to the guest; the user id must be
                                // numeric text for Integer.valueOf.
                                Logger.d("mGuestUser is NOT null");
                                Logger.d("mGuestUser.userId =  " + mGuestUser.getUserId());
                                Logger.d("mGuestUser.sessId =  " + mGuestUser.getSessionID());

                                /* use the guest's user ID so that later code keeps working unchanged */
                                Prefs.putInt("user_id", Integer.valueOf(mGuestUser.getUserId()));

                                /* store the guest session ID */
                                Prefs.putString("GUEST_MODE_SESSION_ID", mGuestUser.getSessionID());
                            } else {
                                Logger.d("mGuestUser IS null");
                            }

                            // Runs even when the response had no guest user, in which case the
                            // bundle carries null as MemorialGuestUser.
                            showMemorialScene();
                        } else {
                            Logger.d("getSuccess == false, so Guest Mode disabled");
                            Logger.d("getSuccess == false");
                        }

                        CustomProgressBar.closeProgress(mProgressbar);
                    }
                });
    }

    private void init() {
        // The image is looked up by name at runtime; getIdentifier returns 0 when no drawable has
        // that name.
        String buttonIDString = "splash_" + mLang + "_01"; // e.g. splash_en_01
        splashImageView = (ImageView) findViewById(R.id.imageViewSplash);
        Logger.d("splashImageView = " + splashImageView);
        final int resId = getResources().getIdentifier(buttonIDString, "drawable", getPackageName());
        splashImageView.setImageDrawable(getResources().getDrawable(resId));
        splashImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked on each tap, so an offline tap only shows a toast and
                // sends no request.
                boolean isConnected = NetworkUtils.isNetworkConnectedOrConnecting(SplashScreenActivity.this);
                if (!isConnected) {
                    Toast.makeText(SplashScreenActivity.this, getString(R.string.general_check_wifi_connected), Toast.LENGTH_LONG).show();
                } else {
                    Logger.d("Network IS connected");
                    checkLogin();
                }
            }
        });
        btnSkip = (Button) findViewById(R.id.btnSkip);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("btnSkip clicked");
                // Clearing PREF_SHOW_SPLASH_SCREEN records the skip; the result is set for this
                // activity's caller, and MainActivity is then started with request code 2.
                Prefs.putBoolean("PREF_SHOW_SPLASH_SCREEN", false);
                Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                setResult(Activity.RESULT_OK, intent);
                SplashScreenActivity.this.startActivityForResult(intent, CALLING_SPLASH_CONTENT_ACTIVITY);
            }
        });
    }

    private void jumpToTutorial() {
        // Uses request code 2, the same value as CALLING_SPLASH_CONTENT_ACTIVITY.
        Intent intent = new Intent(this, TutorialActivity.class);
        startActivityForResult(intent, CALLING_TUTORIAL_ACTIVITY);
    }

    private Boolean getPrefLoadIntroContent() {
        // Returns false when the preference has never been written.
        return Prefs.getBoolean("PREF_SHOW_INTRO_CONTENT", false);
    }

    private void jumpBackToMain() {
        // Clears the intro flag before returning RESULT_OK with an empty intent to the caller and
        // closing.
        Prefs.putBoolean("PREF_SHOW_INTRO_CONTENT", false);
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /* check app upgrade */
    private void checkAppUpdate() {
        Logger.d("checkAppUpdate 2 called...");

        // The application context is used both for the connectivity check and for the offline
        // warning dialog.
        boolean isConnected = NetworkUtils.isNetworkConnectedOrConnecting(getApplicationContext());
        if (isConnected) /* Connected */ {
            Logger.d("Network is connected");

            mAppUpgradeRestClient = new RestClient();
            try {
                String token = Prefs.getString("user_token", "");
                // Any exception thrown while building the presenter or starting the upgrade action
                // is logged and swallowed, and the splash screen stays in place.
                new AppUpgradePresenter(this, mAppUpgradeRestClient, "Android", token).appUpgradeAction();
            } catch (Exception e) {
                Logger.d("appUpgradeAction exception");
                e.printStackTrace();
            }
        } else /* Not connected */ {
            NetworkUtils.showNetworkWarningDialog(getApplicationContext());
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The splash screen finishes whether the intro video returned OK or not; the
            // IS_FROM_INTRO_VIDEO extra is only logged.
            case CALLING_INTRO_CONTENT_VIDEO_ACTIVITY: {
                Logger.d("Case CALLING_INTRO_CONTENT_VIDEO_ACTIVITY");
                if (resultCode == RESULT_OK) {
                    Logger.d("resultCode = OK");
                    // data is read only on RESULT_OK, and in that case it must be non-null for
                    // getBooleanExtra.
                    Boolean isBackFromIntroVideo = data.getBooleanExtra("IS_FROM_INTRO_VIDEO", false);
                    Logger.d("isBackFromIntroVideo = " + isBackFromIntroVideo.toString());
                    if (isBackFromIntroVideo) {
                        Logger.d("isBackFromIntroVideo = true");
                    }
                } else {
                    Logger.d("resultCode =/= OK");
                    Logger.d("mTutState = " + mTutState);
                }
                SplashScreenActivity.this.finish();
                break;
            }

            default:
                Logger.d("Case default");
                break;
        }
    }

    @Override
    public void onResume() {

        // The saved locale is reapplied and mLang recomputed on each resume, so a language changed
        // elsewhere is used by the next guest-mode request.
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        mLang = getLang();
        super.onResume();
    }

}
