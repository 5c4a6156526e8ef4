/*
 * Runs the login and registration screens in one frame. changeContent builds a new fragment for
 * each page code and sets the action bar title, and the activity starts on the login page. Because
 * page fragments are rebuilt each time, registration data lives in fields here: a parameter array
 * and map, the registration channel, an SMS-validated flag, free-plan status and info, and a
 * login-mode flag, all read and written through accessors. regToWx creates and registers the SDK
 * client, sends an auth request, and registers a broadcast receiver.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.login.FreePlanInfoResult;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PermUtitls;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.pelmevio.iveneration.views.fragments.UserLoginFragment;
import com.pelmevio.iveneration.views.fragments.UserRegisterFragment;
import com.pelmevio.iveneration.views.fragments.UserRegisterPlanFragment;
import com.pelmevio.iveneration.views.fragments.UserRegisterSMSCodeFragment;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LoginActivity extends MyBaseAppCompatActivity {

    /**
     * Assigned inside regToWx. testLoginWeChat dereferences it, so the client has to be created
     * before an auth request is sent.
     */
    private IWXAPI wechatAPI;

    /**
     * Page codes for changeContent. Any other value shows the register page.
     */
    public static final int PAGE_USER_LOGIN = 0;
    public static final int PAGE_USER_REGISTER_PLAN = 1;
    public static final int PAGE_USER_REGISTER = 2;
    public static final int PAGE_USER_REGISTER_SMS = 3;

    private HashMap<String, String> mRegisterParamMap = new HashMap<String, String>();
    private Fragment mCurrentFragment;
    private String mRegChannel;
    /**
     * A Boolean object rather than a primitive, so setIsValidatedSMSCode can store null.
     */
    private Boolean mIsValidatedSMSCode = false;
    private String mFreePlanStatus;
    /**
     * Starts as an empty array rather than null.
     */
    private String[] mRegisterParam = new String[0];

    private boolean mIsLogin = true;
    private FreePlanInfoResult mFreePlanInfoResult = null;

    /**
     * Builds an auth request with scope "snsapi_userinfo" and a fixed state string, then sends it
     * through wechatAPI.
     */
    private void testLoginWeChat() {

        Logger.d("testLoginWeChat called...");

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        wechatAPI.sendReq(req);
    }


    private void regToWx(){
        // The client is created and assigned inside the log expression, and the registerApp result
        // is what gets logged. Removing this log line would also remove the client setup.
        Logger.d("regSucc 1 = " + (wechatAPI = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", false)).registerApp("WECHAT_APP_ID"));
        testLoginWeChat();

        // The receiver only logs when the refresh broadcast arrives.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger.d("registerReceiver onReceive called...");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tablets are locked to landscape and phones to portrait.
        if(WorshipApplication.IS_TABLET) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The saved locale is applied before setContentView inflates the layout.
        LanguageLocaleUtil.localeLanguage(LoginActivity.this, PrefUtil.getStringPreference(LoginActivity.this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));

        setContentView(R.layout.activity_login);
        changeContent(PAGE_USER_LOGIN, null);
    }

    /**
     * Each call builds a new fragment, so nothing from the previous page's fragment carries over
     * except what is stored in this activity. The action bar title comes from the page code.
     */
    public void changeContent(int page, String title) {
        String tmpTitle = "";

        switch (page) {
            case PAGE_USER_LOGIN:
                mCurrentFragment = new UserLoginFragment();
                tmpTitle = getString(R.string.account_login);
                break;

            case PAGE_USER_REGISTER_PLAN:
                mCurrentFragment = new UserRegisterPlanFragment();
                // The match ignores case, so both "social_fb" and "SOCIAL_FB" pass "social" as the
                // regChannel argument. Any other or null channel gives the plan fragment no
                // arguments.
                if(mRegChannel!=null && mRegChannel.equalsIgnoreCase("social_fb")) {
                    Bundle args = new Bundle();
                    args.putString("regChannel", "social");
                    mCurrentFragment.setArguments(args);
                }
                tmpTitle = getString(R.string.account_free_membership_plan);
                break;

            case PAGE_USER_REGISTER:
            // default shares the register case, and the SMS case after it still catches page 3. So
            // only codes other than 0, 1 and 3 reach the register page.
            default:
                mCurrentFragment = new UserRegisterFragment();
                tmpTitle = getString(R.string.account_register);
                break;

            case PAGE_USER_REGISTER_SMS:
                mCurrentFragment = new UserRegisterSMSCodeFragment();
                tmpTitle = getString(R.string.account_register);
                break;
        }


        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();

        tx.replace(R.id.activity_login_frame, mCurrentFragment);

        tx.commitAllowingStateLoss();

        GlobalFunction.setupActionBar(this, tmpTitle);
    }

    /**
     * Works like the two-argument version, except that the SMS page also receives the phone number
     * and country code as arguments.
     */
    public void changeContent(int page, String title, String numCode, String countryCode) {

        Logger.d("numCode = " + numCode);
        Logger.d("countryCode = " + countryCode);
        String tmpTitle = "";

        switch (page) {
            case PAGE_USER_LOGIN:
                mCurrentFragment = new UserLoginFragment();
                tmpTitle = getString(R.string.account_login);
                break;

            case PAGE_USER_REGISTER_PLAN:
                mCurrentFragment = new UserRegisterPlanFragment();

                if(mRegChannel!=null && mRegChannel.equalsIgnoreCase("social_fb")) {
                    Bundle args = new Bundle();
                    args.putString("regChannel", "social");
                    mCurrentFragment.setArguments(args);
                }

                tmpTitle = getString(R.string.account_free_membership_plan);
                break;

            case PAGE_USER_REGISTER:
            default:
                mCurrentFragment = new UserRegisterFragment();
                tmpTitle = getString(R.string.account_register);
                break;

            case PAGE_USER_REGISTER_SMS:
                mCurrentFragment = new UserRegisterSMSCodeFragment();
                tmpTitle = getString(R.string.account_register);
                // The SMS fragment receives these under the keys "numCode" and "countryCode". Null
                // values are stored as they are.
                Bundle args = new Bundle();
                args.putString("numCode", numCode);
                args.putString("countryCode", countryCode);
                mCurrentFragment.setArguments(args);
                break;
        }


        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();

        tx.replace(R.id.activity_login_frame, mCurrentFragment);

        tx.commitAllowingStateLoss();

        GlobalFunction.setupActionBar(this, tmpTitle);
    }

    /**
     * Returns the stored array itself, so changes to its elements are visible to every caller.
     */
    public String[] getRegisterParam() {
        return mRegisterParam;
    }

    public void setRegisterParam(String[] params) {
        mRegisterParam =  params;
    }

    /**
     * Replaces the map with the caller's object, and getRegisterParamMap later returns that same
     * object.
     */
    public void setRegisterParamMap(HashMap params) {
        mRegisterParamMap = params;
        Set<String> paramSet = mRegisterParamMap.keySet();
        for (Map.Entry<String, String> entry : mRegisterParamMap.entrySet()) {
        }
    }

    public HashMap getRegisterParamMap() {
        return mRegisterParamMap;
    }

    public void setRegChannel(String channel) {
        mRegChannel = channel;
    }

    public String getRegChannel() {
        return mRegChannel;
    }

    public void setIsValidatedSMSCode(Boolean boolIsValidatedSMSCode) {
        mIsValidatedSMSCode = boolIsValidatedSMSCode;
    }

    public Boolean getIsValidatedSMSCode() {
        return mIsValidatedSMSCode;
    }

    public String getFreePlanStatus() {
        return mFreePlanStatus;
    }

    public void setFreePlanStatus(String freePlanStatus) {
        mFreePlanStatus = freePlanStatus;
    }

    /**
     * Defaults to true until a page changes it.
     */
    public void setIsLogin(boolean isLogin) {
        mIsLogin = isLogin;
    }

    public boolean isLogin() {
        return mIsLogin;
    }

    public FreePlanInfoResult getFreePlanInfoResult() {
        return mFreePlanInfoResult;
    }

    public void setFreePlanInfoResult(FreePlanInfoResult freePlanInfoResult) {
        mFreePlanInfoResult = freePlanInfoResult;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Request code MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE is handled here, but both
            // the granted and denied branches do nothing.
            case PermUtitls.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                // If request is cancelled; the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {

                }
                // Only the external-storage request code is handled here. Other request codes fall
                // out of the switch unprocessed.
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        Logger.d("requestCode = " + requestCode);
        Logger.d("resultCode = " + resultCode);
        Logger.d("Intent data = " + data);

        if (resultCode == RESULT_OK) {
            Logger.d("Result = OK");
        } else {
            Logger.d("Result =/= OK");
        }

    }

    @Override
    public void onResume() {
        // The saved locale is applied again on every resume, before super.onResume.
        LanguageLocaleUtil.localeLanguage(LoginActivity.this, PrefUtil.getStringPreference(LoginActivity.this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        super.onResume();
    }
}
