/*
 * Shows the signed-in user's notices in a list. onCreate fixes the orientation by device class,
 * applies the saved locale and binds the list. With a network available, it first renders any
 * NoticeResult passed in the intent, then asks the server for fresh notices and replaces the list
 * when a successful reply arrives. The progress overlay stays up from before the request until its
 * callback runs. Without a network only a warning dialog is shown, so a result passed in the
 * intent is not rendered either.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevio.iveneration.NetworkUtils;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.adapter.NoticeAdapter;
import com.pelmevio.iveneration.models.basic.NoticeResult;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.pixplicity.easyprefs.library.Prefs;

public class NoticeActivity extends MyBaseAppCompatActivity {

    @BindView(R.id.activity_notice_list)
    public ListView mNoticeList;

    private KProgressHUD mProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (WorshipApplication.IS_TABLET) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Applied before the layout is inflated and the title string is read, so both are resolved
        // after the locale change.
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        setContentView(R.layout.activity_notice);
        ButterKnife.bind(this);
        GlobalFunction.setupActionBar(this, getString(R.string.landing_title_notice));


        // A missing user id becomes the string "-1" and a missing token an empty string, and both
        // are still sent to the server.
        String userId = String.valueOf(Prefs.getInt("user_id", -1));
        String token = Prefs.getString("user_token", "");
        if (NetworkUtils.isNetworkConnectedOrConnecting(this)) {
            mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);
            mProgressbar.show();

            // A result passed in by the caller is shown at once; the request below still runs and
            // may replace it.
            if(getIntent().getSerializableExtra("noticeResult") != null) {
                handleNoticeResult((NoticeResult) getIntent().getSerializableExtra("noticeResult"));
            }
            Ion.with(this)
                    .load(GlobalFunction.globalAPIURL + "api/basic/getNotice")
                    .setBodyParameter("userId", userId)
                    .setBodyParameter("token", token)
                    .as(new TypeToken<NoticeResult>() {
                    })
                    .setCallback(new FutureCallback<NoticeResult>() {
                        @Override
                        public void onCompleted(Exception e, NoticeResult result) {
                            // The overlay is closed on both the error and the success path.
                            CustomProgressBar.closeProgress(mProgressbar);
                            if (e != null) {
                                Toast.makeText(NoticeActivity.this, com.pelmevio.iveneration.R.string.general_api_result_error, Toast.LENGTH_LONG).show();
                            } else {
                                handleNoticeResult(result);
                            }
                        }
                    });
        } else {
            NetworkUtils.showNetworkWarningDialog(this);
        }
    }

    /**
     * On Resume Override
     * */
    @Override
    public void onResume() {
        // The locale is reapplied on every resume, before the superclass runs, so returning here
        // reads the stored preference again.
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        super.onResume();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button acts like Back, and the item is still passed to the superclass
        // afterwards.
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets a new adapter only for a non-null result whose success flag is true. Otherwise the list
     * keeps its current adapter, such as the one built from the intent extra.
     */
    private void handleNoticeResult(NoticeResult result) {
        if (result != null && result.getSuccess()) {
            mNoticeList.setAdapter(new NoticeAdapter(this, result.getItem(), LangUtils.getSystemLanguage(this)));
        }
    }
}
