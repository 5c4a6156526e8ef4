/*
 * Shows a two-tab screen that swaps a new-event fragment and a past-event fragment in one frame,
 * and on start refreshes the shared religion table from the server. onCreate sets orientation and
 * language, builds both fragments once and shows the new-event page, then starts an asynchronous
 * GET whose callback refills AppConstants.RELIGION_INFO. Tab clicks arrive through the binding
 * class, restyle the two tab labels and call changeContent, which retitles the action bar and puts
 * one of the two reused fragments in the frame.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevio.iveneration.AppConstants;
import com.pelmevio.iveneration.NetworkUtils;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.basic.ReligionList;
import com.pelmevio.iveneration.models.basic.ReligionResult;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.LocaleHelper;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.pelmevio.iveneration.views.fragments.WorshipNewEventFragment;
import com.pelmevio.iveneration.views.fragments.WorshipPastEventFragment;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.orhanobut.logger.Logger;

public class WorshipEventActivity extends MyBaseAppCompatActivity {

    /**
     * Page indexes accepted by changeContent; any other value keeps the current fragment and
     * title.
     */
    public static final int PAGE_NEW_EVENT = 0;
    public static final int PAGE_PAST_EVENT = 1;

    private KProgressHUD mProgressbar;
    /**
     * Created once in onCreate and reused on every tab switch, so the same fragment instances are
     * attached again rather than rebuilt.
     */
    private Fragment mNowFragment, mPastFragment;
    private Fragment mCurrentFragment;

    @BindView(R.id.activity_worship_new_event_activity)
    TextView mNowActivity;
    @BindView(R.id.activity_worship_past_event_activity)
    TextView mPastActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d("onCreate");
        super.onCreate(savedInstanceState);

        // Tablets are locked to landscape and phones to portrait, as on the other worship-event
        // screens here.
        if (WorshipApplication.IS_TABLET)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The stored locale, or the default when none is saved, is applied before setContentView,
        // so the layout is inflated after the language is set.
        LanguageLocaleUtil.localeLanguage(WorshipEventActivity.this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        setContentView(R.layout.activity_worship_event);
        ButterKnife.bind(this);

        mNowFragment = new WorshipNewEventFragment();
        mPastFragment = new WorshipPastEventFragment();
        // Shows the new-event page first; the tab labels keep the layout's styling until a tab is
        // clicked.
        changeContent(PAGE_NEW_EVENT);

        // Without a connection the religion table is not refreshed, and a warning dialog is shown
        // instead.
        if (NetworkUtils.isNetworkConnectedOrConnecting(this)) {
            mProgressbar = CustomProgressBar.CustomProgressBar(WorshipEventActivity.this, "", false);
            mProgressbar.show();

            // The call returns at once; onCompleted runs later with either a parsed ReligionResult
            // or an exception.
            Ion.with(WorshipEventActivity.this)
                    .load("GET", GlobalFunction.globalAPIURL + "api/basic/getReligionList")
                    .as(new TypeToken<ReligionResult>(){})
                    .setCallback(new FutureCallback<ReligionResult>() {
                        @Override
                        public void onCompleted(Exception e, ReligionResult result) {
                            CustomProgressBar.closeProgress(mProgressbar);
                            // A failed or unsuccessful reply leaves the existing table as it is.
                            // On success the table is cleared first, so religions the server
                            // dropped do not linger, and is then refilled keyed by each religion's
                            // id.
                            if (result != null && result.isSuccess()) {
                                AppConstants.RELIGION_INFO.clear();
                                for (ReligionList religionList : result.getReligions()) {
                                    AppConstants.RELIGION_INFO.put(religionList.getId(), religionList);
                                }
                            }
                        }
                    });
        } else {
            NetworkUtils.showNetworkWarningDialog(WorshipEventActivity.this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the language LocaleHelper reports to the application context each time this
        // screen returns to the foreground.
        LocaleHelper.setLocale(getApplicationContext(), LocaleHelper.getLanguage(getApplicationContext()));
    }

    @OnClick({R.id.activity_worship_new_event_activity, R.id.activity_worship_past_event_activity})
    public void onClick(View v) {
        // Each branch swaps the filled and outlined backgrounds and the white and blue text
        // colours between the two labels, so exactly one tab looks selected, then switches the
        // page.
        switch (v.getId()) {
            case R.id.activity_worship_new_event_activity:
                Logger.d("activity_worship_new_event_activity");
                mNowActivity.setBackgroundResource(R.drawable.b_left);
                mPastActivity.setBackgroundResource(R.drawable.w_right);
                mNowActivity.setTextColor(Color.parseColor("#FFFFFF"));
                mPastActivity.setTextColor(Color.parseColor("#3F51B5"));
                changeContent(PAGE_NEW_EVENT);
                break;
            case R.id.activity_worship_past_event_activity:
                Logger.d("activity_worship_past_event_activity");
                mNowActivity.setBackgroundResource(R.drawable.w_left);
                mPastActivity.setBackgroundResource(R.drawable.b_right);
                mNowActivity.setTextColor(Color.parseColor("#3F51B5"));
                mPastActivity.setTextColor(Color.parseColor("#FFFFFF"));
                changeContent(PAGE_PAST_EVENT);
                break;
        }
    }

    public void changeContent(int index) {
        switch (index) {
            case PAGE_NEW_EVENT:
                Logger.d("PAGE_NEW_EVENT");
                mCurrentFragment = mNowFragment;
                GlobalFunction.setupActionBar(this, getString(R.string.worship_activity_veneration));
                break;
            case PAGE_PAST_EVENT:
                mCurrentFragment = mPastFragment;
                GlobalFunction.setupActionBar(this, getString(R.string.worship_activity_past_activity));
                break;
        }
        // replace removes whatever fragment the frame holds and adds the chosen one.
        // commitAllowingStateLoss lets this run after the state is saved, but the change is not
        // kept if that state is restored.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.activity_worship_event_frame, mCurrentFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Respond to the action bar's Up/Home button
        if (id == android.R.id.home) {
            // Up/Home acts like back; the method still calls super and returns its result.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

}
