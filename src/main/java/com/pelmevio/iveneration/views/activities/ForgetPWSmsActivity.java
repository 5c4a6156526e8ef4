/*
 * Completes an SMS password reset. It takes the mobile number and dialing prefix handed over by
 * ForgetPWActivity, lets the user type the received code and a new password, and posts all four to
 * the validation endpoint. Both text fields must be non-empty, with the code checked first, before
 * any request is made. On a successful reply it shows a confirmation toast and opens
 * LoginActivity.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andreabaccega.widget.FormEditText;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.member.ForgetPassSmsResult;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.NetUtils;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

public class ForgetPWSmsActivity extends MyBaseAppCompatActivity {

    /**
     * Filled from intent extras in onCreate and sent unchanged; they are null when the screen is
     * opened without those extras.
     */
    private String mobileNumber;
    private String codePrefix;

    private Context mContext;
    /**
     * Shown on each confirm tap and closed either by a validation branch or through the response
     * handler.
     */
    private KProgressHUD mProgressbar;

    @BindView(R.id.user_pw_smscode_code)
    FormEditText txtSmsCode;

    @BindView(R.id.sms_password)
    TextView txtSmsPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if(WorshipApplication.IS_TABLET)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        //change language dynamically
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(ForgetPWSmsActivity.this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));

        // The locale is applied first so the inflated strings use the stored language.
        setContentView(R.layout.activity_forget_pw_sms);

        ButterKnife.bind(this);

        mContext = this;
        mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);

        //Activity action bar set up
        GlobalFunction.setupActionBar(ForgetPWSmsActivity.this, getString(R.string.account_forget_password));

        // The keys must match the ones ForgetPWActivity puts, mobileNumber and codePrefix.
        mobileNumber =  getIntent().getStringExtra("mobileNumber");
        codePrefix =  getIntent().getStringExtra("codePrefix");
    }

    @OnClick({R.id.bn_confirm})
    public void onClick(View view) {
        // When offline, the tap is ignored entirely: no spinner, toast or request.
        if (NetUtils.isOnline(mContext)){
            if(mProgressbar != null)
                mProgressbar.show();

            String smsCode = txtSmsCode.getText().toString();
            String password = txtSmsPassword.getText().toString();

            //incorrect input
            if (smsCode == null || smsCode.isEmpty()) {
                CustomProgressBar.closeProgress(mProgressbar);
                Toast.makeText(mContext, getString(R.string.smscode_cannot_null), Toast.LENGTH_SHORT).show();
            }
            else if (password == null || password.isEmpty()) {
                CustomProgressBar.closeProgress(mProgressbar);
                Toast.makeText(mContext, getString(R.string.password_cannot_null), Toast.LENGTH_SHORT).show();
            }
            else{

                // Number and prefix come from the previous screen, code and password from this
                // one; neither input is trimmed.
                Ion.with(mContext)
                        .load("POST", GlobalFunction.globalAPIURL + "api/member/forgetPasswordValidateSMSCode")
                        .setBodyParameter("mobileNumber", mobileNumber)
                        .setBodyParameter("codePrefix", codePrefix)
                        .setBodyParameter("smsCode", smsCode)
                        .setBodyParameter("password", password)
                        .as(new TypeToken<ForgetPassSmsResult>(){})
                        .setCallback(new FutureCallback<ForgetPassSmsResult>() {
                            @Override
                            public void onCompleted(Exception e, ForgetPassSmsResult result) {
                                // The shared handler sees every outcome, including a failed
                                // request with a null result.
                                GlobalFunction.handleCommonResult(ForgetPWSmsActivity.this, mProgressbar, e, result, true);

                                // LoginActivity is started without finishing this screen, so Back
                                // returns here.
                                if (result!= null && result.getSuccess()) {
                                    Toast.makeText(ForgetPWSmsActivity.this, R.string.reset_pass_success, Toast.LENGTH_LONG).show();

                                    Intent intent = new Intent(ForgetPWSmsActivity.this, LoginActivity.class);

                                    startActivity(intent);
                                }
                            }
                        });
            }


        }

    }
}
