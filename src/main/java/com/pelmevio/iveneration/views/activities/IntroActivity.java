/*
 * Shows an about page in a WebView. On each onResume, when online, it posts a page request and, on
 * success, loads the link for the current app language. A spinner shown before the request is
 * closed when the request fails or when MyWebViewClient sees the page finish loading. When
 * offline, only a network warning dialog appears and no request is made.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevio.iveneration.NetworkUtils;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.IntroResult;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.NetUtils;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.orhanobut.logger.Logger;

public class IntroActivity extends MyBaseAppCompatActivity {

    @BindView(R.id.activity_intro_webview)
    WebView mWebview;
    /**
     * Toolbar returned by GlobalFunction.setupActionBar; it is not bound by ButterKnife and is set
     * in onCreate.
     */
    Toolbar mToolbar;
    private Future<IntroResult> mResponse;
    private KProgressHUD mProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        if(WorshipApplication.IS_TABLET) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_intro);
        ButterKnife.bind(this);

        // Setup toolbar
        mToolbar = GlobalFunction.setupActionBar(this, getString(R.string.about_us_intro), true);
        mProgressbar = CustomProgressBar.CustomProgressBar(IntroActivity.this, "", false);

        // JavaScript is turned on for the loaded page, and MyWebViewClient keeps navigation inside
        // this WebView and closes the spinner.
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.setWebViewClient(new MyWebViewClient());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The request repeats on every resume, so returning to this screen fetches and loads the
        // page again.
        if(NetUtils.isOnline(this)) {
            if(mProgressbar!=null)
                mProgressbar.show();

            Logger.d("Intro URL = " + GlobalFunction.globalAPIURL + "api/basic/getPage");
            // Posts pageId to api/basic/getPage and parses the JSON reply into IntroResult through
            // the TypeToken.
            Ion.with(IntroActivity.this)
                    .load("POST", GlobalFunction.globalAPIURL + "api/basic/getPage")
                    .setBodyParameter("pageId", "14")
                    .as(new TypeToken<IntroResult>() {})
                    .setCallback(new FutureCallback<IntroResult>() {
                        @Override
                        public void onCompleted(Exception e, IntroResult result) {
                            // A failed or unsuccessful call loads no page, so the spinner is
                            // closed here instead of by onPageFinished.
                            if(e != null || result == null || !Boolean.TRUE.equals(result.getSuccess())) {
                                if(mProgressbar!=null && mProgressbar.isShowing()) {
                                    CustomProgressBar.closeProgress(mProgressbar);
                                }
                                return;
                            }
                            handleIntroResult(result);
                        }
                    });
        } else {
            NetworkUtils.showNetworkWarningDialog(IntroActivity.this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    //toolbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button acts like back before the default handling runs.
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Picks the link by LangUtils code: 1 for Traditional, 2 for Simplified and 0 for English; any
     * other code loads nothing.
     */
    private void handleIntroResult(IntroResult result) {
        if(result == null)
            return;

        if(result.getSuccess() == true) {
            // decide content based on language
            int systemLanguage = LangUtils.getSystemLanguage(this);
            if(systemLanguage == 1) { // Traditional
                result.getContentTw(); // content unused; the page is loaded from its link
                mWebview.loadUrl(result.getLinkTw());
            } else if(systemLanguage == 2) {
                result.getContentCn(); // content unused; the page is loaded from its link
                mWebview.loadUrl(result.getLinkCn());
            } else if(systemLanguage == 0) {
                result.getContentEn(); // content unused; the page is loaded from its link
                mWebview.loadUrl(result.getLinkEn());
            }
        }
    }

    /**
     * Closes the spinner when a page finishes loading; the isShowing check makes later finishes do
     * nothing.
     */
    class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            if(mProgressbar!=null && mProgressbar.isShowing()) {
                CustomProgressBar.closeProgress(mProgressbar);
            }
        }
    }
}
