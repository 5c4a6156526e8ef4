/*
 * Shows the free-plan terms during sign-up and then submits the registration. onCreateView reads
 * the FreePlanInfoResult held by the host LoginActivity and turns its flags and limits into rows
 * for PaymentDetailAdapter. It also shows the disclaimer for the system language, or returns to
 * PAGE_USER_LOGIN when there is no data. The two buttons record the free-plan choice on the
 * activity ("Y" only once the adapter's checkbox is ticked, "N" always) and call registerAccount,
 * which posts one of three request shapes chosen by mRegChannel. Every request ends in
 * handleURegisterResult, which closes the progress HUD, shows the server message and writes login
 * state to Prefs. The host must be a LoginActivity, since every activity call goes through that
 * cast.
 */
package com.pelmevio.iveneration.views.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.adapter.PaymentDetailAdapter;
import com.pelmevio.iveneration.events.UpdateMenu;
import com.pelmevio.iveneration.models.login.FreePlanInfo;
import com.pelmevio.iveneration.models.login.FreePlanInfoResult;
import com.pelmevio.iveneration.models.login.RegResult;
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.pelmevio.iveneration.utilis.RxBus;
import com.pelmevio.iveneration.views.activities.LoginActivity;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserRegisterPlanFragment extends Fragment {

    /**
     * Argument key read in onCreateView; the two USER_INFO keys name the first body fields of the
     * mobile-phone request.
     */
    private static final String KEY_REG_CHANNEL = "regChannel";
    private static final String USER_INFO_LIST_BODY_PARAM_KEY = "user";
    private static final String USER_INFO_LIST_BODY_PARAM_KEY_2 = "regMethod";

    @BindView(R.id.fragment_user_registerplan_list)
    RecyclerView mListView;
    @BindView(R.id.fragment_user_registerplan_need)
    TextView mReceive;
    @BindView(R.id.fragment_user_registerplan_free)
    TextView mDisclaimer;

    /**
     * Set in onAttach and used as the Context for Ion, toasts and dialogs; it is cast to
     * LoginActivity for all shared registration state.
     */
    private Activity mActivity;

    /**
     * Mirrors the adapter's checkbox and gates the "need" button; it starts false, so the free
     * plan cannot be taken before the box is ticked.
     */
    private boolean mIsPrivacyCheck = false;

    private PaymentDetailAdapter mAdapter;

    private boolean fromSocialChannel = false;

    /**
     * Created once in onCreateView, shown by registerAccount and closed by handleURegisterResult.
     */
    private KProgressHUD mProgressbar;

    private int userId;
    private String token;
    /**
     * Copied from the activity; it picks the endpoint suffix, the request body and the
     * post-success steps. Null or any other value falls through to the email/password request.
     */
    private String mRegChannel;

    @Override
    public void onAttach(Activity activity) {
        // onAttach runs before onCreateView, so mActivity is set by the time the view code casts
        // it.
        super.onAttach(activity);

        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_registerplan, container, false);
        // Binding must happen before mListView, mReceive or mDisclaimer are touched below.
        ButterKnife.bind(this, view);

        // Needed so the toolbar home item reaches onOptionsItemSelected.
        setHasOptionsMenu(true);

        String regChannel = getArguments() != null ? getArguments().getString(KEY_REG_CHANNEL) : "";

        if ("social".equals(regChannel)) {
            fromSocialChannel = true;
        }

        mRegChannel = ((LoginActivity) mActivity).getRegChannel();
        Logger.d("regChannel = " + mRegChannel);

        // Defaults are -1 and "" when nothing has been stored yet.
        userId = Prefs.getInt("user_id", -1);
        token = Prefs.getString("user_token", "");

        // Built here but not shown; it appears only once a registration request starts.
        mProgressbar = CustomProgressBar.CustomProgressBar(mActivity, "", false);

        mAdapter = new PaymentDetailAdapter(mActivity);
        mListView.setLayoutManager(new LinearLayoutManager(mActivity));
        mListView.setAdapter(mAdapter);
        // Keeps three things in step on every toggle: the gating flag, the receive button's look,
        // and the adapter's own checked state.
        mAdapter.setOnCheckChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIsPrivacyCheck = isChecked;

                // Unchecked shows a flat grey rgb(170,170,170) background; checked restores the
                // blue selector drawable.
                if (!mIsPrivacyCheck)
                    mReceive.setBackgroundColor(Color.rgb(170, 170, 170));
                else
                    mReceive.setBackgroundResource(R.drawable.selector_primary_blue);

                if (mAdapter != null)
                    mAdapter.setChecked(mIsPrivacyCheck);
            }
        });

        // Null means the free-plan info never reached the activity, handled by the else branch
        // below.
        FreePlanInfoResult data = ((LoginActivity) mActivity).getFreePlanInfoResult();
        if (data != null) {
            FreePlanInfo freePlan = data.getFreePlan();

            // Row order is fixed: the basic row, then one row for each flag equal to 1, then four
            // count rows, cloud space and a last disclaimer row. With only the memorial and photo
            // flags set that gives 1 + 2 + 4 + 1 + 1 = 9 rows.
            List<PaymentDetailAdapter.PlanListItem> items = new ArrayList<>();

            items.add(new PaymentDetailAdapter.PlanListItem(getString(R.string.online_payment_purchase_basic),
                    getString(R.string.online_payment_purchase_basic_function)));

            if (freePlan.getHasMemorialPage() == 1)
                items.add(new PaymentDetailAdapter.PlanListItem(getString(R.string.my_ancestor_memorial_page)));

            if (freePlan.getHasPhotoPage() == 1)
                items.add(new PaymentDetailAdapter.PlanListItem(getString(R.string.online_payment_purchase_basic_photo_collection)));

            if (freePlan.getHasAudioPage() == 1)
                items.add(new PaymentDetailAdapter.PlanListItem(getString(R.string.online_payment_purchase_basic_audio_collection)));

            if (freePlan.getHasVideoPage() == 1)
                items.add(new PaymentDetailAdapter.PlanListItem(getString(R.string.online_payment_purchase_basic_video_collection)));

            if (freePlan.getHasCollectionPage() == 1)
                items.add(new PaymentDetailAdapter.PlanListItem(getString(R.string.my_ancestor_precepts)));

            if (freePlan.getHasLastWord() == 1)
                items.add(new PaymentDetailAdapter.PlanListItem(getString(R.string.my_ancestor_last_word)));

            if (freePlan.getHasMessageBoard() == 1)
                items.add(new PaymentDetailAdapter.PlanListItem(getString(R.string.my_ancestor_message_board)));

            if (freePlan.getHasWorshipEvent() == 1)
                items.add(new PaymentDetailAdapter.PlanListItem(getString(R.string.public_veneration)));

            if (freePlan.getHasWorship() == 1)
                items.add(new PaymentDetailAdapter.PlanListItem(getString(R.string.my_ancestor_ancestral_hall)));

            // Labels are the number concatenated with a unit string; a numberOfFamilyAdmin of 2
            // gives "2" followed by the person-unit text.
            items.add(new PaymentDetailAdapter.PlanListItem(freePlan.getNumberOfFamilyAdmin() + getString(R.string.online_payment_purchase_person_unit), getString(R.string.online_payment_purchase_family_admin)));
            items.add(new PaymentDetailAdapter.PlanListItem(freePlan.getNumberOfAncestor() + getString(R.string.online_payment_purchase_person_unit), getString(R.string.online_payment_purchase_ancestor)));
            items.add(new PaymentDetailAdapter.PlanListItem(freePlan.getNumberOfGeneration() + getString(R.string.online_payment_purchase_generation), getString(R.string.online_payment_purchase_family_tree)));

            items.add(new PaymentDetailAdapter.PlanListItem(freePlan.getNumberOfBasicUser() + getString(R.string.online_payment_purchase_person_unit), getString(R.string.online_payment_purchase_fellow_member)));

            // Storage is shown as a plain number plus "GB", for example 5 becomes "5GB".
            items.add(new PaymentDetailAdapter.PlanListItem(freePlan.getStorage() + "GB", getString(R.string.online_payment_purchase_cloud_space)));

            // Language code 1 pairs with the Tw texts, 2 with Cn and 0 with En. Any other value
            // leaves mDisclaimer unchanged and adds no "LAST" row.
            int currentLang = LangUtils.getSystemLanguage(getContext());
            if (currentLang == 1) {
                mDisclaimer.setText(data.getDisclaimerTw());
                // The free-plan disclaimer goes in as the final row under the fixed title "LAST",
                // in the same language as mDisclaimer.
                items.add(new PaymentDetailAdapter.PlanListItem("LAST", data.getDisclaimerFreePlanTw()));
            } else if (currentLang == 2) {
                mDisclaimer.setText(data.getDisclaimerCn());
                items.add(new PaymentDetailAdapter.PlanListItem("LAST", data.getDisclaimerFreePlanCn()));
            } else if (currentLang == 0) {
                mDisclaimer.setText(data.getDisclaimerEn());
                items.add(new PaymentDetailAdapter.PlanListItem("LAST", data.getDisclaimerFreePlanEn()));
            }

            mAdapter.setData(items);
        } else {
            // Without plan data the user gets a connection toast, the activity is marked not
            // logged in, and PAGE_USER_LOGIN is shown instead of this screen.
            Toast.makeText(mActivity, R.string.general_check_wifi_connected, Toast.LENGTH_LONG).show();

            ((LoginActivity) mActivity).setIsLogin(false);
            ((LoginActivity) mActivity).changeContent(LoginActivity.PAGE_USER_LOGIN, null);
        }

        return view;
    }

    @OnClick({R.id.fragment_user_registerplan_need, R.id.fragment_user_registerplan_not})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_user_registerplan_need:
                // Taking the free plan needs the terms checkbox; otherwise only a toast is shown
                // and no request is sent.
                if (mIsPrivacyCheck) {
                    ((LoginActivity) mActivity).setFreePlanStatus("Y");
                    registerAccount();
                } else
                    Toast.makeText(mActivity, getString(R.string.account_not_read_and_agreed_terms_and_condition), Toast.LENGTH_LONG).show();

                break;
            // Declining the plan skips the checkbox check and registers with "N".
            case R.id.fragment_user_registerplan_not:
                ((LoginActivity) mActivity).setFreePlanStatus("N");
                registerAccount();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back to PAGE_USER_LOGIN but still falls through to the superclass handler.
        if (item.getItemId() == android.R.id.home)
            ((LoginActivity) mActivity).changeContent(LoginActivity.PAGE_USER_LOGIN, null);

        return super.onOptionsItemSelected(item);
    }

    private void registerAccount() {

        // Base register endpoint. The mobile branch may post to a suffixed copy, while the email
        // branch always posts to this unsuffixed URL.
        String GLOBAL_API_URL = GlobalFunction.globalAPIURL + "api/member/register";

        String API_USER_REGISTER_FULL_PATH = GLOBAL_API_URL;

        if (mRegChannel != null) {
            if (mRegChannel.equalsIgnoreCase("social_fb") ||
                    mRegChannel.equalsIgnoreCase("social_wechat")) {
                Logger.d("Is from social channel");

                API_USER_REGISTER_FULL_PATH = API_USER_REGISTER_FULL_PATH + "Social";
            } else if (mRegChannel.equalsIgnoreCase("MobilePhone")) {
                Logger.d("Is from SMS");

                API_USER_REGISTER_FULL_PATH = API_USER_REGISTER_FULL_PATH + "SMS";
            }
        }

        // Show the progress indicator
        if (mProgressbar != null)
            mProgressbar.show();

        Logger.d("mRegChannel = " + (mRegChannel == null ? "" : mRegChannel));

        // True only for a non-null channel equal, ignoring case, to "social_wechat". It picks the
        // channelType value and adds the extra WeChat fields.
        Boolean mWeChatChecking = mRegChannel != null ? mRegChannel.equalsIgnoreCase("social_wechat") : false;

        // For social login
        if ((mRegChannel != null && mRegChannel.equalsIgnoreCase("social_fb")) || mWeChatChecking) {
            // Profile data collected by the activity for social sign-up; when it is null a toast
            // is shown and no request is sent.
            HashMap<String, String> paramMap = ((LoginActivity) mActivity).getRegisterParamMap();
            if (paramMap == null) {
                CustomProgressBar.closeProgress(mProgressbar);
                Toast.makeText(mActivity, "Invalid user information", Toast.LENGTH_LONG).show();
                return;
            }

            // Each missing key becomes "", so every body field below is always present in the
            // request.
            String email = (paramMap.get("email") != null) ? paramMap.get("email") : "";
            String firstname = (paramMap.get("firstname") != null) ? paramMap.get("firstname") : "";
            String lastname = (paramMap.get("lastname") != null) ? paramMap.get("lastname") : "";
            String dateOfBirth = (paramMap.get("dateOfBirth") != null) ? paramMap.get("dateOfBirth") : "";
            String gender = (paramMap.get("sex") != null) ? paramMap.get("sex") : "";
            String socialId = (paramMap.get("socialId") != null) ? paramMap.get("socialId") : "";

            String unionId = (paramMap.get("unionID") != null) ? paramMap.get("unionID") : "";
            String openId = (paramMap.get("openID") != null) ? paramMap.get("openID") : "";
            String apiId = (paramMap.get("apiID") != null) ? paramMap.get("apiID") : "";
            String city = (paramMap.get("city") != null) ? paramMap.get("city") : "";
            String province = (paramMap.get("province") != null) ? paramMap.get("province") : "";
            String country = (paramMap.get("country") != null) ? paramMap.get("country") : "";
            String headImgurl = (paramMap.get("headimgurl") != null) ? paramMap.get("headimgurl") : "";
            String privilege = (paramMap.get("privilege") != null) ? paramMap.get("privilege") : "";

            Logger.d("API to call :" + API_USER_REGISTER_FULL_PATH);

            // Each value is wrapped in a one-element list because setBodyParameters takes a
            // multi-valued map.
            Map<String, List<String>> apiParams = new HashMap<>();
            apiParams.put("channel", Arrays.asList("Android"));
            apiParams.put("channelType", Arrays.asList(mWeChatChecking ? "WeChat" : "Facebook"));
            apiParams.put("socialID", Arrays.asList(socialId));
            apiParams.put("email", Arrays.asList(email));
            apiParams.put("firstname", Arrays.asList(firstname));
            apiParams.put("lastname", Arrays.asList(lastname));
            apiParams.put("dateOfBirth", Arrays.asList(dateOfBirth));
            apiParams.put("gender", Arrays.asList(gender));
            // getFreePlanStatus returns the "Y" or "N" set in onClick just before this call.
            apiParams.put("getFreePlan", Arrays.asList(((LoginActivity) mActivity).getFreePlanStatus()));
            apiParams.put("lang", Arrays.asList(LangUtils.getCurrentLanguage(getContext())));

            if (mWeChatChecking) {
                apiParams.put("unionid", Arrays.asList(unionId));
                apiParams.put("openid", Arrays.asList(openId));
                apiParams.put("apiID", Arrays.asList(apiId));
                apiParams.put("city", Arrays.asList(city));
                apiParams.put("province", Arrays.asList(province));
                apiParams.put("country", Arrays.asList(country));
                apiParams.put("headimgurl", Arrays.asList(headImgurl));
                apiParams.put("privilege", Arrays.asList(privilege));
            }

            Logger.d("apiParams = " + apiParams);

            // The response is parsed as RegResult, and the exception argument is ignored. When the
            // request fails, result is null and handleURegisterResult only closes the HUD.
            Ion.with(mActivity)
                    .load(API_USER_REGISTER_FULL_PATH)
                    .setBodyParameters(apiParams)
                    .as(new TypeToken<RegResult>() {
                    })
                    .setCallback(new FutureCallback<RegResult>() {
                        @Override
                        public void onCompleted(Exception e, RegResult result) {
                            // Handle finish registeration result
                            handleURegisterResult(result);
                        }
                    });
        } else if ((mRegChannel != null) && mRegChannel.equalsIgnoreCase("MobilePhone")) {
            // Mobile phone reg method
            String userID = Prefs.getString("UserDBID", "");
            // Values stored in Prefs by earlier steps of the mobile flow. The number is sent as
            // prefix plus number, so "86" and "1380000" become "861380000".
            String mobileNumber = Prefs.getString("UserMobileKey", "");
            String prefixNumCode = Prefs.getString("UserMobilePrefixNumCode", "");
            // The SMS validation flag from the activity is sent as "1" or "0".
            String validationStatus = ((LoginActivity) mActivity).getIsValidatedSMSCode() ? "1" : "0";
            String freePlan = ((LoginActivity) mActivity).getFreePlanStatus();

            String lang = LangUtils.getCurrentLanguage(getContext());

            Logger.d("user = " + userID);
            Logger.d("regMethod = " + "MobilePhone");
            Logger.d("mobilePrefixNumCode = " + (prefixNumCode));
            Logger.d("mobileNumber = " + mobileNumber);
            Logger.d("validationStatus = " + (validationStatus));
            Logger.d("getFreePlan = " + freePlan);
            Logger.d("lang = " + lang);

            Ion.with(mActivity)
                    .load(API_USER_REGISTER_FULL_PATH)
                    .setBodyParameter(USER_INFO_LIST_BODY_PARAM_KEY, userID)
                    .setBodyParameter(USER_INFO_LIST_BODY_PARAM_KEY_2, "MobilePhone")
                    .setBodyParameter("mobileNumber", prefixNumCode + mobileNumber)
                    .setBodyParameter("validationStatus", validationStatus)
                    .setBodyParameter("getFreePlan", freePlan)
                    .setBodyParameter("lang", lang)
                    .as(new TypeToken<RegResult>() {
                    })
                    .setCallback(new FutureCallback<RegResult>() {
                        @Override
                        public void onCompleted(Exception e, RegResult result) {
                            // Handle finish registeration result
                            handleURegisterResult(result);
                        }
                    });
        } else {
            // Positional array from the activity: indexes 0 to 6 are email, password,
            // confirmation, first name, last name, date of birth and gender. It must hold at least
            // seven entries.
            String[] registerData = ((LoginActivity) mActivity).getRegisterParam();

            String email = registerData[0];
            String password = registerData[1];
            String confirmPassword = registerData[2];
            String firstname = registerData[3];
            String lastname = registerData[4];
            String dateOfBirth = registerData[5];
            String gender = registerData[6];

            Ion.with(mActivity)
                    .load(GLOBAL_API_URL)
                    .setBodyParameter("email", email)
                    .setBodyParameter("password", password)
                    .setBodyParameter("confirmPassword", confirmPassword)
                    .setBodyParameter("firstname", firstname)
                    .setBodyParameter("lastname", lastname)
                    .setBodyParameter("dateOfBirth", dateOfBirth)
                    .setBodyParameter("gender", gender)
                    .setBodyParameter("getFreePlan", ((LoginActivity) mActivity).getFreePlanStatus())
                    .setBodyParameter("lang", LangUtils.getCurrentLanguage(getContext()))
                    .setBodyParameter("channel", "Android")
                    .as(new TypeToken<RegResult>() {
                    })
                    .setCallback(new FutureCallback<RegResult>() {
                        @Override
                        public void onCompleted(Exception e, RegResult result) {
                            // Handle finish registeration result
                            handleURegisterResult(result);
                        }
                    });
        }
    }

    /**
     * Called from every request callback. The HUD is closed first whatever the outcome, and a null
     * result is told as an API error.
     */
    public void handleURegisterResult(RegResult result) {

        CustomProgressBar.closeProgress(mProgressbar);

        if (result != null) {
            if (result.getSuccess()) {
                String errorMsg = "";
                // Picks the server message matching the system language, using the same 1/2/0
                // pairing as the disclaimer; any other code leaves it "".
                int currentLang = LangUtils.getSystemLanguage(mActivity);
                if (currentLang == 1) {
                    errorMsg = result.getMessage().getTw();
                } else if (currentLang == 2) {
                    errorMsg = result.getMessage().getCn();
                } else if (currentLang == 0) {
                    errorMsg = result.getMessage().getEn();
                }

                // Mobile registrations show a local success string instead of the server text.
                if ((mRegChannel != null) && mRegChannel.equalsIgnoreCase("MobilePhone"))
                    errorMsg = mActivity.getString(R.string.account_register_sms_successful);

                Logger.d("message = " + errorMsg);
                Logger.d("data = " + result);

                // The user ID comes back as a string; when it is absent -1 is used, and that value
                // is what the social branch stores as user_id.
                int returnID = result.getUserID() != null ? Integer.parseInt(result.getUserID()) : -1;
                Logger.d("returnID = " + returnID);

                final NiftyDialogBuilder dialogBuilder = CustomDialog.showDialog(mActivity);
                // Final copy so the anonymous click listener below can read it.
                final int finalReturnID = returnID;
                dialogBuilder
                        .withTitle(mActivity.getString(R.string.account_register))
                        .withMessage(errorMsg)
                        .withButton1Text(mActivity.getString(R.string.general_ok))
                        .isCancelableOnTouchOutside(false)
                        .setButton1Click(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Social sign-up: marks the user logged in, clears the guest
                                // session, stores the returned ID, tells listeners to refresh the
                                // menu through RxBus, and closes the login activity.
                                if ((mRegChannel != null) && ((mRegChannel.equalsIgnoreCase("social_fb")) ||
                                        mRegChannel.equalsIgnoreCase("social_wechat"))) {
                                    Logger.d("API_MOBILE_REG_CHANNEL = FB");

                                    Prefs.putBoolean("login_status", true);
                                    Prefs.putString("GUEST_MODE_SESSION_ID", "");
                                    Prefs.putInt("user_id", finalReturnID);

                                    RxBus.getDefault().send(new UpdateMenu(true));

                                    dialogBuilder.dismiss();
                                    mActivity.finish();
                                } else if ((mRegChannel != null) && mRegChannel.equalsIgnoreCase("MobilePhone")) {

                                    Logger.d("API_MOBILE_REG_CHANNEL = SMS");

                                    // Mobile sign-up uses the ID saved earlier in Prefs rather
                                    // than the one in the response. It copies the FCM token into
                                    // user_token and clears UserDBID and UserMobileKey once they
                                    // have been consumed.
                                    String strUserID = Prefs.getString("UserDBID", "");

                                    if (strUserID != null) {
                                        Logger.d("userID = " + strUserID);
                                        int userID = Integer.parseInt(strUserID);
                                        Logger.d("userDBID = " + (userID));
                                        Prefs.putInt("user_id", userID);
                                        Prefs.putBoolean("login_status", true);
                                        Prefs.putString("GUEST_MODE_SESSION_ID", "");
                                        Prefs.putString("user_token", PrefUtil.getStringPreference(mActivity, "PREF_FCM_TOKEN", ""));

                                        Prefs.putString("UserDBID", "");
                                        Prefs.putString("UserMobileKey", "");
                                        ((LoginActivity) mActivity).setIsLogin(true);

                                        RxBus.getDefault().send(new UpdateMenu(true));

                                        dialogBuilder.dismiss();
                                        mActivity.finish();
                                    }
                                } else {
                                    // Email sign-up writes no login state to Prefs; it only flags
                                    // the activity as logged in and returns to PAGE_USER_LOGIN.
                                    dialogBuilder.dismiss();
                                    ((LoginActivity) mActivity).setIsLogin(true);
                                    ((LoginActivity) mActivity).changeContent(LoginActivity.PAGE_USER_LOGIN, null);
                                }
                            }
                        }).show();
            } else {
                // On failure a missing message or an unmatched language leaves the toast text
                // empty. The user is then sent back to PAGE_USER_LOGIN as not logged in.
                String errorDescription = "";
                int currentLang = LangUtils.getSystemLanguage(mActivity);
                if (result.getMessage() != null) {
                    if (currentLang == 1) {
                        errorDescription = result.getMessage().getTw();
                    } else if (currentLang == 2) {
                        errorDescription = result.getMessage().getCn();
                    } else if (currentLang == 0) {
                        errorDescription = result.getMessage().getEn();
                    }
                }

                Toast.makeText(mActivity, errorDescription, Toast.LENGTH_SHORT).show();

                ((LoginActivity) mActivity).setIsLogin(false);
                ((LoginActivity) mActivity).changeContent(LoginActivity.PAGE_USER_LOGIN, null);
            }
        } else {
            Toast.makeText(mActivity, mActivity.getString(R.string.general_api_result_error), Toast.LENGTH_SHORT).show();
        }
    }
}
