/*
 * Shows a family-name-origin page in a WebView, chosen by the extras of the starting intent.
 * onCreate fixes the orientation by device type, applies the saved locale, then reads ObjType.
 * "FamilyNameOrigins" takes its title from the FNOCDetail extra and uses WebURL as given, while
 * any other value takes the FNODetail category and appends its id to WebURL. Both add mobile and
 * lang parameters, where lang comes from getAPILang. A progress HUD is shown before loading and is
 * closed when the page finishes, the activity pauses, or it is destroyed.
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
import com.pelmevio.iveneration.models.FamilyNameOrigins.FamilyNameOrigins;
import com.pelmevio.iveneration.models.FamilyNameOrigins.FamilyNameOriginsCategory;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.orhanobut.logger.Logger;

public class FamilyNameOriginsDetailsActivity extends MyBaseAppCompatActivity {


  @BindView(R.id.activity_family_name_origins_details_webview)
  WebView mWebview;
  private Context mContext;
  private KProgressHUD mProgressbar;
  private String mLangType;
  private String mAPILang;
  private String mObjType;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    if (WorshipApplication.IS_TABLET) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    // The locale is applied before setContentView so the layout inflates with that language's
    // resources.
    LanguageLocaleUtil.localeLanguage(FamilyNameOriginsDetailsActivity.this, PrefUtil.getStringPreference(FamilyNameOriginsDetailsActivity.this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
    setContentView(R.layout.activity_family_name_origins_details);
    ButterKnife.bind(FamilyNameOriginsDetailsActivity.this);
    mContext = FamilyNameOriginsDetailsActivity.this;
    mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);

    // Closing the HUD here ties it to page completion, since show() is called just before loadUrl
    // below.
    mWebview.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        CustomProgressBar.closeProgress(mProgressbar);
      }
    });
    Intent intent = getIntent();
    if (intent != null) {
      String passedURL;
      String title;
      int passedID;

      mObjType = intent.getExtras().getString("ObjType");
      Logger.d("mObjType = " + mObjType);

      if (mObjType.equalsIgnoreCase("FamilyNameOrigins")) {
        Logger.d("Class = FamilyNameOrigins");
        FamilyNameOrigins mFNOList = (FamilyNameOrigins) intent.getExtras().getSerializable("FNOCDetail");
        passedID = mFNOList.getId();
        title = mFNOList.getTitle();
        // Here WebURL already names the page, so only the mobile and lang parameters are added.
        passedURL = intent.getExtras().getString("WebURL") + "&mobile=true&lang=" + getAPILang();
      } else {
        Logger.d("Class == FamilyNameOriginsCategory");
        FamilyNameOriginsCategory mFNOList = (FamilyNameOriginsCategory) intent.getExtras().getSerializable("FNODetail");
        passedID = mFNOList.getId();
        title = mFNOList.getCatLongTitle();
        // With passedID 12 and API language en, the URL is WebURL followed by
        // 12&mobile=true&lang=en, so WebURL must end where an id can be appended directly.
        passedURL = intent.getExtras().getString("WebURL") + passedID + "&mobile=true&lang=" + getAPILang();
      }
        mProgressbar.show();
      Logger.d("passedURL = " + passedURL);
      Logger.d("passedID = " + passedID);



      mWebview.getSettings().setJavaScriptEnabled(true);
      mWebview.loadUrl(passedURL);
      GlobalFunction.setupActionBar(this, title);
    }

  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    // Home goes back, but the call still falls through to super, and its result is returned.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume() {
    LanguageLocaleUtil.localeLanguage(FamilyNameOriginsDetailsActivity.this, PrefUtil.getStringPreference(FamilyNameOriginsDetailsActivity.this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Dismissing on pause keeps the HUD from staying over another screen, and onDestroy repeats
    // this.
    if (mProgressbar != null)
      mProgressbar.dismiss();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (mProgressbar != null)
      mProgressbar.dismiss();
  }

  /**
   * Maps LangUtils.getSystemLanguage codes 0, 1 and 2 to En, Tw and Cn. Any other code leaves
   * mLangType as it was, which is null before the first match.
   */
  private String getLangType() {
    boolean SysTWLang = false, SysCNLang = false, SysENLang = false;
    switch (LangUtils.getSystemLanguage(mContext)) {
      case 0:
        SysENLang = true;
        SysTWLang = false;
        SysCNLang = false;
        break;
      case 1:
        SysTWLang = true;
        SysENLang = false;
        SysCNLang = false;
        break;
      case 2:
        SysCNLang = true;
        SysTWLang = false;
        SysENLang = false;
        break;
      default:
        break;
    }
    if (SysTWLang)
      mLangType = "Tw";
    else if (SysCNLang)
      mLangType = "Cn";
    else if (SysENLang)
      mLangType = "En";

    return mLangType;
  }

  /**
   * Cn gives cn, Tw gives zh, and anything else, including null, gives en. getLangType is
   * evaluated again for each test.
   */
  private String getAPILang() {
    if (getLangType() == "Cn")
      mAPILang = "cn";
    else if (getLangType() == "Tw")
      mAPILang = "zh";
    else
      mAPILang = "en";

    return mAPILang;
  }
}
