/*
 * Shows the splash web page for the device language, without the banner or the intro video path.
 * onCreate applies the saved locale, shows the HUD, picks the language, wires the skip button and
 * calls init, which posts the language to getSplashWeb and loads the returned link in the WebView.
 * The HUD is closed when that callback runs or the page finishes, and dismissed on pause or
 * destroy. Skipping starts the main screen without waiting for a result, and the language is read
 * only once, in onCreate.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.models.splashWeb.SplashWebResult;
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

public class SplashWebScreenNoBannerActivity extends MyBaseAppCompatActivity {

    @BindView(R.id.btnSkip)
    public FloatingActionButton btnSkip;

    private String mToken;
    private String mUserId;
    private KProgressHUD mProgressbar;

    @BindView(R.id.splash_web_screen)
    public WebView mWebview;
    /**
     * Declared request codes; no call in this class starts an activity for a result.
     */
    private static final int CALLING_INTRO_VIDEO_ACTIVITY = 1;
    private static final int CALLING_SPLASH_WEB_CONTENT_ACTIVITY = 4;
    private String mLink;
    /**
     * Language code from getLang, fixed at onCreate because no onResume override here refreshes
     * it.
     */
    private String mLang;

    String mTutState = "hide";
    Boolean mActivityDependsOnNetwork = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.d("onCreate");

        setContentView(R.layout.activity_splash_web_no_banner_content);
        ButterKnife.bind(this);
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));

        // Shown for the first load and closed by the request callback or by onPageFinished.
        mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);
        mProgressbar.show();

        mLang = getLang();
        Logger.d("mLang = " + mLang);

        // Turns the splash preference off and starts the main screen. This activity does not
        // finish and sets no result.
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.d("btnSkip clicked");

                // Do not show the splash web screen again
                Prefs.putBoolean("PREF_SHOW_SPLASH_WEB_SCREEN", false);

                Intent intent = new Intent(com.pelmevio.iveneration.views.activities.SplashWebScreenNoBannerActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        init();
    }

    /**
     * Same mapping as the banner screen: 1 gives tw, 2 gives cn, and 0 or any other code gives en.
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
     * Only a parsed response with success true loads a page; any other outcome leaves the WebView
     * empty. The HUD is closed whatever the outcome.
     */
    private void getWebviewURL() {
        Logger.d("getWebviewURL is called");
        Logger.d("globalAPIURL = " + GlobalFunction.globalAPIURL);
        Builders.Any.B getSplashWebBuilder = Ion.with(this)
                .load("POST", GlobalFunction.globalAPIURL + "api/basic/getSplashWeb");

        getSplashWebBuilder.setBodyParameter("lang", mLang).as(new TypeToken<SplashWebResult>() {
        })
                .setCallback(new FutureCallback<SplashWebResult>() {
                    @Override
                    public void onCompleted(Exception e, SplashWebResult result) {
                        Logger.d("API_GET_SPLASH_WEB_DETAIL onCompleted called");
                        Logger.d("result = " + result);
                        // The exception is only logged; the result check below decides alone.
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
     * The request goes out before the WebView is configured; its link is loaded only inside the
     * callback.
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

    @Override
    protected void onPause() {
        super.onPause();

        {
            // Runs on every pause, such as when the main screen is started from the skip button.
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
            // Clears the splash preference and sets RESULT_OK with a MainActivity intent, but
            // starts nothing. The event then goes on to super.
            case android.R.id.home:
                {
                    Logger.d("home pressed");
                    Prefs.putBoolean("PREF_SHOW_SPLASH_WEB_SCREEN", false);
                }

                Intent intent = new Intent(SplashWebScreenNoBannerActivity.this, MainActivity.class);
                setResult(RESULT_OK, intent);

                break;
            default:
                Logger.d("Other keys pressed");
        }
        return super.onOptionsItemSelected(item);
    }

}
