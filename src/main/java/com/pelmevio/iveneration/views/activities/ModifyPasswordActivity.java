/*
 * Lets a signed-in member change their password, and hides the form for members whose account
 * comes from a Facebook or WeChat login. On creation it reads the stored user id and token. If the
 * device is online, it shows a progress dialog and asks ModifyPasswordPresenter for the member's
 * info, and handleGetMemberResult then decides from that info whether the form and save button are
 * visible. Tapping save validates the three fields locally. Only if they pass and the device is
 * online are they handed, with the id and token, to a second presenter for the change, whose
 * outcome goes through handleChangePasswordResult.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.CommonResult;
import com.pelmevio.iveneration.models.member.MemberInfoResult;
import com.pelmevio.iveneration.presenters.ModifyPasswordPresenter;
import com.pelmevio.iveneration.services.RestClient;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.NetUtils;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.pelmevio.iveneration.utilis.TextUtilis;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.pixplicity.easyprefs.library.Prefs;

public class ModifyPasswordActivity extends MyBaseAppCompatActivity {

    @BindView(R.id.et_old_pw)
    EditText etOldPw;
    @BindView(R.id.et_new_pw1)
    EditText etNewPw1;
    @BindView(R.id.et_new_pw2)
    EditText etNewPw2;
    @BindView(R.id.bn_save)
    TextView btnSave;
    private RestClient mRestClient;
    private KProgressHUD mProgressbar;
    private Context mContext;
    private int userId;
    private String token;
    /**
     * checkInputData fills these from the text fields and onClickSave reads them right after, so
     * validation must run before the presenter is built.
     */
    private String oldPassword, newPassowrd, confirmPassword;
    @BindView(R.id.ll_modify_passwd) LinearLayout layoutWholeModify;
    @BindView(R.id.tblModifyPassword) TableLayout tableWholeModify;
    /**
     * Social login channel taken from the member info. It stays empty until a successful member
     * result arrives.
     */
    private String socChType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (WorshipApplication.IS_TABLET) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The stored locale is applied before setContentView so the layout inflates with the
        // chosen language's strings.
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        setContentView(R.layout.activity_modify_password);
        ButterKnife.bind(this);
        mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);
        mContext = this;
        GlobalFunction.setupActionBar(this, mContext.getString(R.string.client_setting_modify_password));
        // Falls back to -1 and an empty token when nothing is stored. Both are passed to the
        // presenters unchanged.
        userId = Prefs.getInt("user_id", -1);
        token = Prefs.getString("user_token", "");
        // When offline, nothing is requested and the form keeps whatever visibility the layout
        // gives it.
        if (NetUtils.isOnline(this)) {
            if (mProgressbar != null) {
                mProgressbar.show();
            }
            try {
                mRestClient = new RestClient();
                (new ModifyPasswordPresenter(this, mRestClient, userId, token)).getUserInfoAction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        // Reapplied on each resume so that a language change made elsewhere takes effect when
        // returning here.
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id) {
            case android.R.id.home: {
                // The action bar's home item acts as back, and the item still falls through to the
                // superclass.
                this.onBackPressed();
                break;
            }

        }
        return super.onOptionsItemSelected(item);
    }

    public void closeProgress() {
        CustomProgressBar.closeProgress(mProgressbar);
    }


    public void handleChangePasswordResult(CommonResult result) {
        GlobalFunction.handleCommonResult(this, mProgressbar, null, result, true);
    }

    @OnClick(R.id.bn_save)
    public void onClickSave() {

        if (checkInputData()) {
            // When offline, a tap that passed validation is silently ignored.
            if (NetUtils.isOnline(this)) {
                if (mProgressbar != null) {
                    mProgressbar.show();
                }
                try {
                    mRestClient = new RestClient();
                    (new ModifyPasswordPresenter(this, mRestClient, userId, oldPassword, newPassowrd, confirmPassword, token)).modifyPasswordActivityAction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rules are checked in order and only the first failure is reported: any empty field, then a
     * new or confirm value under 6 characters, then a mismatch. For example, new "12345" with
     * confirm "12345" fails the length rule, while "123456" with "123457" passes it and fails the
     * match. The old password is checked only for emptiness.
     */
    private boolean checkInputData() {

        boolean bFinalResult = true;
        oldPassword = etOldPw.getText().toString();
        newPassowrd = etNewPw1.getText().toString();
        confirmPassword = etNewPw2.getText().toString();

        if (oldPassword.isEmpty() || newPassowrd.isEmpty() || confirmPassword.isEmpty()) {
            bFinalResult = false;
            Toast.makeText(mContext, mContext.getString(R.string.account_password_error_empty), Toast.LENGTH_SHORT).show();

        } else if (newPassowrd.length() < 6 || confirmPassword.length() < 6) {
            bFinalResult = false;
            Toast.makeText(mContext, mContext.getString(R.string.account_password_error_format), Toast.LENGTH_SHORT).show();

        } else if (!newPassowrd.equals(confirmPassword)) {
            bFinalResult = false;
            Toast.makeText(mContext, mContext.getString(R.string.account_password_error_different), Toast.LENGTH_SHORT).show();
        }

        return bFinalResult;
    }

    public void handleGetMemberResult(MemberInfoResult result) {
        // The progress dialog closes first, even for a null result, which changes nothing else.
        closeProgress();
        if (result != null) {
            if (result.getSuccess()) {
                socChType = TextUtilis.detectNull(result.getSocChType());
                // A Facebook-linked account hides the form only while a Facebook session is
                // active. Otherwise the check falls through to WeChat, and failing that the form
                // is shown. Both comparisons ignore case.
                if (GlobalFunction.isFBLoggedIn() && !socChType.isEmpty() && socChType.equalsIgnoreCase("Facebook")) {
                    tableWholeModify.setVisibility(View.GONE);
                    btnSave.setVisibility(View.GONE);
                } else {
                    if(!socChType.isEmpty() && socChType.equalsIgnoreCase("wechat")){
                        tableWholeModify.setVisibility(View.GONE);
                        btnSave.setVisibility(View.GONE);
                    }else {
                        tableWholeModify.setVisibility(View.VISIBLE);
                        btnSave.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                String msg = "";
                // A langType outside 0 to 2 leaves msg empty, so an empty toast is shown.
                int langType = LangUtils.getSystemLanguage(this);

                // 1: traditional Chinese, 2: simplified Chinese, 0: English
                if (langType == 1) {
                    msg = result.getMessage().getTw();
                } else if (langType == 2) {
                    msg = result.getMessage().getCn();
                } else if (langType == 0) {
                    msg = result.getMessage().getEn();
                }
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
