/*
 * Lets the user change how an ancestor's hall is displayed and saves the choices to the server.
 * onCreate reads the user id and token from Prefs and the ancestor and display values from intent
 * extras. It then requests the edit info and shows a HUD. The response fills the religion
 * background list, and after that a window focus gain shows the style fragment. The two tab labels
 * swap between the style and info fragments through changeContent. The confirm label posts the
 * style fragment's choices together with display flags from the default SharedPreferences.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.CommonResult;
import com.pelmevio.iveneration.models.ancestorsouls.ReligionBg;
import com.pelmevio.iveneration.models.ancestorsouls.ReligionInfo;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.pelmevio.iveneration.views.fragments.SoulsSettingInfoFragment;
import com.pelmevio.iveneration.views.fragments.SoulsSettingStyleFragment;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;

public class AncestorSoulsSettingActivity extends MyBaseAppCompatActivity {
    private TextView mTabStyle, mTabInfo, mUpdate;
    private SoulsSettingStyleFragment mStyleFragment;
    private SoulsSettingInfoFragment mInfoFragment;
    private List<ReligionBg> mReligionBg;
    private String mReligionId, mBackgroundId, mDisplayAlbum, mDisplayItemDialog;
    private String mUserId, mToken;
    private int mAncestorId;
    private KProgressHUD mProgressbar;
    private SharedPreferences mPref;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the HUD here, as in onPause, keeps its dialog from outliving the activity
        // window.
        if (mProgressbar != null) {
            mProgressbar.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A request still running when the user leaves will later pass an already dismissed HUD to
        // its callback.
        if (mProgressbar != null) {
            mProgressbar.dismiss();
        }
    }

    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tablets are locked to landscape and phones to portrait; the record activity uses the
        // same rule.
        if (WorshipApplication.IS_TABLET) {
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The locale is applied before setContentView so the layout's strings inflate in the
        // chosen language; onResume applies it again.
        LanguageLocaleUtil.localeLanguage(this,PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        setContentView(R.layout.activity_souls_setting);
        mPref = PreferenceManager.getDefaultSharedPreferences(this);

        GlobalFunction.setupActionBar(this, getString(R.string.my_ancestor_ancestral_hall_setting));

        mTabStyle = (TextView) findViewById(R.id.activity_souls_setting_tab_style);
        mTabInfo = (TextView) findViewById(R.id.activity_souls_setting_tab_info);
        mUpdate = (TextView) findViewById(R.id.activity_souls_setting_style_confirm);
        // Prefs stores the id as an int, so a missing id becomes the string "-1"; a missing
        // ancestorId extra likewise becomes -1.
        mUserId = String.valueOf(Prefs.getInt("user_id", -1));
        mAncestorId = getIntent().getIntExtra("ancestorId", -1);
        mToken = Prefs.getString("user_token", "");

        // These extras are stored unchanged. Religion and background are only returned by getters,
        // while the album and item-dialog values are sent back as-is when saving.
        mReligionId = getIntent().getStringExtra("soulsReligionId");
        mBackgroundId = getIntent().getStringExtra("soulsBackgroundId");
        mDisplayAlbum = getIntent().getStringExtra("soulsDisplayAlbum");
        mDisplayItemDialog = getIntent().getStringExtra("soulsDisplayItemDialog");
        // Loads the religion backgrounds for this ancestor. The callback closes whichever HUD
        // mProgressbar holds when the response arrives, normally the one shown at the end of
        // onCreate. On an error or an unsuccessful result, mReligionBg stays null, so
        // onWindowFocusChanged never fills the frame.
        Ion.with(this)
                .load("POST", GlobalFunction.globalAPIURL + "api/ancestorWorship/GetEditInfo")
                .setBodyParameter("token", mToken).setBodyParameter("userId", "" + mUserId)
                .setBodyParameter("ancestorId", "" + mAncestorId)
                .as(new TypeToken<ReligionInfo>() {})
                .setCallback(new FutureCallback<ReligionInfo>() {
                    @Override
                    public void onCompleted(Exception e, ReligionInfo result) {
                        try {
                            CustomProgressBar.closeProgress(mProgressbar);
                        } catch (Exception ex) {
                        }
                        if (result != null && result.getSuccess()) {
                            mReligionBg = result.getReligionBg();
                        }
                    }
                });

        // Both fragments are created once and reused, so tab switches put the same instances back
        // and changeContent can compare them by identity.
        mInfoFragment = new SoulsSettingInfoFragment();
        mStyleFragment = new SoulsSettingStyleFragment();
        // Each tap creates and shows a new HUD and replaces the field. The request callback reads
        // the field, so handleCommonResult gets whatever HUD is current when the response arrives.
        mUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mProgressbar = CustomProgressBar.CustomProgressBar(AncestorSoulsSettingActivity.this, "", false);
                    mProgressbar.show();
                } catch (Exception e) {
                }

                // Religion and background come from the style fragment's current selection.
                // display_name, display_time_new and display_time_lunar are "Y" unless the
                // matching default-preference boolean is stored as false; for example,
                // SOULS_SHOW_TIME set to false sends display_time_new as "N".
                Ion.with(AncestorSoulsSettingActivity.this)
                        .load("POST", GlobalFunction.globalAPIURL + "api/ancestorWorship/editAncestorWorship")
                        .setBodyParameter("token", getToken())
                        .setBodyParameter("userId", getUserId_2())
                        .setBodyParameter("ancestorId", getAncestorId())
                        .setBodyParameter("religion_id", mStyleFragment.getReligionId())
                        .setBodyParameter("background_id", mStyleFragment.getBackgroundId())
                        .setBodyParameter("display_name",mPref.getBoolean("SOULS_SHOW_NAME",true)==true?"Y":"N")
                        .setBodyParameter("display_time_new",mPref.getBoolean("SOULS_SHOW_TIME",true)==true?"Y":"N")
                        .setBodyParameter("display_time_lunar",mPref.getBoolean("SOULS_SHOW_TIME_LUNAR", true)==true?"Y":"N")
                        .setBodyParameter("display_album",getDisplayTimeAlbum())
                        .setBodyParameter("display_itemDialog", getDisplayTimeItemDialog())
                        .as(new TypeToken<CommonResult>() {
                        }).setCallback(new FutureCallback<CommonResult>() {
                    @Override
                    public void onCompleted(Exception e, CommonResult result) {
                        // The update flag is set before the result is checked, so every completed
                        // request sets it, failed ones included.
                        Prefs.putBoolean("PREF_UPDATE_WORSHIP_UI", true);
                        GlobalFunction.handleCommonResult(AncestorSoulsSettingActivity.this, mProgressbar, e, result, true);
                    }
                });
            }
        });

        mTabStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeContent(mStyleFragment);
            }
        });

        mTabInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeContent(mInfoFragment);
            }
        });
        // This HUD covers the GetEditInfo request started above, whose callback runs after
        // onCreate returns.
        try {
            mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);
            mProgressbar.show();
        } catch (Exception e) {
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Every focus gain after the backgrounds arrive reloads the style tab, so returning from a
        // dialog or another screen switches away from the info tab. Until mReligionBg is set,
        // nothing is placed in the frame.
        if (mReligionBg != null && hasFocus == true) {
            changeContent(mStyleFragment);
        }
    }

    public String getReligionId() {
        return mReligionId;
    }

    public String getBackgroundId() {
        return mBackgroundId;
    }

    public String getUserId_2() {
        return mUserId;
    }

    public String getToken() {
        return mToken;
    }

    /**
     * Returns "-1" when the intent had no ancestorId.
     */
    public String getAncestorId() {
        return String.valueOf(mAncestorId);
    }

    public String getDisplayTimeAlbum() {
        return mDisplayAlbum;
    }

    public String getDisplayTimeItemDialog() {
        return mDisplayItemDialog;
    }

    public List<ReligionBg> getReligionBg() {
        return mReligionBg;
    }

    /**
     * Any fragment other than mInfoFragment is coloured as the style tab.
     */
    public void changeContent(Fragment fragment) {
        if (fragment == mInfoFragment) {
            mTabInfo.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            mTabInfo.setTextColor(Color.WHITE);
            mTabStyle.setBackgroundColor(Color.WHITE);
            mTabStyle.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        } else {
            mTabStyle.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            mTabStyle.setTextColor(Color.WHITE);
            mTabInfo.setBackgroundColor(Color.WHITE);
            mTabInfo.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.activity_souls_setting_frame, fragment);
        // commitAllowingStateLoss lets the swap run from focus callbacks that may arrive after
        // state is saved, where commit() would throw IllegalStateException.
        ft.commitAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts as back, and the call still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // The locale is reapplied before super.onResume so a language changed elsewhere takes
        // effect on return.
        LanguageLocaleUtil.localeLanguage(this,PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        super.onResume();
    }
}
