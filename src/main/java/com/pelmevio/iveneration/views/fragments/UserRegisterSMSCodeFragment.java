/*
 * Collects the SMS code typed during registration and posts it to the registerValidateSMSCode
 * endpoint, along with the stored user id, mobile number, dialing prefix, country code and
 * language. The prefix and country code come from the fragment arguments when the view is created.
 * The user id and mobile number are read from Prefs at click time, so an earlier screen must have
 * stored them. Ion delivers the response to a callback, which either toasts a network error or
 * hands the parsed result to handleValidateSMSCodeResult. On success the hosting LoginActivity is
 * told the channel and switched to PAGE_USER_REGISTER_PLAN; the Up button switches it back to
 * PAGE_USER_LOGIN.
 */
package com.pelmevio.iveneration.views.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.andreabaccega.widget.FormEditText;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.models.Message;
import com.pelmevio.iveneration.models.member.ValidateSMSCodeResult;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.views.activities.LoginActivity;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;

public class UserRegisterSMSCodeFragment extends Fragment{

    /**
     * Bound by the generated binding class when ButterKnife.bind runs in onCreateView, and set to
     * null again by unbind.
     */
    @BindView(R.id.fragment_user_register_smscode_code) FormEditText txtSMSCode;

    /**
     * Set in onAttach. It is the Context for Ion and for toasts, and it is cast to LoginActivity,
     * so the host must be a LoginActivity.
     */
    private Activity mActivity;
    private Unbinder mUnbinder;
    //language type: 0: en, 1: tw, 2: cn
    private int mLangType;

    /**
     * Dialing prefix from the "numCode" argument, sent as codePrefix; it is empty when no
     * arguments were given.
     */
    private String mCurMobilePrefix;
    /**
     * Country code from the "countryCode" argument, sent as the countryCode body parameter.
     */
    private String mCurMobilePrefixCountryCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_register_smscode, container, false);
        // Inflate the layout for this fragment
        mUnbinder = ButterKnife.bind(this, rootView);

        // Missing arguments or keys fall back to empty strings, so the logging and request
        // parameters below never get null from here.
        if(getArguments()!= null){
            mCurMobilePrefix = getArguments().getString("numCode", "");
            mCurMobilePrefixCountryCode = getArguments().getString("countryCode", "");
        }
        else{
            mCurMobilePrefix = "";
            mCurMobilePrefixCountryCode = "";
        }

        Logger.d("mCurMobilePrefix = " + mCurMobilePrefix);
        Logger.d("mCurMobilePrefixCountryCode = " + mCurMobilePrefixCountryCode);

        // Read once per view creation; it picks both the lang parameter and which message
        // translation is shown.
        mLangType = LangUtils.getSystemLanguage(getContext());

        // Needed so that onOptionsItemSelected receives the Up (android.R.id.home) item.
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        Logger.d("onAttach called");
    }

    @OnClick(R.id.fragment_user_register_smscode_confirm)
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fragment_user_register_smscode_confirm:
                String smsCode = txtSMSCode.getText().toString();

                // Both values fall back to "" when the keys were never stored, and the request is
                // then sent with those empty fields.
                String user = Prefs.getString("UserDBID", "");
                String mobileNumber = Prefs.getString("UserMobileKey", "");
                String codePrefix = mCurMobilePrefix;

                // Maps mLangType to the API code: 1 gives "tw", 2 gives "cn", and anything else,
                // including 0, gives "en".
                String lang = "en";
                if(mLangType == 1)
                    lang = "tw";
                else if(mLangType == 2)
                    lang = "cn";

                if(smsCode != null && user != null && mobileNumber != null && !smsCode.isEmpty()){
                    Logger.d("user = " + user);
                    Logger.d("mobileNumber = " + mobileNumber);
                    Logger.d("lang = " + lang);

                    Logger.d("mCurMobilePrefix = " + mCurMobilePrefix);
                    Logger.d("mCurMobilePrefixCountryCode = " + mCurMobilePrefixCountryCode);

                    // The call is asynchronous; the callback runs later, after onClick has already
                    // returned.
                    Ion.with(mActivity)
                            .load(GlobalFunction.globalAPIURL + "api/member/registerValidateSMSCode")
                            .setBodyParameter("user", user)
                            .setBodyParameter("mobileNumber", mobileNumber)
                            .setBodyParameter("smsCode", smsCode)
                            .setBodyParameter("codePrefix", codePrefix)
                            .setBodyParameter("countryCode", mCurMobilePrefixCountryCode)
                            .setBodyParameter("lang", lang)
                            .as(new TypeToken<ValidateSMSCodeResult>(){})
                            .setCallback(new FutureCallback<ValidateSMSCodeResult>() {
                                @Override
                                public void onCompleted(Exception e, ValidateSMSCodeResult result) {
                                    // Any transport or parsing failure arrives as e, so only the
                                    // generic API error toast is shown and the result is ignored.
                                    if(e != null) {
                                        Logger.d("Exception occurs, e = " + e.getLocalizedMessage());
                                        Toast.makeText(mActivity, mActivity.getString(R.string.account_register_sms_code_api_error), Toast.LENGTH_LONG).show();
                                    }
                                    else{
                                        handleValidateSMSCodeResult(result);
                                    }
                                }
                            });
                }
                else{
                    Toast.makeText(mActivity, getString(R.string.account_register_wrong_input_format), Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                ((LoginActivity)mActivity).changeContent(LoginActivity.PAGE_USER_LOGIN, null);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * On failure, toasts the server message in the current language. On success, marks the SMS
     * code validated when data equals "1" (case ignored), sets the registration channel to
     * "MobilePhone" and switches LoginActivity to PAGE_USER_REGISTER_PLAN. A null result gives no
     * feedback at all.
     */
    private void handleValidateSMSCodeResult(ValidateSMSCodeResult result){
        if(result != null){
            Boolean retSuccess = result.getSuccess();
            //Get error message
            Message message = result.getMessage();
            String errorMsg = "";

            // Picks the translation that matches mLangType; for any value other than 0, 1 or 2,
            // errorMsg stays empty.
            if(message != null){
                if(mLangType == 1) {
                    errorMsg = result.getMessage().getTw();
                }
                else if(mLangType == 2) {
                    errorMsg = result.getMessage().getCn();
                }
                else if(mLangType == 0) {
                    errorMsg = result.getMessage().getEn();
                }

                Logger.d("message = " + errorMsg);
            }

            if(retSuccess == false){
                Logger.d("retSuccess == false");
                Toast.makeText(mActivity, errorMsg, Toast.LENGTH_LONG).show();
            }
            else{
                //successfully validated
                Logger.d("retSuccess == true");

                String retCode = "";
                // retCode stays "" when data is absent, so setIsValidatedSMSCode is skipped while
                // the navigation below still happens.
                if(result.getData() != null)
                    retCode = result.getData();

                Logger.d("retCode = " + retCode);

                if(retCode != null){
                    if(retCode.equalsIgnoreCase("1")) {
                        ((LoginActivity) mActivity).setIsValidatedSMSCode(true);
                    }
                }

                ((LoginActivity)mActivity).setRegChannel("MobilePhone");
                ((LoginActivity)mActivity).changeContent(LoginActivity.PAGE_USER_REGISTER_PLAN, null);
            }
        }

    }
}
