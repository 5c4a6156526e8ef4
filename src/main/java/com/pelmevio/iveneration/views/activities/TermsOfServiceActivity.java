/*
 * Displays the terms of service as HTML fetched from the server. onCreate locks the orientation by
 * device type and sets up the toolbar, the HUD and a WebView client that closes the HUD when a
 * page finishes. Each onResume, when online, shows the HUD and posts the stored token, the
 * language and type s to getPolicy; the callback hands the result to handleTermsOfServiceResult,
 * which renders the returned content. When offline, a network warning dialog is shown instead and
 * no request is sent.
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
import com.pelmevio.iveneration.models.TermsOfServiceResult;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.NetUtils;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;

public class TermsOfServiceActivity extends MyBaseAppCompatActivity {
    Toolbar mToolbar;
    @BindView(R.id.activity_terms_of_service_webview)
    WebView mWebview;
    private Future<TermsOfServiceResult> mResponse;
    private KProgressHUD mProgressbar;
    private String mLang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets are locked to landscape and all other devices to portrait.
        if (WorshipApplication.IS_TABLET) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_terms_of_service);

        ButterKnife.bind(this);

        mToolbar = GlobalFunction.setupActionBar(this, getString(R.string.about_us_terms_of_service), true);
        mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);

        mWebview.setBackgroundResource(R.drawable.bg);

        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Guarded so that a page finishing after the HUD was already closed does nothing.
                if (mProgressbar != null && mProgressbar.isShowing())
                    CustomProgressBar.closeProgress(mProgressbar);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProgressbar != null)
            mProgressbar.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen fetches and renders the policy again.
        if (NetUtils.isOnline(this)) {
            if (mProgressbar != null)
                mProgressbar.show();

            // An empty token is sent when none is stored.
            String token = Prefs.getString("user_token", "");

            int sysLang = LangUtils.getSystemLanguage(this);
            // 1 gives tw, 2 gives cn and 0 gives en; any other code leaves mLang unchanged, which
            // is null until a first match.
            switch (sysLang) {
                case 1:
                    mLang = "tw";

                    break;
                case 2:
                    mLang = "cn";


                    break;
                case 0:
                    mLang = "en";

                    break;
            }

            // The token, language and type s all go in the POST body.
            Builders.Any.U builder = Ion.with(this)
                    .load("POST", GlobalFunction.globalAPIURL+"api/basic/getPolicy")
                    .setBodyParameter("token", token)
                    .setBodyParameter("lang", mLang)
                    .setBodyParameter("type", "s");

            builder.as(new TypeToken<TermsOfServiceResult>() {
            })
                    .setCallback(new FutureCallback<TermsOfServiceResult>() {
                        @Override
                        public void onCompleted(Exception e, TermsOfServiceResult result) {
                            Logger.d("onCompleted...");
                            // A failed request arrives here as a null result, so the progress bar
                            // is closed when an exception is reported.
                            if (e != null && mProgressbar != null && mProgressbar.isShowing())
                                CustomProgressBar.closeProgress(mProgressbar);
                            handleTermsOfServiceResult(result);
                        }
                    });

        } else {
            NetworkUtils.showNetworkWarningDialog(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mProgressbar != null)
            mProgressbar.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up button acts like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only a non-null result with success true changes the page: its content is loaded as HTML
     * with no base URL, and onPageFinished then closes the HUD. Any other result is only logged.
     */
    private void handleTermsOfServiceResult(TermsOfServiceResult data) {
        if (data != null) {
            boolean result = data.getSuccess();
            if (result) {

                Logger.d("Data get successful");
                String content = data.getContent();
                // loadDataWithBaseURL takes '#' and '%' in the content literally.
                mWebview.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

            }

        } else {
            Logger.d("data == null");
        }


    }

}
