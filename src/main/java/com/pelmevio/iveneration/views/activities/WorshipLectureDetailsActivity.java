/*
 * Displays one lecture as a web page. The Lecture passed under "LectureDetail" decides, by
 * language code, which link the WebView loads and which title goes on the action bar. A progress
 * bar is shown before loading and closed by the WebViewClient when a page finishes. Orientation
 * and locale are set as on the list screen, and the locale is reapplied on every resume.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.worshiplecture.Lecture;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.kaopiz.kprogresshud.KProgressHUD;

public class WorshipLectureDetailsActivity extends MyBaseAppCompatActivity {

    @BindView(R.id.activity_worship_lecture_details_webview)
    WebView mWebview;

    private Context mContext;
    private KProgressHUD mProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (WorshipApplication.IS_TABLET){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The locale is applied before setContentView so the layout inflates in the chosen
        // language.
        String currentLanguage = PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT);
        LanguageLocaleUtil.localeLanguage(this, currentLanguage);
        setContentView(R.layout.activity_worship_lecture_details);
        ButterKnife.bind(this);
        mContext = this;

        mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);

        // Set before loadUrl so the first page's completion is seen; with a WebViewClient set,
        // tapped links also load inside this WebView.
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                CustomProgressBar.closeProgress(mProgressbar);
            }
        });

        // Without the extra, nothing loads, no progress bar appears and no title is set here.
        Intent intent = getIntent();
        if (intent != null) {
            Lecture mLecture = (Lecture) intent.getSerializableExtra("LectureDetail");
            if (mLecture != null) {
                mProgressbar.show();
                // Code 1 loads link_zh with the Tw title, 2 loads link_cn with the Cn title, and 0
                // loads link_en with the En title.
                int lang = LangUtils.getSystemLanguage(this);
                if (lang == 1) {
                    mWebview.loadUrl(mLecture.getLink_zh());
                    GlobalFunction.setupActionBar(this, mLecture.getTitTw());
                } else if (lang == 2) {
                    mWebview.loadUrl(mLecture.getLink_cn());
                    GlobalFunction.setupActionBar(this, mLecture.getTitCn());
                } else if (lang == 0) {
                    mWebview.loadUrl(mLecture.getLink_en());
                    GlobalFunction.setupActionBar(this, mLecture.getTitEn());
                }
            }
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow goes back; the event still reaches super.
        if (id == android.R.id.home) {
            this.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        // Reapplies the saved locale before super.onResume on every return to the foreground.
        String currentLanguage = PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT);
        LanguageLocaleUtil.localeLanguage(this, currentLanguage);
        super.onResume();
    }


}
