/*
 * Shows the privacy policy as HTML in a WebView. Each time the activity resumes while online, it
 * shows a progress HUD and posts the saved user token, a language code and type "p" to the policy
 * endpoint, then loads the returned content into the WebView. The HUD created in onCreate is
 * shared by every path: the WebViewClient closes it when a page finishes,
 * handlePrivacyPolicyResult closes it on failure, and onPause and onDestroy dismiss it. onCreate
 * must run before onResume because it binds mWebview and creates the HUD.
 */
package com.pelmevio.iveneration.views.activities;

import android.app.Activity;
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
import com.pelmevio.iveneration.models.PrivacyPolicyResult;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.NetUtils;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pixplicity.easyprefs.library.Prefs;

public class PrivacyPolicyActivity extends MyBaseAppCompatActivity {
    Toolbar mToolbar;
    @BindView(R.id.activity_privacy_policy_webview)
    WebView mWebview;

    private Activity mContext;
    /**
     * Set only when getSystemLanguage returns 0, 1 or 2; any other index leaves the earlier value,
     * which is null before the first match.
     */
    private String mLang;
    private KProgressHUD mProgressbar;
    private Future<PrivacyPolicyResult> mResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The orientation is fixed before the layout is inflated, landscape on tablets and
        // portrait otherwise.
        if(WorshipApplication.IS_TABLET) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_privacy_policy);
        // Fills mWebview through PrivacyPolicyActivity_ViewBinding, so it must follow
        // setContentView and come before any use of mWebview.
        ButterKnife.bind(this);

        mContext = this;
        mToolbar = GlobalFunction.setupActionBar(this, getString(R.string.about_us_privacy_policy), true);
        // Created once here and reused on every resume, which shows it again before each request.
        mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);

        //  set up UI
        mWebview.setBackgroundResource(R.drawable.bg);
        // Loading the policy HTML below ends in onPageFinished, so a successful request closes the
        // HUD here rather than in handlePrivacyPolicyResult.
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                //  hide the progress once the policy page is rendered
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    CustomProgressBar.closeProgress(mProgressbar);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The request runs on every resume, so the page is fetched again whenever the activity
        // returns to the foreground.
        if (NetUtils.isOnline(this)) {
            if (mProgressbar != null) {
                mProgressbar.show();
            }

            // Defaults to an empty string when no token has been saved.
            String token = Prefs.getString("user_token", "");

            //  lang
            switch (LangUtils.getSystemLanguage(this)) {
                case 0:
                    mLang = "en";
                    break;
                case 1:
                    mLang = "tw";
                    break;
                case 2:
                    mLang = "cn";
                    break;
            }

            // Sends a form-encoded POST and parses the JSON reply into PrivacyPolicyResult with
            // Gson before the callback runs.
            Ion.with(this)
                    .load("POST", GlobalFunction.globalAPIURL + "api/basic/getPolicy")
                    .setBodyParameter("token", token)
                    .setBodyParameter("lang", mLang)
                    .setBodyParameter("type", "p")
                    .as(new TypeToken<PrivacyPolicyResult>() {
                    })
                    .setCallback(new FutureCallback<PrivacyPolicyResult>() {
                        @Override
                        public void onCompleted(Exception e, PrivacyPolicyResult result) {
                            // The exception is not checked here; a failed request gives a null
                            // result, for which handlePrivacyPolicyResult only closes the progress.
                            handlePrivacyPolicyResult(result);
                        }
                    });
        } else {
            // When offline, no request is made and the HUD is not shown, so the WebView keeps only
            // its background.
            NetworkUtils.showNetworkWarningDialog(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the HUD from staying attached while the activity is not in the foreground.
        if (mProgressbar != null) {
            mProgressbar.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mProgressbar != null) {
            mProgressbar.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar Up arrow behaves the same as the Back button.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * On a null or unsuccessful result the page keeps its previous content and the progress is
     * closed.
     */
    private void handlePrivacyPolicyResult(PrivacyPolicyResult result) {
        // On success the HUD stays open until onPageFinished fires for the loaded content.
        if (result != null && result.getSuccess()) {
            String content = result.getContent();
            // With a null base URL and history URL, the HTML is rendered as a standalone UTF-8
            // document.
            mWebview.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        } else if (mProgressbar != null && mProgressbar.isShowing()) {
            CustomProgressBar.closeProgress(mProgressbar);
        }
    }
}
