/*
 * Hosts the public worship pages in a single frame and switches between a religion list fragment
 * and a religion history fragment. onCreate applies the saved locale, creates both fragments once,
 * reads whether the launch came from the splash screen, and starts one GET for religions and
 * worship entries. When the request succeeds, the lists are stored and the history page is shown
 * for a splash launch, otherwise the list page. The public getters and setCurrentReligion give
 * other code the fetched lists and the selected entry. The Up arrow either closes the activity or
 * returns from history to the list.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.pelmevio.iveneration.NetworkUtils;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.publicworship.ReligionResult;
import com.pelmevio.iveneration.models.publicworship.ReligionWorship;
import com.pelmevio.iveneration.models.publicworship.Religions;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.LocaleHelper;
import com.pelmevio.iveneration.utilis.NetUtils;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.pelmevio.iveneration.views.fragments.PublicReligionFragment;
import com.pelmevio.iveneration.views.fragments.PublicReligionHistoryFragment;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class PublicWorshipActivity extends MyBaseAppCompatActivity {
    /**
     * Page codes for changeContent; any other value falls through to the history page.
     */
    public static final int RELIGION = 0;
    public static final int RELIGION_HISTORY = 1;
    /**
     * The fragment now in the frame; it is null until the first changeContent, and Up treats that
     * case like the list page.
     */
    private Fragment mCurrentFragment;
    /**
     * Null until setCurrentReligion is called; getCurrentReligion falls back when it is null.
     */
    private ReligionWorship mCurrentReligion;
    private KProgressHUD mProgressbar;
    private PublicReligionFragment mPublicReligionFragment;
    private PublicReligionHistoryFragment mPublicReligionHistoryFragment;
    /**
     * Null until a fetch succeeds.
     */
    private List<Religions> mReligions;
    /**
     * Starts empty so getReligionWorship and getCurrentReligion can run before the fetch
     * completes; a successful result replaces it.
     */
    private List<ReligionWorship> mReligionWorship = new ArrayList<>();
    /**
     * Read from the launch intent; it picks history instead of list as the first page.
     */
    private boolean originallyFromSplash = false;
    private void getListFromAPI() {
        // A new HUD is built on every call, even when offline, where it is never shown.
        mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);
        if (NetUtils.isOnline(this)) {
            mProgressbar.show();
            Ion.with(this)
                    .load("GET", GlobalFunction.globalAPIURL + "api/publicWorship/getPublicWorship")
                    .as(new TypeToken<ReligionResult>() {
                    })
                    .setCallback(new FutureCallback<ReligionResult>() {
                        @Override
                        public void onCompleted(Exception e, ReligionResult result) {
                            // On a null or unsuccessful result the stored lists are unchanged and
                            // no fragment is placed, so the frame stays empty.
                            if (result != null && result.getSuccess()) {
                                mReligionWorship = result.getReligionWorships();
                                mReligions = result.getReligions();
                                if (originallyFromSplash) {
                                    changeContent(RELIGION_HISTORY);
                                } else {
                                    changeContent(RELIGION);
                                }
                            }
                            // Runs for both success and failure, so the HUD never stays open after
                            // a response.
                            CustomProgressBar.closeProgress(mProgressbar);
                        }
                    });
        } else {
            // Offline, no page is shown and the frame stays empty.
            NetworkUtils.showNetworkWarningDialog(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(WorshipApplication.IS_TABLET) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The locale is applied before setContentView so the layout's strings load in the chosen
        // language.
        final String currentLang = PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT);
        LanguageLocaleUtil.localeLanguage(this, currentLang);

        setContentView(R.layout.activity_public_religion);
        ButterKnife.bind(this);

        // Both fragments are created once here and reused by every changeContent, so switching
        // pages never creates new instances.
        mPublicReligionFragment = new PublicReligionFragment();
        mPublicReligionHistoryFragment = new PublicReligionHistoryFragment();

        GlobalFunction.setupActionBar(this, getString(R.string.public_veneration));

        // The extra defaults to false, which leads to the list page.
        if(getIntent() != null){
            originallyFromSplash = getIntent().getBooleanExtra("FromSplashToPublicWorshipScene", false);
            Logger.d("originallyFromSplash = " +originallyFromSplash);
        }
        // The fetch runs only here, not on resume, so the data is loaded once per activity
        // instance.
        getListFromAPI();
    }

    @Override
    public void onResume() {

        super.onResume();
        // Refetching the language
        LocaleHelper.setLocale(getApplicationContext(), LocaleHelper.getLanguage(getApplicationContext()));
    }


    public List<ReligionWorship> getReligionWorship() {
        return mReligionWorship;
    }

    public ReligionWorship getCurrentReligion() {
        // Returns the selected entry, or else the first fetched entry, or else a new empty
        // ReligionWorship. For example, with no selection and entries [A, B] it returns A; with no
        // selection and no entries it returns an empty object.
        return mCurrentReligion != null ? mCurrentReligion : !mReligionWorship.isEmpty() ? mReligionWorship.get(0) : new ReligionWorship();
    }

    public void setCurrentReligion(ReligionWorship religionWorship) {
        mCurrentReligion = religionWorship;
    }

    public List<Religions> getReligions() {
        return mReligions;
    }

    public void changeContent(int page) {
        Logger.d("page = " + page);
        String titleString = "";
        FragmentTransaction transaction;
        // All three branches set the same title and differ only in the fragment they choose.
        switch (page) {
            case RELIGION:
                mCurrentFragment = mPublicReligionFragment;
                titleString = getString(R.string.public_veneration);
                break;
            case RELIGION_HISTORY:
                mCurrentFragment = mPublicReligionHistoryFragment;
                titleString = getString(R.string.public_veneration);
                break;
            default:
                mCurrentFragment = mPublicReligionHistoryFragment;
                titleString = getString(R.string.public_veneration);
                break;
        }

        transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.activity_public_religion_frame, mCurrentFragment);
        // Allowing state loss lets a switch started by the network callback go through even after
        // the activity state has been saved, where commit() would throw.
        transaction.commitAllowingStateLoss();
        GlobalFunction.setupActionBar(this, titleString);
    }

    //  action bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up from the religion list, or when no page is shown, closes the activity; from
            // history it goes back to the list, but only when a network is available, otherwise it
            // closes.
            if (mCurrentFragment == null || mCurrentFragment == mPublicReligionFragment) {
                finish();
            } else {
                if (NetworkUtils.isNetworkConnectedOrConnecting(this)) {
                    changeContent(RELIGION);
                } else {
                    finish();
                }
            }
        }

        // The super call runs for every item, including Up after it has been handled.
        return super.onOptionsItemSelected(item);
    }
}
