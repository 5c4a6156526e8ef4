/*
 * Lets the user choose which parts of an ancestor's memorial page are shown: name, new year, old
 * year, plus a sort option, each as a checkbox. The boxes start from stored preferences. Changing
 * name or either year sends the state of all three boxes to the server through
 * MemoryPageDisplaySettingPresenter while a progress HUD shows. handleDisplaySettingResult stores
 * the boxes locally only when the server reports success. When the intent forbids editing, these
 * boxes snap back and a click shows a permission alert, while the sort box is only saved locally.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.CommonResult;
import com.pelmevio.iveneration.presenters.MemoryPageDisplaySettingPresenter;
import com.pelmevio.iveneration.services.RestClient;
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.NetUtils;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.pixplicity.easyprefs.library.Prefs;

public class MemoryPageDisplaySettingActivity extends MyBaseAppCompatActivity {

    @BindView(R.id.chk_name)
    CheckBox chkName;
    @BindView(R.id.chk_year_new)
    CheckBox chkYearNew;
    @BindView(R.id.chk_year_old)
    CheckBox chkYearOld;
    @BindView(R.id.chk_sort)
    CheckBox chkSort;

    private Context mContext;
    /**
     * The ancestor to edit, taken from the intent; -1 if the extra is absent.
     */
    private int ancestorId;
    /**
     * Whether this user may edit; true when the caller passes no canEdit extra.
     */
    private boolean mCanEdit;
    private KProgressHUD mProgressbar;
    private RestClient mRestClient;

    private int userId;
    private String token;

    /**
     * Initial states read from preferences in onCreate: the three display boxes default to true
     * and sort defaults to false.
     */
    boolean isDisplayName;
    boolean isDisplayYearNew;
    boolean isDisplayYearOld;
    boolean isDisplaySort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (WorshipApplication.IS_TABLET)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        setContentView(R.layout.activity_memory_page_display_setting);
        ButterKnife.bind(this);
        mContext = MemoryPageDisplaySettingActivity.this;

        GlobalFunction.setupActionBar(this, getString(R.string.my_ancestor_memorial_page_setting_display));

        mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);

        ancestorId = getIntent().getIntExtra("ancestorId", -1);
        mCanEdit = getIntent().getBooleanExtra("canEdit", true);

        userId = Prefs.getInt("user_id", -1);
        token = Prefs.getString("user_token", "");

        isDisplayName = Prefs.getBoolean("PREF_MEMORY_DISPLAY_NAME", true);
        isDisplayYearNew = Prefs.getBoolean("PREF_MEMORY_DISPLAY_YEAR_NEW", true);
        isDisplayYearOld = Prefs.getBoolean("PREF_MEMORY_DISPLAY_OLD_YEAR", true);
        isDisplaySort = Prefs.getBoolean("PREF_MEMORY_DISPLAY_SORT", false);

        // The saved states are set before any listener is attached, so filling the boxes here
        // sends no request.
        chkName.setChecked(isDisplayName);
        chkYearNew.setChecked(isDisplayYearNew);
        chkYearOld.setChecked(isDisplayYearOld);
        chkSort.setChecked(isDisplaySort);

        // Name and both year boxes follow the same rule: with edit rights any change sends the
        // whole set, and without them the box is set back.
        chkName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(mCanEdit) {
                    doSettings();
                }
                else {
                    // Setting the box back from inside its own listener does not fire the listener
                    // again, because CompoundButton skips nested change callbacks, so this revert
                    // cannot loop.
                    buttonView.setChecked(!isChecked);
                }
            }
        });
        chkYearNew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(mCanEdit) {
                    doSettings();
                }
                else {
                    buttonView.setChecked(!isChecked);
                }
            }
        });
        chkYearOld.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(mCanEdit) {
                    doSettings();
                }
                else {
                    buttonView.setChecked(!isChecked);
                }
            }
        });
        chkSort.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sort is stored at once and never sent to the server, whatever mCanEdit is.
                Prefs.putBoolean("PREF_MEMORY_DISPLAY_SORT", isChecked);
            }
        });
    }

    public void closeProgress() {
        CustomProgressBar.closeProgress(mProgressbar);
    }

    @Override
    public void onResume() {
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));

        super.onResume();
    }

    /**
     * A click toggles the box and fires its change listener first, then calls this method, so when
     * editing is not allowed the box is already reverted when the alert appears.
     */
    @OnClick({R.id.chk_name, R.id.chk_year_new, R.id.chk_year_old})
    public void onClick() {
        if (!mCanEdit) {
            CustomDialog.showMessagePostAlert(this, getString(R.string.general_only_family_admin_has_permission), null, null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // finish the current activity
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void doSettings() {
        // Offline, nothing is sent and no HUD appears; the box keeps its new state while the
        // preferences stay as before.
        if (NetUtils.isOnline(this)) {
            if (mProgressbar != null) {
                mProgressbar.show();
            }
            try {
                // A new RestClient and presenter are built for each change, carrying the ids read
                // in onCreate and the current state of all three display boxes.
                mRestClient = new RestClient();
                MemoryPageDisplaySettingPresenter presenter = new MemoryPageDisplaySettingPresenter(this, mRestClient, userId, token, ancestorId, GlobalFunction.getCheckValue(chkName.isChecked()),
                        GlobalFunction.getCheckValue(chkYearNew.isChecked()), GlobalFunction.getCheckValue(chkYearOld.isChecked()));
                presenter.editSettingMemorialPageAction();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Closes the HUD first, so it also goes away when the result is null; a null result shows
     * nothing else.
     */
    public void handleDisplaySettingResult(CommonResult displaySettingResult) {
        CustomProgressBar.closeProgress(mProgressbar);
        if (displaySettingResult != null) {
            boolean isSuccess = displaySettingResult.getSuccess();
            // language codes: 1 = traditional Chinese, 2 = simplified Chinese, 0 = English
            if (isSuccess) {
                String responseMsg = "";
                // A language code other than 0, 1 or 2 leaves responseMsg at its initial value.
                int lang = LangUtils.getSystemLanguage(this);
                if (lang == 1) {
                    responseMsg = displaySettingResult.getMessage().getTw();
                } else if (lang == 2) {
                    responseMsg = displaySettingResult.getMessage().getCn();
                } else if (lang == 0) {
                    responseMsg = displaySettingResult.getMessage().getEn();
                }
                // Preferences are written only here, on success; after a failure the boxes and the
                // stored values can differ until the next change.
                Prefs.putBoolean("PREF_MEMORY_DISPLAY_NAME", chkName.isChecked());
                Prefs.putBoolean("PREF_MEMORY_DISPLAY_YEAR_NEW", chkYearNew.isChecked());
                Prefs.putBoolean("PREF_MEMORY_DISPLAY_OLD_YEAR", chkYearOld.isChecked());
                Prefs.putBoolean("PREF_MEMORY_DISPLAY_SORT", chkSort.isChecked());

                Toast.makeText(mContext, responseMsg, Toast.LENGTH_SHORT).show();
            } else {
                String responseMsg = "";
                int lang = LangUtils.getSystemLanguage(this);
                if (lang == 1) {
                    responseMsg = displaySettingResult.getMessage().getTw();
                } else if (lang == 2) {
                    responseMsg = displaySettingResult.getMessage().getCn();
                } else if (lang == 0) {
                    responseMsg = displaySettingResult.getMessage().getEn();
                }
                Toast.makeText(mContext, responseMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
