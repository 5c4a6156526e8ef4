/*
 * Shows the celebrity memorial section. It fetches the religion memorial data with a GET, keeps it
 * in this activity, and hosts one of two fragments in a single frame. The fragments read the
 * shared lists through getReligionMemorial, getReligions and getCurrentReligion, record a choice
 * with setCurrentReligion, and switch pages with changeContent. No fragment is shown until a
 * successful response arrives.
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
import com.pelmevio.iveneration.models.celebritymemorial.CelebrityReligionResult;
import com.pelmevio.iveneration.models.celebritymemorial.ReligionMemorial;
import com.pelmevio.iveneration.models.publicworship.Religions;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.LocaleHelper;
import com.pelmevio.iveneration.utilis.NetUtils;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.pelmevio.iveneration.views.fragments.CelebrityReligionFragment;
import com.pelmevio.iveneration.views.fragments.CelebrityReligionHistoryFragment;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class CelebrityMemorialActivity extends MyBaseAppCompatActivity {

  /**
   * Page ids passed to changeContent.
   */
  public static final int RELIGION = 0;
  public static final int RELIGION_HISTORY = 1;
  private Fragment mCurrentFragment;
  private CelebrityReligionFragment mCelebrityReligionFragment;
  private CelebrityReligionHistoryFragment mCelebrityReligionHistoryFragment;

  private KProgressHUD mProgressbar;
  /**
   * Starts as an empty list so getCurrentReligion works before any response.
   */
  private List<ReligionMemorial> mCelebrityMemorials = new ArrayList<>();
  /**
   * Null until a successful response fills it.
   */
  private List<Religions> mReligions;
  private ReligionMemorial mCurrentReligion;

  /**
   * A new HUD is built on each call; when offline, only a warning dialog is shown and no request
   * is made.
   */
  private void getListFromAPI() {
    mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);
    if (NetUtils.isOnline(this)) {
      mProgressbar.show();
      Ion
          .with(this)
          .load("GET", GlobalFunction.globalAPIURL + "api/celebrityMemorial/getCelebrityMemorial")
          .as(new TypeToken<CelebrityReligionResult>() {
          })
          .setCallback(new FutureCallback<CelebrityReligionResult>() {
            @Override
            public void onCompleted(Exception e, CelebrityReligionResult result) {
              Logger.d("onCompleted called");
              if (e != null) {
                Logger.d("Exception occurs");
              } else {
                Logger.d("NO Exception");
              }
              // Only a successful result replaces the data and shows the religion page; otherwise
              // the frame stays empty, but the HUD is still closed.
              if (result != null && result.getSuccess()) {
                mCelebrityMemorials = result.getReligionMemorials();
                mReligions = result.getReligions();
                changeContent(RELIGION);
              }
              CustomProgressBar.closeProgress(mProgressbar);
            }
          });
    } else {
      NetworkUtils.showNetworkWarningDialog(this);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (WorshipApplication.IS_TABLET) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    LanguageLocaleUtil.localeLanguage(this,
        PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE",
            LanguageLocaleUtil.Language_DEFAULT));
    setContentView(R.layout.activity_celebrity_religion);
    ButterKnife.bind(this);
    // Both fragments are created once and reused by changeContent.
    mCelebrityReligionFragment = new CelebrityReligionFragment();
    mCelebrityReligionHistoryFragment = new CelebrityReligionHistoryFragment();
    GlobalFunction.setupActionBar(this, getString(R.string.celebrity_memorial));
    getListFromAPI();
  }

  @Override
  public void onResume() {
    super.onResume();
    LocaleHelper.setLocale(getApplicationContext(),
        LocaleHelper.getLanguage(getApplicationContext()));
  }

  public List<ReligionMemorial> getReligionMemorial() {
    return mCelebrityMemorials;
  }

  /**
   * Falls back from the chosen entry to the first loaded entry, and then to a new empty
   * ReligionMemorial, so callers never get null.
   */
  public ReligionMemorial getCurrentReligion() {
    if (mCurrentReligion != null) {
      return mCurrentReligion;
    } else {
      if (!mCelebrityMemorials.isEmpty()) {
        return mCelebrityMemorials.get(0);
      } else {
        return new ReligionMemorial();
      }
    }
  }

  public void setCurrentReligion(ReligionMemorial religion) {
    mCurrentReligion = religion;
  }

  public List<Religions> getReligions() {
    return mReligions;
  }

  public void changeContent(int page) {
    String header;
    switch (page) {
      case RELIGION:
        Logger.d("page = RELIGION");
        mCurrentFragment = mCelebrityReligionFragment;
        header = getString(R.string.celebrity_memorial);
        break;
      case RELIGION_HISTORY:
      // Any unknown page id is treated as the history page.
      default:
        Logger.d("page = RELIGION_HISTORY");
        mCurrentFragment = mCelebrityReligionHistoryFragment;
        header = getString(R.string.celebrity_memorial);
        break;
    }
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    fragmentTransaction.replace(R.id.activity_celebrity_religion_frame, mCurrentFragment);
    // commitAllowingStateLoss lets this run from the network callback even after the state has
    // been saved, instead of throwing.
    fragmentTransaction.commitAllowingStateLoss();
    GlobalFunction.setupActionBar(this, header);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // Up closes the activity from the religion page or when no page is shown; from the history
        // page it returns to the religion page, or closes when there is no network.
        if (mCurrentFragment == null || mCurrentFragment == mCelebrityReligionFragment) {
          finish();
        } else {
          if (!NetworkUtils.isNetworkConnectedOrConnecting(this)) {
            finish();
          } else {
            changeContent(RELIGION);
          }
        }
        break;
    }
    return super.onOptionsItemSelected(item);
  }
}
