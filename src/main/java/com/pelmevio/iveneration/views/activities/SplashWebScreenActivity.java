/*
 * Shows a web page whose address is fetched from the server for the device language, with a bottom
 * banner that opens an intro video and buttons that lead to the main screen. onCreate applies the
 * saved locale, shows a progress HUD, picks the language and banner, wires the listeners and calls
 * init, which posts the language to getSplashWeb and loads the returned link in the WebView. The
 * HUD is closed by that request's callback or when the page finishes, and dismissed on pause or
 * destroy. Results from the screens started here come back through onActivityResult, which sorts
 * them by request code and finishes the activity in every branch.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevio.iveneration.NetworkUtils;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.models.splashWeb.SplashWebResult;
import com.pelmevio.iveneration.services.RestClient;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;

public class SplashWebScreenActivity extends MyBaseAppCompatActivity {
    /**
     * Request codes passed to startActivityForResult; onActivityResult handles code 1 as the intro
     * video and sends every other code, including 4, to its default branch.
     */
    private static final int CALLING_INTRO_VIDEO_ACTIVITY = 1;
    private static final int CALLING_TUTORIAL_ACTIVITY = 2;
    private static final int CALLING_SPLASH_WEB_CONTENT_ACTIVITY = 4;
    @BindView(R.id.btnSkip)
    public FloatingActionButton btnSkip;
    Button finish;
    @BindView(R.id.imageViewBottomBanner)
    public ImageView imageViewBottomBanner;
    /**
     * Sent as the token body parameter of the intro video request.
     */
    private String mToken;
    private String mUserId;
    private KProgressHUD mProgressbar;
    @BindView(R.id.splash_web_screen)
    public WebView mWebview;
    private RestClient mAppUpgradeRestClient;

    Button video;
    Boolean isFinish = false;
    String mTutState = "hide";
    private String mLink;
    /**
     * Language code en, tw or cn from getLang; set in onCreate, refreshed in onResume, and used
     * for the banner name and for both requests.
     */
    private String mLang;
    private Boolean showIntroContent = false;
    /**
     * Forwarded unchanged as the activityDependsOnNetwork extra to the intro video screen.
     */
    Boolean mActivityDependsOnNetwork = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_web_content);
        ButterKnife.bind(this);
        // The saved locale is applied before any string resource is read; with no stored value the
        // utility's default language is used.
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));

        // Shown for the first load; getWebviewURL's callback or onPageFinished closes it.
        mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);
        mProgressbar.show();

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null){
            // Stays at its initial value hide when the intent has no extras or no tut_state entry.
            mTutState = intent.getExtras().getString("tut_state","hide");
        }

        mLang = getLang();
        Logger.d("mLang = " + mLang);

        // The main screen is started with request code 4, so when it returns onActivityResult
        // takes its default branch, turns the splash preference off again and finishes this
        // activity.
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.d("btnSkip clicked");

                // Do not show the splash web screen again
                Prefs.putBoolean("PREF_SHOW_SPLASH_WEB_SCREEN", false);

                Intent intent = new Intent(SplashWebScreenActivity.this, MainActivity.class);
                // Records RESULT_OK, carrying the MainActivity intent, for whoever started this
                // activity, before the main screen is opened.
                setResult(RESULT_OK, intent);

                startActivityForResult(intent, CALLING_SPLASH_WEB_CONTENT_ACTIVITY);
            }
        });
        // Bottom banner image depends on the current language
        String bottomBannerImageName = "splash_web_bottom_banner_" + mLang + "_01";
        Logger.d("bottomBannerImageName = " + bottomBannerImageName);
        // For mLang tw the name is splash_web_bottom_banner_tw_01. A drawable with that name must
        // exist in this package for each code getLang returns, because getIdentifier returns 0
        // when no resource matches.
        int imageResource = this.getResources().getIdentifier(bottomBannerImageName, "drawable", getPackageName());
        Drawable res = this.getResources().getDrawable(imageResource);
        imageViewBottomBanner.setImageDrawable(res);

        // Banner taps request the intro video only while a connection is up or being set up;
        // otherwise only a toast with the network message is shown.
        View.OnClickListener show_hide_media_onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean networkConnectionAvailable = NetworkUtils.isNetworkConnectedOrConnecting(SplashWebScreenActivity.this);
                if(networkConnectionAvailable){
                    Logger.d("Network IS connected");
                    SplashWebScreenActivity.this.showIntroVideo();
                }else{
                    Toast.makeText(SplashWebScreenActivity.this, getString(R.string.general_check_wifi_connected), Toast.LENGTH_LONG).show();
                }
            }
        };
        imageViewBottomBanner.setOnClickListener(show_hide_media_onClickListener);

        init();

    }

    /**
     * Maps the system language code from LangUtils: 1 gives tw, 2 gives cn, and 0 or any other
     * value gives en. For example, code 5 falls to the default branch and yields en.
     */
    private String getLang() {
        String retLang = "en";
        int sysLang = LangUtils.getSystemLanguage(getApplicationContext());
        switch (sysLang) {
            case 1://繁體
                retLang = "tw";
                break;
            case 2://簡體
                retLang = "cn";
                break;
            case 0://英文
            default:
                retLang = "en";
                break;
        }

        Logger.d("retLang = "+ retLang);
        return retLang;
    }

    /**
     * Posts the current mLang to getSplashWeb. The link is loaded in the WebView only when the
     * response parses and reports success; a failed request, a null result or success false leaves
     * the page empty. The HUD is closed in every case once the callback runs.
     */
    private void getWebviewURL() {
        Logger.d("getWebviewURL is called");
        Logger.d("mLang = " + mLang);
        Logger.d("API_GET_SPLASH_WEB_DETAIL = " + GlobalFunction.globalAPIURL + "api/basic/getSplashWeb");
        Builders.Any.B getSplashWebBuilder = Ion.with(this)
                .load("POST", GlobalFunction.globalAPIURL + "api/basic/getSplashWeb");

        getSplashWebBuilder.setBodyParameter("lang", mLang).as(new TypeToken<SplashWebResult>() {
        })
                .setCallback(new FutureCallback<SplashWebResult>() {
                    @Override
                    public void onCompleted(Exception e, SplashWebResult result) {
                        Logger.d("API_GET_SPLASH_WEB_DETAIL onCompleted called");
                        Logger.d("result = " + result);
                        // The exception is only logged; what happens next depends on the result
                        // alone.
                        if (e != null) {
                            Logger.d("Exception occurs");
                            Logger.e(e.getMessage());
                        } else {
                            Logger.d("NO Exception");
                        }

                        if (result != null) {
                            Boolean success = result.getSuccess();
                            if (success) {
                                mLink = result.getLink();
                                Logger.d("mLink = " + mLink);

                                mWebview.loadUrl(mLink);
                            } else {
                                Logger.d("result cannot get success");
                            }
                        } else {
                            Logger.d("result cannot get success");
                        }
                        CustomProgressBar.closeProgress(mProgressbar);

                    }
                });

    }

    /**
     * The URL request is sent before the WebView is set up, and its link reaches loadUrl only
     * inside the callback. JavaScript, including opening windows, is enabled for the page that is
     * loaded.
     */
    private void init(){
        getWebviewURL();

        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebview.setVerticalScrollBarEnabled(true);
        mWebview.requestFocus();
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.d("onPageFinished called...");
                CustomProgressBar.closeProgress(mProgressbar);
            }
        });

    }

    /**
     * Returns RESULT_OK with an empty intent to the caller and finishes this activity.
     */
    private void jumpBackToMain(){
        {
            Intent resultData = new Intent();
            setResult(RESULT_OK, resultData);
            finish();
        }

    }

    /**
     * Posts the token and mLang to getIntroVideo. On success it starts the intro video screen with
     * request code 1, passing the link as webLink along with the network flag, so its result
     * reaches the first case of onActivityResult. A null result or success false is only logged.
     */
    private void showIntroVideo() {
        Logger.d("showIntroVideo called...");
        Logger.d("mToken = " + mToken);
        Logger.d("mLang = " + mLang);

        Logger.d("Calling API : ");
        Logger.d(GlobalFunction.globalAPIURL + "api/basic/getIntroVideo");
        Builders.Any.B getIntroVideoBuilder = Ion.with(this)
                .load("POST", GlobalFunction.globalAPIURL + "api/basic/getIntroVideo");

        getIntroVideoBuilder.setBodyParameter("token", mToken).setBodyParameter("lang", mLang).as(new TypeToken<SplashWebResult>() {
        })
                .setCallback(new FutureCallback<SplashWebResult>() {
                    @Override
                    public void onCompleted(Exception e, SplashWebResult result) {
                        Logger.d("API_GET_SPLASH_WEB_INTRO_VIDEO onCompleted called");
                        // A failure shows a message; the progress bar is not touched.
                        if (e != null) {
                            Logger.d("Exception occurs");
                            Toast.makeText(SplashWebScreenActivity.this, getString(R.string.general_check_wifi_connected), Toast.LENGTH_LONG).show();
                        } else {
                            Logger.d("NO Exception");
                        }

                        if (result != null) {
                            Boolean success = result.getSuccess();
                            if (success) {
                                Logger.d("getSuccess == true");
                                Logger.d("Link == " + result.getLink());

                                // Open the intro video activity with the received link
                                Intent intentLaunchIntroVideoActivity = new Intent(SplashWebScreenActivity.this, ShowSplashWebIntroVideoActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("activityDependsOnNetwork",mActivityDependsOnNetwork);
                                bundle.putString("webLink",result.getLink());
                                intentLaunchIntroVideoActivity.putExtras(bundle);
                                startActivityForResult(intentLaunchIntroVideoActivity, CALLING_INTRO_VIDEO_ACTIVITY);

                            } else {
                                Logger.d("getSuccess == false");
                            }
                        } else {
                            Logger.d("getSuccess == false");
                        }
                    }
                });

    }

    @Override
    protected void onPause() {
        super.onPause();

        {
            // Runs on every pause, including when the intro video or main screen is started from
            // here.
            if(mProgressbar != null)
                mProgressbar.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        {
            if(mProgressbar != null)
                mProgressbar.dismiss();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.d("onOptionsItemSelected called");

        int id = item.getItemId();
        switch (id) {
            // Behaves like the skip button: the splash preference is cleared, RESULT_OK is set and
            // the main screen is started with code 4. The event then still goes on to super.
            case android.R.id.home:
                {
                    Logger.d("home pressed");
                    Prefs.putBoolean("PREF_SHOW_SPLASH_WEB_SCREEN", false);
                }
                Intent intent = new Intent(SplashWebScreenActivity.this, MainActivity.class);
                setResult(RESULT_OK, intent);

                startActivityForResult(intent, CALLING_SPLASH_WEB_CONTENT_ACTIVITY);
                break;
            default:
                Logger.d("Other keys pressed");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CALLING_INTRO_VIDEO_ACTIVITY:
                Logger.d("Case CALLING_INTRO_VIDEO_ACTIVITY");
                Logger.d("back from intro video");
                if(resultCode == RESULT_OK){
                    Logger.d("resultCode = OK");
                    // The extra defaults to false, so an OK result without it simply falls through
                    // to finish.
                    Boolean isBackFromIntroVideo = data.getBooleanExtra("backFromIntroVideo",false);
                    Logger.d("isBackFromIntroVideo = " + Boolean.toString(isBackFromIntroVideo));
                    if(isBackFromIntroVideo){
                        Logger.d("isBackFromIntroVideo = true");
                        jumpBackToMain();
                    }
                }else{
                    Logger.d("resultCode =/= OK");
                    Logger.d("resultCode = " + resultCode);
                }
                // Reached after jumpBackToMain as well as on a cancelled or non-OK result.
                finish();
                break;
            default:
                Logger.d("Case default");
                Prefs.putBoolean("PREF_SHOW_SPLASH_WEB_SCREEN", false);
                finish();
                break;
        }
    }

    @Override
    public void onResume()
    {LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        String latestLanguage = getLang();

        mLang = latestLanguage;
        super.onResume();
    }

}
