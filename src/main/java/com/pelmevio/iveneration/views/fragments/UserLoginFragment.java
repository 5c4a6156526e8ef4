/*
 * Drives the login and registration screen hosted by LoginActivity. It covers password login by
 * email or mobile number, mobile registration through an SMS code, email registration, and social
 * sign-in through Facebook and WeChat. Clicks land in onClick, which either posts to the member
 * API with Ion or hands the collected registration data to LoginActivity through setRegisterParam
 * or setRegisterParamMap before switching its page. Each password or Facebook login response goes
 * through handleLoginResult, which saves the session in Prefs and then fetches system parameters;
 * their handler shows the welcome dialog. WeChat sign-in is a chain of asynchronous steps:
 * loginWeChat starts it, an EventBus WeChatResp resumes it, and each step calls the next from its
 * callback. Fields such as mRegMode, mUseWeChatToRegister, the current mobile prefix and the
 * Facebook profile values are shared state that later clicks read.
 */
package com.pelmevio.iveneration.views.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.andreabaccega.widget.FormEditText;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.widget.LoginButton;
import com.pelmevio.iveneration.NetworkUtils;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.callbacks.FBGetUserCallback;
import com.pelmevio.iveneration.entities.FBUser;
import com.pelmevio.iveneration.events.UpdateMenu;
import com.pelmevio.iveneration.exception.HashGenerationException;
import com.pelmevio.iveneration.models.MessageSMSCodeResult;
import com.pelmevio.iveneration.models.basic.GetMobilePrefixResult;
import com.pelmevio.iveneration.models.basic.GetSystemParmaResult;
import com.pelmevio.iveneration.models.basic.MobilePrefixItem;
import com.pelmevio.iveneration.models.login.FreePlanInfoResult;
import com.pelmevio.iveneration.models.login.LoginResult;
import com.pelmevio.iveneration.models.login.WeChatLoginResult;
import com.pelmevio.iveneration.models.login.WeChatResp;
import com.pelmevio.iveneration.models.login.WeChatToken;
import com.pelmevio.iveneration.models.login.WeChatUserInfo;
import com.pelmevio.iveneration.models.member.GetSMSCodeResult;
import com.pelmevio.iveneration.models.member.ValidateSMSCodeResult;
import com.pelmevio.iveneration.requests.FBUserRequest;
import com.pelmevio.iveneration.utilis.CommonUtils;
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.HashGeneratorUtils;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.NetUtils;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.pelmevio.iveneration.utilis.RxBus;
import com.pelmevio.iveneration.utilis.TextUtilis;
import com.pelmevio.iveneration.views.activities.ForgetPWActivity;
import com.pelmevio.iveneration.views.activities.LoginActivity;
import com.pelmevio.iveneration.views.activities.MainActivity;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements DatePickerDialog.OnDateSetListener so onDateSet receives birthday picks. It
 * implements FBGetUserCallback.IGetUserResponse so that the Facebook user fetched by FBUserRequest
 * arrives in onCompleted(FBUser).
 */
public class UserLoginFragment extends Fragment implements DatePickerDialog.OnDateSetListener, FBGetUserCallback.IGetUserResponse {
    /**
     * Tag under which the birthday picker is shown in the support fragment manager of the host
     * activity.
     */
    public static final String DATEPICKER_TAG = "datepicker";
    /**
     * The only read permission given to the Facebook login button; it is what lets
     * onCompleted(FBUser) fill fbProfEmail.
     */
    private static final String FB_PERMISSION = "email";
    private static final String FB_AGE_FIELD = "min";
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private View thisView;
    private BroadcastReceiver mBroadcastReceiver;
    @BindView(R.id.ll_login)
    LinearLayout llLogin;
    @BindView(R.id.layoutRegTop)
    RelativeLayout layoutReg;
    @BindView(R.id.bn_login)
    TextView bnLogin;
    @BindView(R.id.bnWeChatLogin)
    TextView txtWeChatLoginTest;
    @BindView(R.id.tv_forget_pw)
    TextView tvForgetPw;
    @BindView(R.id.sv_reg)
    ScrollView svReg;
    @BindView(R.id.sv_reg_sms_parent)
    LinearLayout layoutSMS;
    @BindView(R.id.sv_reg_ll_parent)
    LinearLayout mLinearLayoutPrivacy;
    @BindView(R.id.activity_login_check)
    CheckBox mCheckPrivacy;
    /**
     * Static, so the checkbox state outlives this fragment instance. onCreateView restores
     * mCheckPrivacy from it when LoginActivity hands back the seven saved email-registration
     * values.
     */
    private static boolean mIsPrivacyChecked = false;
    @BindView(R.id.activity_login_check_text)
    TextView mCheckPrivacyText;
    @BindView(R.id.activity_login_check_sms)
    CheckBox mCheckPrivacySMS;
    private static boolean mIsPrivacyCheckedSMS = false;
    @BindView(R.id.activity_login_check_text_sms)
    TextView mCheckPrivacyTextSMS;
    private Activity mActivity;
    private LoginButton mFBLoginButton;
    private CallbackManager mCallbackManager;
    @BindView(R.id.fdt_email)
    FormEditText fdtEmail;
    @BindView(R.id.fdt_password)
    FormEditText fdtPassword;
    @BindView(R.id.rb_login)
    RadioButton rbLogin;
    @BindView(R.id.rb_reg)
    RadioButton rbReg;
    @BindView(R.id.rg_login)
    RadioGroup rgLogin;
    @BindView(R.id.et_firstname)
    EditText etFirstname;
    @BindView(R.id.et_lasttname)
    EditText etLasttname;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.et_mail)
    EditText etMail;
    @BindView(R.id.et_birth)
    TextView etBirth;
    @BindView(R.id.et_sex)
    TextView etSex;
    @BindView(R.id.et_mobile_sms)
    EditText etMobileSMS;
    @BindView(R.id.et_password_sms)
    EditText etPasswordSMS;
    @BindView(R.id.register_rule)
    TextView registerRule;
    @BindView(R.id.register_rule_sms)
    TextView registerRuleSMS;
    @BindView(R.id.mobile_number_login_prefix)
    TextView txtLoginMobilePrefix;
    @BindView(R.id.mobile_number_register_prefix)
    TextView txtRegisterMobilePrefix;
    @BindView(R.id.tv_useEmailForRegistration)
    TextView btnUseEmailForRegistrationClick;

    /**
     * Read once from the system language in onCreateView. handleGetSMSCodeResult and the prefix
     * dropdown use it (1 Traditional, 2 Simplified, otherwise English), while other handlers query
     * the language again on each call.
     */
    private int mLangType;
    private KProgressHUD mProgressbar;
    /**
     * Filled by handleLoginResult with the localized success message. It is later shown as the
     * body of the welcome dialogs in handleSystemParamResult and in loginTheWeChatUser.
     */
    private String loginMessage;
    private String fbProfName;
    private String fbProfFirstName;
    private String fbProfLastName;
    private String fbProfId;
    private String fbProfPermission;
    private String fbProfEmail;
    private AccessTokenTracker fbTokenTracker;
    /**
     * Numeric prefix of the mobile number, starting as "+852". The dropdown selection or the
     * registration click overwrites it, and handleGetSMSCodeResult, Prefs and getMyCountryPrefix
     * read it back.
     */
    private String mCurMobilePrefix;
    private String mCurMobilePrefixCountryCode;
    private MaterialDialog.Builder dialogLoginMobilePrefix;
    private MaterialDialog.Builder dialogRegisterMobilePrefix;

    private IWXAPI wechatAPI;
    /**
     * Set by getAccessToken from the WeChat OAuth reply, with the authorization code attached.
     * writeAccessToken and getWeChatUserInfo read it.
     */
    private WeChatToken mWeChatToken;
    /**
     * Profile returned by the WeChat userinfo call. loginTheWeChatUser and the WeChat registration
     * branch of onClick read openid, unionid, nickname, location, avatar and sex from it.
     */
    private WeChatUserInfo mWeChatUserInfo;
    private Boolean mUseWeChatToLogin = false;
    /**
     * Set when the server reports a WeChat user with no account. It changes the privacy text,
     * keeps the registration tab on the full form, and routes the register button into the WeChat
     * branch.
     */
    private Boolean mUseWeChatToRegister = false;
    private String wechatEmail;
    private String wechatFirstName;
    /**
     * Fixed last name sent with WeChat registrations; only the nickname is taken from the WeChat
     * profile, and it becomes the first name.
     */
    private String wechatLastName = "iVeneration";
    private String wechatNickName;
    /**
     * Identifier returned by the weChatWriteState call. It is sent back with the stored token, the
     * WeChat login request and the WeChat registration map.
     */
    private String mWeChatAPIID;

    private boolean mFBSuccess = false;
    private int mUsernameType = 2; // 0: mobile phone, 1: email, 2: N/A

    // Registration mode: 0-> Mobile, 1-> Email, 2-> Social Media (FB / WeChat)
    private int mRegMode = 0;

    /**
     * Options for the mobile prefix dropdowns. getMobilePrefixData seeds one Hong Kong entry, and
     * a successful server reply replaces the whole list.
     */
    private List<MobilePrefixItem> listMobilePrefix = new ArrayList<>();

    /**
     * First WeChat step. If the WeChat app is missing, it only shows a long toast. Otherwise it
     * sends a SendAuth request with a fresh random state and posts the same state to the server,
     * whose reply supplies mWeChatAPIID.
     */
    private void loginWeChat() {
        Logger.d("loginWeChat called...");
        if (!wechatAPI.isWXAppInstalled()) {
            Logger.d("wechat not installed");
            Toast.makeText(mActivity, "您还未安装微信客户端！", Toast.LENGTH_LONG).show();
        } else {
            Logger.d("wechat installed");
            // get a state
            try {
                // The state is the SHA-256 of a SecureRandom long, so each attempt carries an
                // unpredictable value that the server can match later; if hashing throws, nothing
                // is sent.
                String generateState = HashGeneratorUtils.generateSHA256(String.valueOf(new SecureRandom().nextLong()));
                Logger.d("SHA-256 Hash: " + generateState);
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = generateState;
                // The auth reply comes back later as a WeChatResp event handled by
                // onEventMainThread, not through this call.
                wechatAPI.sendReq(req);

                // Registers the state with the server in parallel with the WeChat app; this is the
                // only place that fills mWeChatAPIID.
                Ion.with(this)
                        .load(GlobalFunction.globalAPIURL + "api/member/weChatWriteState")
                        .setBodyParameter("state", generateState)
                        .setBodyParameter("channel", "Android")
                        .setBodyParameter("act", "register") // "login" or "register"
                        .as(new TypeToken<ValidateSMSCodeResult>() {
                        })
                        .setCallback(new FutureCallback<ValidateSMSCodeResult>() {
                            @Override
                            public void onCompleted(Exception e, ValidateSMSCodeResult result) {
                                if (result != null && result.getSuccess()) {
                                    Logger.d(" result success");
                                    Logger.d(" data =");
                                    Logger.d(result.getData());
                                    // Kept for writeAccessToken, loginTheWeChatUser and the
                                    // registration map; a failed reply leaves the earlier value in
                                    // place.
                                    mWeChatAPIID = result.getData();
                                    Logger.d("mWeChatAPIID = " + mWeChatAPIID);
                                } else {
                                    Logger.d(" result failed");
                                }
                            }
                        });
            } catch (HashGenerationException e) {
                Logger.d("HashGenerationException occurs, error message = ");
                Logger.d(e.getMessage());
            }
        }
    }

    private void regToWx() {
        Logger.d("regToWx called...");
        wechatAPI = WXAPIFactory.createWXAPI(this.getContext(), WECHAT_APP_ID, true);
        // Register the app id with WeChat
        boolean retRegister = wechatAPI.registerApp(WECHAT_APP_ID);
        Logger.d("retRegister = " + retRegister);
    }

    /**
     * Last WeChat step. It posts openid and unionid to loginWeChatUser. A new user switches the
     * screen into WeChat registration, and an existing user gets the welcome dialog that completes
     * the login.
     */
    private void loginTheWeChatUser() {
        final String weChatUserOpenID = mWeChatUserInfo.getOpenid();
        final String weChatUserUnionID = mWeChatUserInfo.getUnionid();

        if (mWeChatUserInfo != null) {
            String updateUrl = GlobalFunction.globalAPIURL + "api/member/loginWeChatUser";
            Logger.d("weChatUserOpenID = " + weChatUserOpenID);
            Logger.d("weChatUserUnionID = " + weChatUserUnionID);

            Ion.with(mActivity)
                    .load(updateUrl)
                    .setBodyParameter("act", "login") // "login" or "register"
                    .setBodyParameter("openid", weChatUserOpenID)
                    .setBodyParameter("unionid", weChatUserUnionID)
                    .setBodyParameter("platform", "Android")
                    .setBodyParameter("channel", "wechat")
                    .setBodyParameter("apiid", mWeChatAPIID)
                    .as(new TypeToken<WeChatLoginResult>() {
                    })
                    .setCallback(new FutureCallback<WeChatLoginResult>() {
                        @Override
                        public void onCompleted(Exception e, WeChatLoginResult result) {
                            if (result != null) {
                                Logger.d("loginTheWeChatUser result NOT empty");
                                boolean retSuccess = result.getSuccess();
                                if (retSuccess) {
                                    String dbUserID = result.getData().getUserID();
                                    Logger.d("loginTheWeChatUser result succ");
                                    Logger.d("User DB ID = " + dbUserID);
                                    Logger.d("User WeChat ID (union / openid) = " + result.getData().getWeChatID());
                                    Logger.d("getExistingUser = " + result.getData().getExistingUser());
                                    // continue to register normal account part
                                    if (!result.getData().getExistingUser()) {
                                        mUseWeChatToRegister = true;
                                        // Mode 2 makes the register button check mCheckPrivacy
                                        // rather than the SMS checkbox.
                                        mRegMode = 2;

                                        // Shows the registration area with only the privacy
                                        // checkbox. The name and password fields are not needed
                                        // because the WeChat profile supplies the data.
                                        llLogin.setVisibility(View.GONE);
                                        ((ViewGroup) svReg.getParent()).setVisibility(View.VISIBLE);
                                        ((LoginActivity) mActivity).setIsLogin(false);
                                        rgLogin.check(R.id.rb_reg);

                                        // preparePrivacyText runs after mUseWeChatToRegister is
                                        // set, so the text gets the WeChat disclaimer prefix and
                                        // the link span is offset to match.
                                        preparePrivacyText();
                                        showOnlyPrivacyCheckbox();
                                        hideLoginInput();
                                        layoutSMS.setVisibility(View.GONE);
                                        svReg.setVisibility(View.VISIBLE);

                                    } else {
                                        final NiftyDialogBuilder wechatLoginDialogBuilder = CustomDialog.showDialog(mActivity);
                                        wechatLoginDialogBuilder
                                                .withTitle(getString(R.string.account_login))
                                                .withMessage(loginMessage)
                                                .withButton1Text(getString(R.string.general_ok))
                                                .isCancelableOnTouchOutside(false)
                                                .setButton1Click(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // A missing user id from the server is stored as -1
                                                        // instead of being parsed.
                                                        Prefs.putInt("user_id", dbUserID != null ? Integer.parseInt(dbUserID) : -1);
                                                        Prefs.putBoolean("login_status", true);
                                                        Prefs.putString("GUEST_MODE_SESSION_ID", "");
                                                        RxBus.getDefault().send(new UpdateMenu(true));
                                                        wechatLoginDialogBuilder.dismiss();
                                                        // Closes the login activity so the user returns to
                                                        // where login was started; this path does not call
                                                        // GetSystemParma.
                                                        mActivity.finish();
                                                    }
                                                }).show();
                                    }
                                } else {
                                    Logger.d("loginTheWeChatUser result NOT succ");
                                }
                            } else {
                                Logger.d("loginTheWeChatUser result empty");
                            }
                        }
                    });
        } else {
            Logger.d("loginTheWeChatUser result failed");
        }
    }

    /**
     * Third WeChat step. It fetches the profile from the WeChat userinfo endpoint with the stored
     * access token and openid; a missing token only logs and shows a long error toast.
     */
    private void getWeChatUserInfo() {
        if (mWeChatToken != null) {
            final String getUserInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" + mWeChatToken.getAccess_token() + "&openid=" + mWeChatToken.getOpenid();
            Ion.with(this)
                    .load(getUserInfoUrl)
                    .as(new TypeToken<WeChatUserInfo>() {
                    })
                    .setCallback(new FutureCallback<WeChatUserInfo>() {
                        @Override
                        public void onCompleted(Exception e, WeChatUserInfo resultData) {
                            if (resultData != null) {
                                mWeChatUserInfo = resultData;
                                Logger.d("WeChatUserInfo result success");
                                // The profile must be stored before this call because
                                // loginTheWeChatUser reads openid and unionid from
                                // mWeChatUserInfo.
                                loginTheWeChatUser(); // step 1: check whether the user already exists
                                if (resultData.getNickname() != null) {
                                    Logger.d("WeChatUserInfo nickname = " + resultData.getNickname());
                                }
                            } else {
                                Logger.d("WeChatUserInfo result failed");
                            }
                        }
                    });
        } else {
            Logger.d("mWeChatToken is empty");
            Toast.makeText(mActivity, R.string.login_wechat_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Second WeChat step. It posts every field of the WeChat token, together with mWeChatAPIID, to
     * weChatWriteToken, and it continues to the profile fetch only when the server reports
     * success.
     */
    private void writeAccessToken() {
        if (mWeChatToken != null) {
            String updateUrl = GlobalFunction.globalAPIURL + "api/member/weChatWriteToken";
            Map<String, List<String>> postData = new HashMap<>();
            // Each form value is a one-item list because Ion's setBodyParameters takes a map of
            // name to list of values.
            postData.put("apid", Arrays.asList(mWeChatAPIID));

            postData.put("token", Arrays.asList(mWeChatToken.getAccess_token()));
            postData.put("rtoken", Arrays.asList(mWeChatToken.getRefresh_token()));
            postData.put("openid", Arrays.asList(mWeChatToken.getOpenid()));
            postData.put("unionid", Arrays.asList(mWeChatToken.getUnionid()));
            postData.put("expiresin", Arrays.asList(mWeChatToken.getExpires_in()));
            postData.put("scope", Arrays.asList(mWeChatToken.getScope()));
            postData.put("code", Arrays.asList(mWeChatToken.getCode()));

            Logger.d("Param mWeChatAPIID = " + mWeChatAPIID);

            Ion.with(this)
                    .load(updateUrl)
                    .setBodyParameters(postData)
                    .as(new TypeToken<ValidateSMSCodeResult>() {
                    })
                    .setCallback(new FutureCallback<ValidateSMSCodeResult>() {
                        @Override
                        public void onCompleted(Exception e, ValidateSMSCodeResult result) {
                            if (result != null && result.getSuccess()) {
                                Logger.d("writeAccessToken result success");
                                Logger.d("writeAccessToken data = " + result.getData());
                                Logger.d("resultData = " + result.getData());
                                // The chain advances only from this callback, so a failed token
                                // write stops the sign-in with just a log line.
                                getWeChatUserInfo();  // step 2: get weChat user info
                            } else {
                                Logger.d("writeAccessToken result failed");
                            }
                        }
                    });
        } else {
            Logger.d("mWeChatToken is empty");
        }
    }

    /**
     * Handles the WeChat auth reply. It exchanges the authorization code for an access token at
     * the WeChat OAuth endpoint and keeps the code on the token object for the later server write.
     */
    private void getAccessToken(WeChatResp resp) {
        Logger.d("weChatResp = " + resp);

        final String code = resp.getCode();
        Logger.d("errorCode = " + resp.getErrCode());
        String postURL = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code";
        Ion.with(this)
                .load(postURL)
                .as(new TypeToken<WeChatToken>() {
                })
                .setCallback(new FutureCallback<WeChatToken>() {
                    @Override
                    public void onCompleted(Exception e, WeChatToken result) {
                        // An errcode of 0 is treated as success. Otherwise the toast shows
                        // WeChat's errmsg, or a generic WeChat error string when the reply could
                        // not be parsed.
                        if (result != null && result.getErrcode() == 0) {
                            mWeChatToken = result;
                            // The token reply itself does not carry the code, so it is attached
                            // here; writeAccessToken then sends it as the "code" field.
                            mWeChatToken.setCode(code);
                            Logger.d("tokenResult NO error");
                            Logger.d("tokenResult openid =" + mWeChatToken.getOpenid());
                            Logger.d("tokenResult unionid =" + mWeChatToken.getUnionid());
                            Logger.d("tokenResult scope =" + mWeChatToken.getScope());
                            Logger.d("Original mWeChatAPIID =" + mWeChatAPIID);
                            writeAccessToken(); // store the user's access token on the server
                        } else {
                            Logger.d("tokenResult HAS error");
                            Toast.makeText(mActivity, result != null ? result.getErrmsg() : getString(R.string.login_wechat_error), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Keeps the activity reference
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Many methods cast this reference to LoginActivity, so the fragment relies on being
        // hosted by one.
        mActivity = activity;
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d("onStop called...");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The tracker is created in onCreateView. Stopping it here keeps its callback from
        // touching views that have been destroyed.
        if (fbTokenTracker != null) {
            fbTokenTracker.stopTracking();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the screen. The order matters: views are bound first, the EventBus subscription
        // is set up for WeChat replies, the mobile prefix defaults are set, the Facebook button
        // and tracker are prepared, saved registration input is restored, and the listeners are
        // attached before the tab is selected.
        View view = inflater.inflate(R.layout.fragment_user_login, container, false);
        thisView = view;
        // Starts in mobile-phone registration mode each time the view is created; the email and
        // social paths change it later.
        mRegMode = 0; // set default to mobile phone registration method
        setHasOptionsMenu(true);
        // ButterKnife must bind before any @BindView field is touched; every view access below
        // depends on it.
        ButterKnife.bind(this, view);

        // Paired with the unregister in onDestroy; onEventMainThread receives the WeChatResp
        // events only while this subscription is in place.
        EventBus.getDefault().register(this);


        regToWx();

        // Language Config
        LanguageLocaleUtil.localeLanguage(mActivity, PrefUtil.getStringPreference(mActivity, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));

        // Captured once here; changing the language later does not update mLangType for the SMS
        // messages or the prefix dropdown.
        mLangType = LangUtils.getSystemLanguage(getContext());

        // apply the default mobile prefix
        mCurMobilePrefix = "+852";
        mCurMobilePrefixCountryCode = "HK";
        // mProgressbar is not yet created the first time this runs, so the prefix fetch shows no
        // spinner on first view creation.
        getMobilePrefixData(); // get all related mobile prefix data


        mFBLoginButton = (LoginButton) view.findViewById(R.id.fb_login_button);

        // The Facebook SDK tracker starts tracking when it is constructed. A token changing to
        // null means a Facebook logout, which brings back the full registration form with the
        // login fields.
        fbTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                // isAdded guards against callbacks that arrive while the fragment is detached,
                // when getString and the cast views could fail.
                if (currentAccessToken == null && isAdded()) {
                    layoutReg.setVisibility(View.VISIBLE);
                    ((LoginActivity) mActivity).setIsLogin(false);
                    rgLogin.check(R.id.rb_reg);

                    preparePrivacyText();
                    showLoginInput();
                    showAllRegInput();
                }
            }
        };

        mProgressbar = CustomProgressBar.CustomProgressBar(mActivity, "", false);
        // Checked before the group listener is attached, so this does not run the listener.
        rbLogin.setChecked(true);

        // Sets the login layout directly, because RadioGroup.check on the already-checked login
        // button below does not call the listener.
        llLogin.setVisibility(View.VISIBLE);
        layoutReg.setVisibility(View.GONE);

        prepareFBLogin();


        // LoginActivity keeps the seven email-registration values set by the register button, in
        // the order email, password, confirm, first name, last name, birthday, sex. They are
        // restored here when the user returns to this page.
        if (((LoginActivity) mActivity).getRegisterParam() != null && ((LoginActivity) mActivity).getRegisterParam().length == 7) {
            String[] value = ((LoginActivity) mActivity).getRegisterParam();
            etMail.setText(value[0]);
            etPassword.setText(value[1]);
            etConfirmPassword.setText(value[2]);
            etFirstname.setText(value[3]);
            etLasttname.setText(value[4]);
            etBirth.setText(value[5]);
            String sex = getString(R.string.account_gender_male);
            // Turns the stored API sex value back into display text: "female" and "unknown" map to
            // their strings, an empty value gives an empty field, and anything else shows as male.
            if (value[6].equals("female"))
                sex = getString(R.string.account_gender_female);
            if (value[6].equals("unknown"))
                sex = getString(R.string.account_gender_unknown);
            if (value[6].isEmpty())
                sex = "";
            etSex.setText(sex);

            // Restores the choice kept in the static flag, because a new checkbox instance starts
            // unchecked.
            mCheckPrivacy.setChecked(mIsPrivacyChecked);
        }

        // The listeners keep the static flags in sync so that the next view instance can restore
        // the checkbox.
        mCheckPrivacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIsPrivacyChecked = isChecked;
            }
        });

        mCheckPrivacySMS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIsPrivacyCheckedSMS = isChecked;
            }
        });

        // Switching tabs changes which layouts are visible and tells LoginActivity which mode is
        // current, which decides the tab chosen when this view is rebuilt.
        rgLogin.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int i) {
                switch (i) {
                    case R.id.rb_login:
                        llLogin.setVisibility(View.VISIBLE);
                        layoutReg.setVisibility(View.GONE);
                        ((LoginActivity) mActivity).setIsLogin(true);
                        break;
                    // The registration tab shows the full form (svReg) for Facebook or WeChat
                    // sign-ups and the SMS form otherwise. svReg is hidden first so that only one
                    // of the two stays visible.
                    case R.id.rb_reg:
                        llLogin.setVisibility(View.GONE);
                        svReg.setVisibility(View.GONE);
                        layoutReg.setVisibility(View.VISIBLE);
                        // Facebook is checked before WeChat, so a Facebook session wins when both
                        // apply.
                        if (GlobalFunction.isFBLoggedIn()) {
                            layoutSMS.setVisibility(View.GONE);
                            svReg.setVisibility(View.VISIBLE);
                        } else if (mUseWeChatToRegister) {
                            layoutSMS.setVisibility(View.GONE);
                            svReg.setVisibility(View.VISIBLE);
                        } else {
                            layoutSMS.setVisibility(View.VISIBLE);
                            svReg.setVisibility(View.GONE);
                        }
                        ((LoginActivity) mActivity).setIsLogin(false);
                        break;
                }
            }
        });

        // Restores the tab that LoginActivity last recorded; this check is what fires the listener
        // above when the registration tab is wanted.
        if (((LoginActivity) mActivity).isLogin())
            rgLogin.check(R.id.rb_login);
        else
            rgLogin.check(R.id.rb_reg);

        // A Facebook session without an app login means the user still has to finish signing in.
        // The profile is requested (its callback tries a social login), and meanwhile the
        // registration form with only the privacy checkbox is shown.
        if (!checkLogin() && GlobalFunction.isFBLoggedIn()) {
            FBUserRequest.makeUserRequest(new FBGetUserCallback(this).getCallback());
            preparePrivacyText();
            hideLoginInput();
            showOnlyPrivacyCheckbox();
            layoutSMS.setVisibility(View.GONE);
            svReg.setVisibility(View.VISIBLE);
            rgLogin.check(R.id.rb_reg);
        }

        // The free-plan info is fetched once per LoginActivity and cached there. The privacy link
        // needs its disclaimer texts and does nothing until they are present.
        if (((LoginActivity) mActivity).getFreePlanInfoResult() == null) {
            mProgressbar.show();
            Ion.with(mActivity)
                    .load(GlobalFunction.globalAPIURL + "api/member/freePlanInfo")
                    .as(new TypeToken<FreePlanInfoResult>() {
                    })
                    .setCallback(new FutureCallback<FreePlanInfoResult>() {
                        @Override
                        public void onCompleted(Exception e, FreePlanInfoResult result) {
                            CustomProgressBar.closeProgress(mProgressbar);
                            // Only a successful reply is cached, so a failure leaves the cache
                            // empty and the request runs again the next time the view is created.
                            if (result != null && result.isSuccess())
                                ((LoginActivity) mActivity).setFreePlanInfoResult(result);
                            // The network error toast depends only on the exception, independent
                            // of whether a result was parsed.
                            if (e != null) {
                                String netError = getString(R.string.general_check_wifi_connected);
                                Toast.makeText(mActivity, netError, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }
        // Runs unconditionally so that both privacy checkboxes have their text and link even when
        // no branch above set them.
        preparePrivacyText();

        // Attached last, after the login fields are bound and their visibility is settled.
        setupUsernamesFocusListeners();

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button opens MainActivity; the item still goes to super, so the
        // framework can process it as well.
        if (id == android.R.id.home) {
            Intent intent = new Intent(mActivity, MainActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("unused")
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // The picker's month is zero-based, so year 1990, month 0, day 5 becomes "1990-01-05".
        String date = String.format("%4d-%02d-%02d", year, month + 1, day);
        Calendar c = Calendar.getInstance();
        // The picker's year range ends at the current year, so only the current year needs the
        // month and day checks. For example, on 10 March a pick of 15 March fails the day test and
        // shows the future-date toast, and the field keeps its old value.
        if (year == c.get(Calendar.YEAR)) {
            if (month > c.get(Calendar.MONTH)) {
                Toast.makeText(mActivity, getString(R.string.general_cant_pick_future_date), Toast.LENGTH_LONG).show();
                return;
            } else if (month == c.get(Calendar.MONTH)) {
                if (day > c.get(Calendar.DAY_OF_MONTH)) {
                    Toast.makeText(mActivity, getString(R.string.general_cant_pick_future_date), Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
        etBirth.setText(date);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching releases the WeChat API created by regToWx.
        if (wechatAPI != null) {
            wechatAPI.detach();
        }


        // The receiver is unregistered only if one was set, since unregistering a receiver that
        // was never registered throws.
        if (mBroadcastReceiver != null) {
            mActivity.unregisterReceiver(mBroadcastReceiver);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the saved language again each time the fragment resumes, so strings loaded after
        // a language change elsewhere use the chosen locale.
        LanguageLocaleUtil.localeLanguage(mActivity, PrefUtil.getStringPreference(mActivity, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
    }


    @OnClick({R.id.et_birth, R.id.et_sex, R.id.tv_forget_pw, R.id.bnWeChatLogin, R.id.bn_login, R.id.bn_reg, R.id.tv_useEmailForRegistration, R.id.tv_useSMSForRegistration, R.id.mobile_number_login_prefix, R.id.mobile_number_register_prefix})
    public void onClick(View v) {
        // Endpoint for password login by email or mobile; the Facebook branch replaces it with
        // loginSocial.
        String url = GlobalFunction.globalAPIURL + "api/member/loginEmailMobile";

        switch (v.getId()) {
            case R.id.bnWeChatLogin:
                // regToWx runs again before each WeChat attempt, so the WeChat API is registered
                // even after an earlier detach.
                regToWx();
                loginWeChat();
                break;
            case R.id.bn_login:
                // With a Facebook session, the login button logs in socially instead of by
                // password. A fresh profile request starts, whose callback posts loginSocial
                // again. The post below uses the profile fields from the previous callback, which
                // are still null if none has arrived yet.
                if (GlobalFunction.isFBLoggedIn()) {
                    FBUserRequest.makeUserRequest(new FBGetUserCallback(this).getCallback());

                    url = GlobalFunction.globalAPIURL + "api/member/loginSocial";
                    Ion.with(mActivity)
                            .load(url)
                            .setBodyParameter("social_id", fbProfId)
                            .setBodyParameter("channel", "Facebook")
                            .setBodyParameter("email", fbProfEmail)
                            .setBodyParameter("platform", "android")
                            .setBodyParameter("udid", Settings.Secure.getString(mActivity.getContentResolver(),
                                    Settings.Secure.ANDROID_ID))
                            .setBodyParameter("token", PrefUtil.getStringPreference(mActivity, "PREF_FCM_TOKEN", ""))
                            .as(new TypeToken<LoginResult>() {
                            })
                            .setCallback(new FutureCallback<LoginResult>() {
                                @Override
                                public void onCompleted(Exception e, LoginResult result) {
                                    handleLoginResult(result, true);
                                }
                            });
                } else {
                    // Both the username and the password must be non-empty; otherwise the toast
                    // shows the required-field hint that preparePrivacyText puts in registerRule.
                    if (!TextUtils.isEmpty(fdtEmail.getText()) && !TextUtils.isEmpty(fdtPassword.getText())) {
                        if (NetUtils.isOnline(mActivity)) {
                            if (mProgressbar != null)
                                mProgressbar.show();

                            // TextUtilis.checkUsernameFormat sorts the username into 1 for email,
                            // 0 for mobile or any other value for invalid; each case sends a
                            // different "method" value or shows the format hint.
                            final String userName = fdtEmail.getText().toString();
                            final String password = fdtPassword.getText().toString();
                            final String curDeviceId = Settings.Secure.getString(mActivity.getContentResolver(),
                                    Settings.Secure.ANDROID_ID);

                            // The Android ID is sent as "udid" with the FCM token from
                            // preferences, so the server can tie the session to this device.
                            final String _udid = curDeviceId;

                            // Check if the input is email or mobile phone number
                            // 0: mobile, 1: email, 2: N/A
                            mUsernameType = TextUtilis.checkUsernameFormat(userName);

                            // Login via email
                            if (mUsernameType == 1) {
                                Ion.with(mActivity)
                                        .load(url)
                                        .setBodyParameter("username", userName)
                                        .setBodyParameter("password", password)
                                        .setBodyParameter("platform", "android")
                                        .setBodyParameter("udid", _udid)
                                        .setBodyParameter("method", "email")
                                        .setBodyParameter("token", PrefUtil.getStringPreference(mActivity, "PREF_FCM_TOKEN", ""))
                                        .as(new TypeToken<LoginResult>() {
                                        })
                                        .setCallback(new FutureCallback<LoginResult>() {
                                            @Override
                                            public void onCompleted(Exception e, LoginResult result) {
                                                handleLoginResult(result, false);
                                            }
                                        });
                            } else if (mUsernameType == 0) // Login via mobile phone number
                            {
                                // A mobile login prepends the number code taken from the prefix
                                // label. If the label yields "+852" and the user typed "91234567",
                                // the username sent is that code followed by the digits.
                                String apiMobilePrefix = txtLoginMobilePrefix.getText().toString();

                                String mobileNumber = TextUtilis.extractMobilePrefix(apiMobilePrefix) + userName;

                                Ion.with(mActivity)
                                        .load(url)
                                        .setBodyParameter("username", mobileNumber)
                                        .setBodyParameter("password", password)
                                        .setBodyParameter("platform", "android")
                                        .setBodyParameter("udid", _udid)
                                        .setBodyParameter("method", "mobile")
                                        .setBodyParameter("token", PrefUtil.getStringPreference(mActivity, "PREF_FCM_TOKEN", ""))
                                        .as(new TypeToken<LoginResult>() {
                                        })
                                        .setCallback(new FutureCallback<LoginResult>() {
                                            @Override
                                            public void onCompleted(Exception e, LoginResult result) {
                                                handleLoginResult(result, false);
                                            }
                                        });
                            } else { // mUsernameType is not email and also not mobile phone number
                                // Invalid format: the progress bar shown above is left for
                                // handleLoginResult to close, and that handler is not reached in
                                // this branch.
                                Toast.makeText(mActivity, registerRule.getText(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(mActivity, getString(R.string.general_check_wifi_connected), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mActivity, registerRule.getText(), Toast.LENGTH_LONG).show();
                    }
                }
                break;

            // Before anything else, the register button demands the privacy checkbox that belongs
            // to the current mode: the SMS one for mode 0, and the main one for modes 1 and 2. A
            // missing tick returns early with a toast.
            case R.id.bn_reg:
                // Privacy not checked
                if (mRegMode == 1 && !mCheckPrivacy.isChecked()) {
                    Toast.makeText(mActivity, getString(R.string.account_pls_agreed_privacy_policy), Toast.LENGTH_LONG).show();
                    return;
                } else if (mRegMode == 0 && !mCheckPrivacySMS.isChecked()) {
                    Toast.makeText(mActivity, getString(R.string.account_pls_agreed_privacy_policy), Toast.LENGTH_LONG).show();
                    return;
                } else if (mRegMode == 2 && !mCheckPrivacy.isChecked()) {
                    Toast.makeText(mActivity, getString(R.string.account_pls_agreed_privacy_policy), Toast.LENGTH_LONG).show();
                    return;
                }

                // Registration via FB or WeChat
                if (GlobalFunction.isFBLoggedIn() || mUseWeChatToRegister) {
                    // The social branch checks the main checkbox again, because a Facebook session
                    // can be active while mRegMode is 0 and the SMS checkbox was the one checked
                    // above.
                    if (!mCheckPrivacy.isChecked()) {
                        Toast.makeText(mActivity, getString(R.string.account_pls_agreed_privacy_policy), Toast.LENGTH_LONG).show();
                    }
                    // Registration via WeChat
                    else if (mUseWeChatToRegister) {
                        final HashMap<String, String> regMapData = new HashMap<>();
                        String hashedEmail = "";
                        try {
                            // The synthetic email is made from the SHA-256 of the current time in
                            // seconds. If hashing throws, the email is built without the hash
                            // part.
                            hashedEmail = HashGeneratorUtils.generateSHA256(String.valueOf(System.currentTimeMillis() / 1000));
                            Logger.d("hashEmail : " + hashedEmail);
                        } catch (HashGenerationException e) {
                            Logger.d("HashGenerationException : " + e.getLocalizedMessage());
                        }
                        // This made-up address fills the email field that registration expects;
                        // WeChat does not supply an email address here.
                        wechatEmail = "wechat_" + hashedEmail + "@mail.example";
                        regMapData.put("email", wechatEmail);
                        regMapData.put("password", "");
                        regMapData.put("confirmPassword", "");

                        if (mWeChatUserInfo != null) {
                            wechatFirstName = mWeChatUserInfo.getNickname();
                            regMapData.put("apiID", mWeChatAPIID);
                        }
                        regMapData.put("firstname", wechatFirstName);
                        regMapData.put("lastname", wechatLastName);
                        regMapData.put("openID", mWeChatUserInfo.getOpenid());
                        regMapData.put("unionID", mWeChatUserInfo.getUnionid());
                        regMapData.put("city", mWeChatUserInfo.getCity());
                        regMapData.put("province", mWeChatUserInfo.getProvince());
                        regMapData.put("country", mWeChatUserInfo.getCountry());
                        regMapData.put("headimgurl", mWeChatUserInfo.getHeadimgurl());

                        // unionid is preferred as the social id because it is the same across apps
                        // of one WeChat account holder; openid is used when unionid is null.
                        String socialID = mWeChatUserInfo.getUnionid() != null ? mWeChatUserInfo.getUnionid() : mWeChatUserInfo.getOpenid();
                        regMapData.put("socialId", socialID);

                        // A WeChat sex value of 1 maps to "male" and every other value, including
                        // 0, to "female". The date of birth is fixed because no birthday is
                        // collected on this path.
                        int weChatGender = mWeChatUserInfo.getSex();
                        regMapData.put("dateOfBirth", "1800-01-01");
                        regMapData.put("sex", weChatGender == 1 ? "male" : "female");

                        ((LoginActivity) mActivity).setRegisterParamMap(regMapData);
                        ((LoginActivity) mActivity).setRegChannel("social_wechat");
                        ((LoginActivity) mActivity).changeContent(LoginActivity.PAGE_USER_REGISTER_PLAN, null);
                    }
                    // Registration via FB
                    else {
                        // The Facebook sign-up sends the profile values filled by
                        // onCompleted(FBUser), with an empty password, a fixed birthday and sex
                        // "unknown". The plan page reads the map from LoginActivity.
                        final HashMap<String, String> regMapData = new HashMap<>();
                        regMapData.put("email", fbProfEmail);
                        regMapData.put("password", "");
                        regMapData.put("confirmPassword", "");
                        regMapData.put("firstname", fbProfFirstName);
                        regMapData.put("lastname", fbProfLastName);
                        regMapData.put("socialId", fbProfId);
                        regMapData.put("dateOfBirth", "1800-01-01");
                        regMapData.put("sex", "unknown");

                        ((LoginActivity) mActivity).setRegisterParamMap(regMapData);
                        ((LoginActivity) mActivity).setRegChannel("social_fb");
                        ((LoginActivity) mActivity).changeContent(LoginActivity.PAGE_USER_REGISTER_PLAN, null);
                    }
                }
                // Registration via mobile and VCode
                else {
                    // Account Registration via Mobile Phone
                    if (mRegMode == 0) {
                        // checkSMSData shows its own toasts for password problems, so a failure
                        // here can show two toasts in a row.
                        if (checkSMSData()) {
                            final String rawMobileNum = etMobileSMS.getText().toString();
                            final String pw = etPasswordSMS.getText().toString();
                            // The register label text is parsed into a map whose "NumCode" and
                            // "CountryCode" entries replace the current prefix and country, so the
                            // text on the label wins over earlier state.
                            Map mobilePrefixResult = TextUtilis.extractMobilePrefixAndShortcode(txtRegisterMobilePrefix.getText().toString());

                            String apiMobilePrefixNum = (String) mobilePrefixResult.get("NumCode");
                            String apiMobilePrefixCountry = (String) mobilePrefixResult.get("CountryCode");

                            // use the info from the dropdown
                            mCurMobilePrefix = apiMobilePrefixNum; // apply from the dropdown
                            mCurMobilePrefixCountryCode = apiMobilePrefixCountry; // apply from the dropdown

                            Logger.d("mCurMobilePrefix = " + mCurMobilePrefix);
                            Logger.d("mCurMobilePrefixCountryCode = " + mCurMobilePrefixCountryCode);

                            Logger.d("apiMobilePrefixNum = " + apiMobilePrefixNum);
                            Logger.d("apiMobilePrefixCountry = " + apiMobilePrefixCountry);

                            String mobileNumber = rawMobileNum;

                            final String channel = "Android";
                            final String channelType = "MobilePhone";

                            Logger.d("mobileNumber = " + mobileNumber);
                            Logger.d("channel = " + channel);
                            Logger.d("channelType = " + channelType);
                            Logger.d("codePrefix = " + mCurMobilePrefix);
                            Logger.d("countryCode = " + mCurMobilePrefixCountryCode);
                            Logger.d("udid = " + Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID));
                            Logger.d("token = " + PrefUtil.getStringPreference(mActivity, "PREF_FCM_TOKEN", ""));

                            // Stored before the request so that the SMS verification page can read
                            // the prefix even though this request has not finished.
                            Prefs.putString("UserMobilePrefixNumCode", mCurMobilePrefix);

                            Ion.with(mActivity)
                                    .load(GlobalFunction.globalAPIURL + "api/member/registerGetSMSCode")
                                    .setBodyParameter("mobileNumber", mobileNumber)
                                    .setBodyParameter("password", pw)
                                    .setBodyParameter("channel", channel)
                                    .setBodyParameter("channelType", channelType)
                                    .setBodyParameter("codePrefix", mCurMobilePrefix)
                                    .setBodyParameter("countryCode", mCurMobilePrefixCountryCode)
                                    .setBodyParameter("udid", Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID))
                                    .setBodyParameter("token", PrefUtil.getStringPreference(mActivity, "PREF_FCM_TOKEN", ""))
                                    .as(new TypeToken<GetSMSCodeResult>() {
                                    })
                                    .setCallback(new FutureCallback<GetSMSCodeResult>() {

                                        @Override
                                        public void onCompleted(Exception e, GetSMSCodeResult result) {
                                            // A transport exception shows a generic API error
                                            // toast; only a parsed reply reaches
                                            // handleGetSMSCodeResult.
                                            if (e != null) {
                                                String apiMsg = getString(R.string.account_register_sms_code_api_error);
                                                Toast.makeText(mActivity, apiMsg, Toast.LENGTH_LONG).show();
                                            } else {
                                                handleGetSMSCodeResult(result);
                                            }
                                        }
                                    });
                        } else
                            Toast.makeText(mActivity, getString(R.string.account_register_wrong_input_format), Toast.LENGTH_LONG).show();

                    } else if (mRegMode == 1) {  // Account Registration via normal Email
                        // checkData validates every field and also the privacy tick, showing a
                        // specific toast on the first failure.
                        if (checkData()) {
                            final String email = etMail.getText().toString();
                            final String pw = etPassword.getText().toString();
                            final String cpw = etConfirmPassword.getText().toString();
                            final String fn = etFirstname.getText().toString();
                            final String ln = etLasttname.getText().toString();
                            final String bd = etBirth.getText().toString();
                            String sexText = etSex.getText().toString();
                            // Maps the displayed sex text to the API value. Later assignments
                            // override earlier ones, so an unknown text gives "unknown", an empty
                            // field gives "", and any other text that is not the female string
                            // becomes "male".
                            String sex = sexText.equals(getString(R.string.account_gender_female)) ? "female" : "male";
                            sex = sexText.equals(getString(R.string.account_gender_unknown)) ? "unknown" : sex;
                            sex = sexText.isEmpty() ? "" : sex;
                            ((LoginActivity) mActivity).setRegisterParam(new String[]{email, pw, cpw, fn, ln, bd, sex});
                            ((LoginActivity) mActivity).changeContent(LoginActivity.PAGE_USER_REGISTER_PLAN, null);
                        } else {
                            Toast.makeText(mActivity, getString(R.string.account_register_wrong_input_format), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mActivity, getString(R.string.account_register_incorrect_channel), Toast.LENGTH_LONG).show();
                    }
                }
                break;


            case R.id.tv_useEmailForRegistration:
                llLogin.setVisibility(View.GONE);
                layoutSMS.setVisibility(View.GONE);
                svReg.setVisibility(View.VISIBLE);
                // Switches the registration to the email form; mRegMode 1 makes bn_reg use
                // checkData and the main privacy checkbox.
                mRegMode = 1;
                break;
            case R.id.tv_useSMSForRegistration:
                llLogin.setVisibility(View.GONE);
                layoutSMS.setVisibility(View.VISIBLE);
                svReg.setVisibility(View.GONE);
                // Returns to the SMS form; mRegMode 0 makes bn_reg use checkSMSData and the SMS
                // privacy checkbox.
                mRegMode = 0;
                break;
            case R.id.et_birth:
                Calendar cal = Calendar.getInstance();
                // The picker opens on today's date, and its selection comes back through
                // onDateSet.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(UserLoginFragment.this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setAccentColor(getResources().getColor(R.color.mdtp_accent_color));
                // Years from 1700 up to the current year can be picked, which onDateSet relies on
                // when it checks only the current year for future dates.
                datePickerDialog.setYearRange(1700, cal.get(Calendar.YEAR));
                datePickerDialog.show(((AppCompatActivity) mActivity).getSupportFragmentManager(), DATEPICKER_TAG);
                break;
            case R.id.et_sex:
                new MaterialDialog.Builder(mActivity)
                        .title(R.string.general_choose_sex)
                        .items(R.array.menu_sex)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // The text of the chosen item is stored as is; the register button
                                // maps it back to "female", "unknown" or "male".
                                etSex.setText(text);
                            }
                        })
                        .show();
                break;
            case R.id.tv_forget_pw:
                Intent intent = new Intent(mActivity, ForgetPWActivity.class);
                startActivity(intent);
                break;

            case R.id.mobile_number_login_prefix:
                commonBuildDropdownMobilePrefix("login");
                break;

            case R.id.mobile_number_register_prefix:
                commonBuildDropdownMobilePrefix("register");
                break;
        }
    }

    /**
     * Public hook so that callers outside this class can close the shared progress bar.
     */
    public void closeProgress() {
        CustomProgressBar.closeProgress(mProgressbar);
    }

    /**
     * Last step of a successful password or Facebook login. It stores the legal disclaimer for the
     * current language and shows the welcome dialog; pressing OK marks the user as logged in,
     * refreshes the menu and opens MainActivity.
     */
    public void handleSystemParamResult(GetSystemParmaResult mSystemParam) {
        CustomProgressBar.closeProgress(mProgressbar);
        boolean retSuccess = false;
        // isAdded guards getString and getContext, which need an attached fragment when the reply
        // arrives late.
        if (mSystemParam != null && isAdded()) {
            String retMessage = "";
            retSuccess = mSystemParam.getSuccess();
            if (retSuccess) {
                int langType = LangUtils.getSystemLanguage(getContext());
                // Language codes: 1 selects Traditional Chinese, 2 Simplified Chinese and 0
                // English. Any other value leaves the message empty.
                if (langType == 1) {
                    retMessage = mSystemParam.getResult().getLegalDisclaimerTw();
                } else if (langType == 2) {
                    retMessage = mSystemParam.getResult().getLegalDisclaimerCn();
                } else if (langType == 0) {
                    retMessage = mSystemParam.getResult().getLegalDisclaimerEn();
                }

                Prefs.putString("legalDisclaimer", retMessage);

                final NiftyDialogBuilder dialogBuilder = CustomDialog.showDialog(mActivity);

                dialogBuilder
                        .withTitle(getString(R.string.account_login))
                        .withMessage(loginMessage)
                        .withButton1Text(getString(R.string.general_ok))
                        .isCancelableOnTouchOutside(false)
                        .setButton1Click(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // login_status is written again here, and the guest session id is
                                // cleared, so that checkLogin and other screens see a logged-in
                                // user.
                                Prefs.putBoolean("login_status", true);
                                Prefs.putString("GUEST_MODE_SESSION_ID", "");
                                try {
                                    Logger.d("bnLogin clicked no exception");
                                    // UpdateMenu(true) on RxBus tells subscribers to redraw menus
                                    // for the logged-in state.
                                    RxBus.getDefault().send(new UpdateMenu(true));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                dialogBuilder.dismiss();

                                Intent intent = new Intent(mActivity, MainActivity.class);
                                startActivity(intent);

                            }
                        })
                        .show();
            } else {
                // On failure, the server's localized message is shown instead of the dialog.
                retMessage = "";
                int langType = LangUtils.getSystemLanguage(getContext());
                if (langType == 1) {
                    retMessage = mSystemParam.getMessage().getTw();
                } else if (langType == 2) {
                    retMessage = mSystemParam.getMessage().getCn();
                } else if (langType == 0) {
                    retMessage = mSystemParam.getMessage().getEn();
                }
                Toast.makeText(mActivity, retMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles the reply to registerGetSMSCode. Success opens the SMS verification page. Error code
     * "2" also opens that page, for a number that is already pending. Code "1" tries a password
     * login with the entered number. Any other failure shows the server's message and clears the
     * SMS inputs.
     */
    public void handleGetSMSCodeResult(GetSMSCodeResult result) {
        if (result != null) {
            Boolean retSuccess = result.getSuccess();
            String retMessage = "";
            String retErrorCode = "";
            String retUserID = "";

            // The localized message and the "data" and "user" entries come from the message
            // object; if it is null, all three stay empty and the failure branch falls through to
            // the toast.
            MessageSMSCodeResult mResultMsg = result.getMessage();

            if (mResultMsg != null) {
                mResultMsg = result.getMessage();

                int langType = mLangType;

                if (langType == 1) {
                    retMessage = mResultMsg.getTw();
                } else if (langType == 2) {
                    retMessage = mResultMsg.getCn();
                } else if (langType == 0) {
                    retMessage = mResultMsg.getEn();
                }

                retErrorCode = mResultMsg.getData(); // get Error Code/Mobile Exists Status from API
                retUserID = mResultMsg.getUser();    // get User ID back from API
            }

            if (!retSuccess) {
                Logger.d("retSuccess == false");

                // Error code 2: go to the verification screen
                if (retErrorCode != null && retErrorCode.equalsIgnoreCase("2")) {
                    // Code 2 saves the user id, the prefix, the country and the raw number in
                    // Prefs for the verification page before switching to it.
                    Logger.d("retErrorCode = 2");
                    Prefs.putString("UserDBID", retUserID);
                    Prefs.putString("UserMobilePrefixNumCode", mCurMobilePrefix);
                    Prefs.putString("UserMobilePrefixCountryCode", mCurMobilePrefixCountryCode);
                    Prefs.putString("UserMobileKey", etMobileSMS.getText().toString());

                    ((LoginActivity) mActivity).changeContent(LoginActivity.PAGE_USER_REGISTER_SMS, null, mCurMobilePrefix, mCurMobilePrefixCountryCode);
                }
                // Error code 1: try to log in with the entered mobile number and password
                else if (retErrorCode != null && retErrorCode.equalsIgnoreCase("1")) {
                    String url = GlobalFunction.globalAPIURL + "api/member/loginEmailMobile";

                    // The login username is the current prefix followed by the typed number. With
                    // the default "+852" and "91234567", it becomes "+85291234567".
                    final String userName = mCurMobilePrefix + etMobileSMS.getText().toString();
                    final String password = etPasswordSMS.getText().toString();
                    final String curDeviceId = Settings.Secure.getString(mActivity.getContentResolver(),
                            Settings.Secure.ANDROID_ID);

                    final String _udid = curDeviceId;

                    Ion.with(mActivity)
                            .load(url)
                            .setBodyParameter("username", userName)
                            .setBodyParameter("password", password)
                            .setBodyParameter("platform", "android")
                            .setBodyParameter("udid", _udid)
                            .setBodyParameter("method", "mobile")
                            .setBodyParameter("token", PrefUtil.getStringPreference(mActivity, "PREF_FCM_TOKEN", ""))
                            .as(new TypeToken<LoginResult>() {
                            })
                            .setCallback(new FutureCallback<LoginResult>() {
                                @Override
                                public void onCompleted(Exception e, LoginResult result) {
                                    handleLoginResult(result, false);
                                }
                            });


                } else {
                    Logger.d("retErrorCode =/= 2");

                    // Shows the server's message, then clears both SMS fields so the user starts
                    // again.
                    Toast.makeText(mActivity, retMessage, Toast.LENGTH_LONG).show();

                    // Reset input fields for mobile registration
                    etMobileSMS.setText("");
                    etPasswordSMS.setText("");
                }


            } else {
                Logger.d("retSuccess == true");
                String userDBID = "";

                // The user id is taken from the top-level data of a successful reply, not from the
                // message object used on failure.
                if (result.getData() != null)
                    userDBID = result.getData();

                Prefs.putString("UserDBID", userDBID);
                Prefs.putString("UserMobileKey", etMobileSMS.getText().toString());
                Logger.d("retUserID = " + userDBID);

                ((LoginActivity) mActivity).changeContent(LoginActivity.PAGE_USER_REGISTER_SMS, null, mCurMobilePrefix, mCurMobilePrefixCountryCode);
            }
        }
    }

    /**
     * Handles every password and social login reply. On success it saves the user id, token and
     * login status, then asks GetSystemParma for the language's meta keys; handleSystemParamResult
     * then shows the dialog. On failure it shows the localized message. A failed social login with
     * status "1" is switched into registration instead.
     */
    public void handleLoginResult(LoginResult result, boolean isSocial) {
        String url = GlobalFunction.globalAPIURL + "api/basic/GetSystemParma";

        // The spinner closes before anything else, so every reply, including a null one, ends the
        // loading state.
        CustomProgressBar.closeProgress(mProgressbar);
        if (result != null && isAdded()) {
            String[] metaKey = null;
            boolean retSuccess = result.getSuccess();

            if (retSuccess) {
                int langType = LangUtils.getSystemLanguage(getContext());

                // The language picks both the success message and the string array of meta keys.
                // For a language code outside 0 to 2, metaKey stays null and no system parameters
                // are requested.
                if (langType == 1) {
                    loginMessage = result.getMessage().getTw();
                    metaKey = WorshipApplication.getLocaleResources(getContext()).getStringArray(R.array.meta_tw);
                } else if (langType == 2) {
                    loginMessage = result.getMessage().getCn();
                    metaKey = WorshipApplication.getLocaleResources(getContext()).getStringArray(R.array.meta_Cn);
                } else if (langType == 0) {
                    loginMessage = result.getMessage().getEn();
                    metaKey = WorshipApplication.getLocaleResources(getContext()).getStringArray(R.array.meta_En);
                }

                // The session is stored before the dialog appears, so login_status is already true
                // while the system parameters are still loading.
                Prefs.putInt("user_id", result.getUserId());
                Prefs.putString("user_token", result.getToken());
                Prefs.putBoolean("login_status", true);
                Prefs.putString("GUEST_MODE_SESSION_ID", "");

                if (metaKey != null) {
                    Logger.d("metaKey != null");
                    List<String> postData = new ArrayList<String>();

                    for (String string : metaKey) {
                        postData.add(string);
                    }

                    // The keys are sent under the array-style name "metaKey[]", one form value for
                    // each array entry.
                    Map<String, List<String>> formData = new HashMap<String, List<String>>();
                    formData.put("metaKey[]", postData);

                    Ion.with(mActivity)
                            .load(url)
                            .setBodyParameters(formData)
                            .as(new TypeToken<GetSystemParmaResult>() {
                            })
                            .setCallback(new FutureCallback<GetSystemParmaResult>() {
                                @Override
                                public void onCompleted(Exception e, GetSystemParmaResult result) {
                                    handleSystemParamResult(result);
                                }
                            });
                }
            } else {
                Logger.d("data NOT successful");
                String retMessage = "";

                // Only social logins check the status field; a password login failure just shows
                // the message.
                if (isSocial) {
                    int langType = LangUtils.getSystemLanguage(getContext());

                    if (result.getMessage() != null) {
                        if (langType == 1) {
                            retMessage = result.getMessage().getTw();
                        } else if (langType == 2) {
                            retMessage = result.getMessage().getCn();
                        } else if (langType == 0) {
                            retMessage = result.getMessage().getEn();
                        }
                    }

                    // Status "1" on a social login means the account was not found. The user is
                    // moved to the registration tab with only the privacy checkbox, and mRegMode
                    // is set to 1.
                    if (result.getStatus() != null) {
                        if (result.getStatus().equals("1")) {
                            Toast.makeText(mActivity, retMessage, Toast.LENGTH_LONG).show();
                            llLogin.setVisibility(View.GONE);

                            ((ViewGroup) svReg.getParent()).setVisibility(View.VISIBLE);
                            ((LoginActivity) mActivity).setIsLogin(false);
                            rgLogin.check(R.id.rb_reg);

                            preparePrivacyText();
                            showOnlyPrivacyCheckbox();
                            hideLoginInput();

                            layoutSMS.setVisibility(View.GONE);
                            svReg.setVisibility(View.VISIBLE);

                            // Mode 1 is set here even though this is a Facebook sign-up; bn_reg
                            // still takes the social branch because the Facebook session is
                            // checked first.
                            mRegMode = 1;
                        } else {
                            Toast.makeText(mActivity, retMessage, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mActivity, retMessage, Toast.LENGTH_LONG).show();
                    }

                } else {
                    int langType = LangUtils.getSystemLanguage(getContext());

                    if (langType == 1) {
                        retMessage = result.getMessage().getTw();
                    } else if (langType == 2) {
                        retMessage = result.getMessage().getCn();
                    } else if (langType == 0) {
                        retMessage = result.getMessage().getEn();
                    }

                    Toast.makeText(mActivity, retMessage, Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Exposes the prefix chosen in the dropdown or parsed at registration, starting as "+852".
     */
    public String getMyCountryPrefix() {
        return mCurMobilePrefix;
    }

    public String getMyCountryCode() {
        return mCurMobilePrefixCountryCode;
    }

    /**
     * Replaces the dropdown list only when the reply succeeded and has data. Otherwise the list
     * keeps the seeded Hong Kong entry, so the dropdown always has at least that entry.
     */
    private void handleGetMobilePrefixListResult(GetMobilePrefixResult result) {
        if (result != null) {
            if (result.getSuccess()) {
                if (result.getData() != null) {
                    listMobilePrefix = result.getData();
                    return;
                }
            }
        }
    }

    /**
     * Validates the SMS registration form: the number must be classed as mobile (0), and the
     * password must be 6 to 10 characters long and pass CommonUtils.isLegalPassword. It returns
     * false on the first failure; only password failures show their own toast.
     */
    private boolean checkSMSData() {
        boolean checkResult = false;
        String mobileNumber = etMobileSMS.getText().toString();
        String pw = etPasswordSMS.getText().toString();


        // the input must be a mobile phone number
        int validatedResult = TextUtilis.checkUsernameFormat(mobileNumber);
        // An email address or invalid text returns false without a toast here; the caller then
        // shows the wrong-format toast.
        if (validatedResult != 0)
            return false;

        // Both bounds are inclusive: 5 characters fails, while 6 and 10 pass length and go on to
        // the character check.
        if (pw.length() >= 6 && pw.length() <= 10) {
            if (CommonUtils.isLegalPassword(pw)) {
                checkResult = true;
            } else {
                // Listed in the toast so that the user sees which symbols are accepted; the string
                // is formatted into the message resource.
                String legalCharacter = "<>@!#$%^&*()_+[]{}?:;|'\\\"\\\\,./~`-=";
                Toast.makeText(mActivity, getString(R.string.account_password_must_fulfill, legalCharacter), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mActivity, getString(R.string.account_hint_password_sms).replace("*", ""), Toast.LENGTH_LONG).show();
        }

        return checkResult;
    }

    /**
     * Validates the email registration form in order: required fields, an "@" in the email,
     * password length, allowed characters, matching confirmation, then the privacy tick. The first
     * failure shows its toast and returns false.
     */
    private boolean checkData() {
        String fn = etFirstname.getText().toString();
        String ln = etLasttname.getText().toString();
        String pw = etPassword.getText().toString();
        String cpw = etConfirmPassword.getText().toString();
        String email = etMail.getText().toString();


        // The birthday and sex are not required; only these five fields are checked for emptiness.
        if (fn.isEmpty() || ln.isEmpty() || pw.isEmpty() || cpw.isEmpty() || email.isEmpty()) {
            Toast.makeText(mActivity, getString(R.string.account_pls_input_star_column), Toast.LENGTH_SHORT).show();
            return false;
        }

        // The only email check is the presence of "@", so "a@b" passes.
        if (!email.contains("@")) {
            Toast.makeText(mActivity, getString(R.string.account_pls_input_correct_email_format), Toast.LENGTH_SHORT).show();
            return false;
        }

        // Same 6 to 10 inclusive range as the SMS form, with the hint string's asterisks removed
        // for the toast.
        if (pw.length() < 6 || pw.length() > 10) {
            Toast.makeText(mActivity, getString(R.string.account_hint_password).replace("*", ""), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!CommonUtils.isLegalPassword(pw)) {
            String legalCharacter = "<>@!#$%^&*()_+[]{}?:;|'\\\"\\\\,./~`-=";
            Toast.makeText(mActivity, getString(R.string.account_password_must_fulfill, legalCharacter), Toast.LENGTH_SHORT).show();
            return false;
        }

        // Compared after the character check, so a mismatched confirmation is reported only for an
        // otherwise valid password.
        if (!pw.equals(cpw)) {
            Toast.makeText(mActivity, getString(R.string.account_password_error_different), Toast.LENGTH_SHORT).show();
            return false;
        }

        // Repeats the privacy check made before calling this method.
        if (!mCheckPrivacy.isChecked()) {
            Toast.makeText(mActivity, getString(R.string.account_pls_agreed_privacy_policy), Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Sets up the Facebook login button with the email permission. It registers a callback that
     * fetches the user's profile on success, and the profile then leads into onCompleted(FBUser).
     */
    private void prepareFBLogin() {
        mCallbackManager = CallbackManager.Factory.create();
        mFBLoginButton.setReadPermissions(Arrays.asList(FB_PERMISSION));
        // Attaching the fragment makes the login result arrive in this fragment's
        // onActivityResult, which forwards it to mCallbackManager.
        mFBLoginButton.setFragment(this);

        mFBLoginButton.registerCallback(mCallbackManager, new FacebookCallback<com.facebook.login.LoginResult>() {
            @Override
            public void onSuccess(com.facebook.login.LoginResult loginResult) {
                mFBSuccess = true;
                // The profile request replies through IGetUserResponse.onCompleted, which performs
                // the social login.
                FBUserRequest.makeUserRequest(new FBGetUserCallback(UserLoginFragment.this).getCallback());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook SDK needs this forwarding to call the success, cancel or error callbacks
        // registered in prepareFBLogin.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if(!NetUtils.isOnline(mActivity))
            Toast.makeText(mActivity,  getString(R.string.account_social_fb_connection_error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCompleted(FBUser user) {
        // A null user means the profile request failed; a connection error toast is shown and
        // nothing is stored.
        if (user == null) {
            Toast.makeText(mActivity,  getString(R.string.account_social_fb_connection_error), Toast.LENGTH_LONG).show();
            return;
        }
        // only proceed if the user is logged in with Facebook
        if (GlobalFunction.isFBLoggedIn()) {
            // These fields are reused later by the login button's Facebook path and by Facebook
            // registration, so they must be filled before those run.
            fbProfEmail = user.getEmail();
            fbProfPermission = user.getPermissions();
            fbProfName = user.getName();
            fbProfFirstName = user.getFirstName();
            fbProfLastName = user.getLastName();
            fbProfId = user.getId();

            final String curDeviceId = Settings.Secure.getString(mActivity.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            String url = GlobalFunction.globalAPIURL + "api/member/loginSocial";
            Ion.with(mActivity)
                    .load(url)
                    .setBodyParameter("social_id", fbProfId)
                    .setBodyParameter("channel", "Facebook")
                    .setBodyParameter("email", fbProfEmail)
                    .setBodyParameter("platform", "android")
                    .setBodyParameter("udid", curDeviceId)
                    .setBodyParameter("token", PrefUtil.getStringPreference(mActivity, "PREF_FCM_TOKEN", ""))
                    .as(new TypeToken<LoginResult>() {
                    })
                    .setCallback(new FutureCallback<LoginResult>() {
                        @Override
                        public void onCompleted(Exception e, LoginResult result) {
                            handleLoginResult(result, true);
                        }
                    });
        }
    }

    /**
     * Reads the stored login flag that handleLoginResult and the welcome dialogs set; it is false
     * when nothing is stored.
     */
    private boolean checkLogin() {
        return Prefs.getBoolean("login_status", false);
    }

    /**
     * Hides every child of the registration field container, then shows the last child again. The
     * last child is assumed to hold the privacy checkbox.
     */
    private void showOnlyPrivacyCheckbox() {
        int children = mLinearLayoutPrivacy.getChildCount();
        for (int i = 0; i < children; i++) {
            mLinearLayoutPrivacy.getChildAt(i).setVisibility(View.GONE);
        }
        // The guard avoids getChildAt(-1) on an empty container.
        if (children > 0) {
            mLinearLayoutPrivacy.getChildAt(children - 1).setVisibility(View.VISIBLE); //only show the LAST element
        }
    }

    /**
     * Undoes showOnlyPrivacyCheckbox by making every child visible again.
     */
    private void showAllRegInput() {
        int children = mLinearLayoutPrivacy.getChildCount();
        for (int i = 0; i < children; i++) {
            mLinearLayoutPrivacy.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the privacy sentence for both checkboxes: an optional Facebook or WeChat disclaimer,
     * the "read and agreed" text, then a clickable policy link that opens the localized register
     * disclaimer.
     */
    private void preparePrivacyText() {
        String str_agreed = getString(R.string.account_i_have_read_and_agreed);
        String str_privacy = getString(R.string.account_privacy_policy);

        String str_fbRegistration = getString(R.string.account_social_fb_registration_disclaimer);
        String str_wechatRegistration = getString(R.string.account_social_wechat_registration_disclaimer);

        // The disclaimer comes first in the text, so the link's start offset below must add its
        // length.
        SpannableString displayString;

        // Registration with FB
        if (GlobalFunction.isFBLoggedIn())
            displayString = new SpannableString(str_fbRegistration + str_agreed + str_privacy);
        // Registration with WeChat
        else if (mUseWeChatToRegister)
            displayString = new SpannableString(str_wechatRegistration + str_agreed + str_privacy);
            // Registration with email or VCode
        else
            displayString = new SpannableString(str_agreed + str_privacy);


        ClickableSpan myClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                int langType = LangUtils.getSystemLanguage(getContext());
                // Without cached free-plan info there is no disclaimer text, so the click does
                // nothing.
                if (((LoginActivity) mActivity).getFreePlanInfoResult() == null)
                    return;

                if (langType == 1) {
                    CustomDialog.showPrivacyDialog(mActivity, ((LoginActivity) mActivity).getFreePlanInfoResult().getRegisterDisclaimerTw());
                } else if (langType == 2) {
                    CustomDialog.showPrivacyDialog(mActivity, ((LoginActivity) mActivity).getFreePlanInfoResult().getRegisterDisclaimerCn());
                } else if (langType == 0) {
                    CustomDialog.showPrivacyDialog(mActivity, ((LoginActivity) mActivity).getFreePlanInfoResult().getRegisterDisclaimerEn());
                }
            }
        };

        // Start of the link: with no social sign-up it is the agreed text's length. If the agreed
        // text is 10 characters and the Facebook disclaimer is 20, the link starts at 30.
        int start;
        if (GlobalFunction.isFBLoggedIn())
            start = str_agreed.length() + str_fbRegistration.length();
        else if (!mUseWeChatToRegister)
            start = str_agreed.length();
        else
            start = str_agreed.length() + str_wechatRegistration.length();

        // The link covers exactly the policy text. For example, a 6-character policy starting at
        // 30 spans 30 to 36, the end of the string.
        int end = start + str_privacy.length();
        displayString.setSpan(myClickableSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Colours the whole sentence, from 0 to the link's end, in the default foreground colour.
        displayString.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.bbDefaultForegroundColor)), 0, start + str_privacy.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // LinkMovementMethod is required for the ClickableSpan to receive taps.
        mCheckPrivacyText.setMovementMethod(LinkMovementMethod.getInstance());
        mCheckPrivacyText.setText(displayString);
        registerRule.setText(getString(R.string.account_pls_input_star_column));

        mCheckPrivacyTextSMS.setMovementMethod(LinkMovementMethod.getInstance());
        mCheckPrivacyTextSMS.setText(displayString);
        registerRuleSMS.setText(getString(R.string.account_pls_input_star_column));
    }

    /**
     * Hides the parents of the email and password fields, so their labels and containers disappear
     * too.
     */
    private void hideLoginInput() {
        ((ViewGroup) fdtEmail.getParent()).setVisibility(View.GONE);
        ((ViewGroup) fdtPassword.getParent()).setVisibility(View.GONE);
    }

    /**
     * Shows the login field containers again, as the Facebook logout handler requires.
     */
    private void showLoginInput() {
        ((ViewGroup) fdtEmail.getParent()).setVisibility(View.VISIBLE);
        ((ViewGroup) fdtPassword.getParent()).setVisibility(View.VISIBLE);
    }

    /**
     * Seeds the dropdown with Hong Kong and then asks the server for the full list. Without a
     * network connection it shows a warning dialog and keeps only the seeded entry.
     */
    private void getMobilePrefixData() {
        MobilePrefixItem item = new MobilePrefixItem();

        // set the default (Hong Kong) to the dropdown list first
        item.setCountryCode("+852");
        // The seeded entry carries names for all three languages, so
        // commonBuildDropdownMobilePrefix can label it in any of them.
        item.setNameCn("中国香港");
        item.setNameZh("中國香港");
        item.setNameEn("Hong Kong");
        item.setShortCode("HK");

        listMobilePrefix.add(item);

        // The request is a POST with no body; its reply replaces the list through
        // handleGetMobilePrefixListResult.
        if (NetworkUtils.isNetworkConnectedOrConnecting(getActivity())) {

            if (mProgressbar != null) {
                mProgressbar.show();
            }

            Ion.with(mActivity)
                    .load("POST", GlobalFunction.globalAPIURL + "api/basic/getMobilePrefix")
                    .as(new TypeToken<GetMobilePrefixResult>() {
                    })
                    .setCallback(new FutureCallback<GetMobilePrefixResult>() {
                        @Override
                        public void onCompleted(Exception e, GetMobilePrefixResult result) {
                            // The spinner closes after the list is handled, whatever the outcome.
                            handleGetMobilePrefixListResult(result);

                            CustomProgressBar.closeProgress(mProgressbar);
                        }
                    });
        } else {
            NetworkUtils.showNetworkWarningDialog(getActivity());
        }
    }

    /**
     * When the username field loses focus, its text is classed again. Email hides the login prefix
     * label, mobile shows it, and an invalid format leaves it as it was.
     */
    private void setupUsernamesFocusListeners() {
        fdtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (fdtEmail.getText() != null) {
                        int validatedResult = TextUtilis.checkUsernameFormat(fdtEmail.getText().toString());

                        if (validatedResult == 1)
                            // email
                            txtLoginMobilePrefix.setVisibility(View.GONE);

                        else if (validatedResult == 0) {
                            // mobile
                            txtLoginMobilePrefix.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });


    }

    /**
     * Builds and shows the prefix picker for either the login or the registration label. Any mode
     * other than "register" is treated as login. The chosen item updates the current prefix, the
     * country and the matching label.
     */
    private void commonBuildDropdownMobilePrefix(String mode) {
        // login, register (default)

        if (mode != "register")
            mode = "login";

        // The display list is built in the same order as listMobilePrefix, so the picked index
        // "which" selects the matching item.
        List<String> displayList = new ArrayList<>();

        for (MobilePrefixItem item : listMobilePrefix) {
            String dropDownItemName = "";

            // Names follow mLangType: 1 uses the Traditional Chinese name, 2 the Simplified one,
            // and anything else the English one.
            if (mLangType == 1)
                dropDownItemName = item.getNameZh();

            else if (mLangType == 2)
                dropDownItemName = item.getNameCn();

            else
                dropDownItemName = item.getNameEn();

            // A dropdown entry looks like "+852 (Hong Kong)" when English is used.
            displayList.add(item.getCountryCode() + " (" + dropDownItemName + ")");
        }

        if (mode == "login") {
            dialogLoginMobilePrefix = new MaterialDialog.Builder(mActivity)
                    .title(R.string.general_choose_mobile_number_prefix).items(displayList)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                            MobilePrefixItem item = listMobilePrefix.get(which);
                            // The label shows the code and short code, for example "+852 (HK)";
                            // the registration click later parses this text back into the number
                            // and country codes.
                            String newDropDownString = item.getCountryCode() + " (" + item.getShortCode() + ")";
                            mCurMobilePrefix = item.getCountryCode();
                            mCurMobilePrefixCountryCode = item.getShortCode();
                            txtLoginMobilePrefix.setText(newDropDownString);
                        }
                    });

            dialogLoginMobilePrefix.show();
        } else {
            dialogRegisterMobilePrefix = new MaterialDialog.Builder(mActivity)
                    .title(R.string.general_choose_mobile_number_prefix).items(displayList)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                            MobilePrefixItem item = listMobilePrefix.get(which);
                            String newDropDownString = item.getCountryCode() + " (" + item.getShortCode() + ")";
                            mCurMobilePrefix = item.getCountryCode();
                            mCurMobilePrefixCountryCode = item.getShortCode();

                            txtRegisterMobilePrefix.setText(newDropDownString);
                        }
                    });

            dialogRegisterMobilePrefix.show();
        }
    }


    /**
     * EventBus subscriber for WeChat replies posted elsewhere in the app. It receives them only
     * between the register in onCreateView and the unregister in onDestroy.
     */
    @Subscribe
    public void onEventMainThread(WeChatResp res) {
        Logger.d("Eventbus return type:" + res.getType());
        // Only auth replies continue the WeChat sign-in chain, with getAccessToken as the next
        // step; other reply types are only logged.
        if (res.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            getAccessToken(res);
        }
    }


}
