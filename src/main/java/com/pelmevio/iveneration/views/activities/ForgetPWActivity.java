/*
 * Lets a user start a password reset either by email or by mobile number with a chosen dialing
 * prefix. On every resume, onResume adds a built-in Hong Kong prefix entry and, when online,
 * replaces the list with the server's prefixes. Tapping the prefix label builds a dialog from that
 * list, and the pick is stored in mCurMobilePrefix. Tapping the login button sends input
 * containing "@" to the email reset endpoint and any other input, with the current prefix, to the
 * SMS-code endpoint. A successful SMS request passes the number and prefix from the server's reply
 * to ForgetPWSmsActivity, which finishes the reset.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.MaterialDialog;
import com.andreabaccega.widget.FormEditText;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.CommonResult;
import com.pelmevio.iveneration.models.basic.GetMobilePrefixResult;
import com.pelmevio.iveneration.models.basic.MobilePrefixItem;
import com.pelmevio.iveneration.models.member.ForgetPassSmsResult;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.NetUtils;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

/*
* ForgetPWActivity
* */

public class ForgetPWActivity extends MyBaseAppCompatActivity {

    private Context mContext;
    /**
     * Shared by the prefix fetch and both reset requests: it is shown before a request starts and
     * handed to the completion handling afterwards.
     */
    private KProgressHUD mProgressbar;

    /*UI elements*/
    @BindView(R.id.fdt_email)
    FormEditText fdtEmail;

    /**
     * Shows the chosen prefix; its click listener is attached by hand in onCreate, because the
     * generated binding only wires the login button.
     */
    @BindView(R.id.mobile_number_login_prefix)
    TextView loginPrefix;

    /**
     * Source for the prefix dialog: dialog row n maps back to element n here, so the two must keep
     * the same order.
     */
    private List<MobilePrefixItem> listMobilePrefix = new ArrayList<>();
    /**
     * Starts as +852 in onCreate and is sent as codePrefix on the SMS request; only a dialog
     * selection changes it.
     */
    private String mCurMobilePrefix;
    private String mCurMobilePrefixCountryCode;
    private MaterialDialog.Builder dialogForgetMobilePrefix;
    /**
     * Read once in onCreate; it picks which localized name the dialog shows for each prefix.
     */
    private int mLangType;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if(WorshipApplication.IS_TABLET)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //change language dynamically
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(ForgetPWActivity.this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));

        // The locale call above must come before inflation so the layout's strings use the stored
        // language.
        setContentView(R.layout.activity_forget_pw);

        // Binding needs the inflated layout, so it must follow setContentView; after it, fdtEmail
        // and loginPrefix are non-null.
        ButterKnife.bind(this);


        mLangType = LangUtils.getSystemLanguage(this);
        // Matches the built-in Hong Kong entry added in getMobilePrefixData, so the default is a
        // valid choice before any server list arrives.
        mCurMobilePrefix = "+852";
        mCurMobilePrefixCountryCode = "HK";

        loginPrefix.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                commonBuildDropdownMobilePrefix();
            }
        });


        mContext = this;
        mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);

        //Activity action bar set up
        GlobalFunction.setupActionBar(ForgetPWActivity.this, getString(R.string.account_forget_password));

    }

    /**
     * Resets the list to a built-in Hong Kong entry so the dialog has one choice offline, then,
     * if online, asks the server for the full list. The request is asynchronous, so until its
     * callback runs the dialog shows only the local entry.
     */
    private void getMobilePrefixData() {
        listMobilePrefix.clear();
        MobilePrefixItem itemPrefix = new MobilePrefixItem();
        itemPrefix.setCountryCode("+852");
        itemPrefix.setNameCn("中国香港");
        itemPrefix.setNameZh("中國香港");
        itemPrefix.setNameEn("Hong Kong");
        itemPrefix.setShortCode("HK");
        listMobilePrefix.add(itemPrefix);


        if (NetUtils.isOnline(mContext)){
            if(mProgressbar != null)
                mProgressbar.show();

            Ion.with(mContext)
                    .load("POST", GlobalFunction.globalAPIURL + "api/basic/getMobilePrefix")
                    .as(new TypeToken<GetMobilePrefixResult>() {})
                    .setCallback(new FutureCallback<GetMobilePrefixResult>() {
                        @Override
                        public void onCompleted(Exception e, GetMobilePrefixResult result) {
                            // Runs on success and failure alike: a null result leaves the list
                            // unchanged, and the spinner is closed either way.
                            handleGetMobilePrefixListResult(result);
                            CustomProgressBar.closeProgress(mProgressbar);
                        }});
        }
    }

    /**
     * Replaces the whole list, including the local Hong Kong entry, only when the response is
     * non-null, reports success and carries data; any other outcome keeps the current list.
     */
    private void handleGetMobilePrefixListResult(GetMobilePrefixResult response) {
        if (response != null) {
            if (response.getSuccess() && response.getData() != null) {
                listMobilePrefix = response.getData();
            }
        }
    }

    /**
     * Builds one label per prefix, in list order, as the code plus the localized name. For a +852
     * item in English this gives "+852 (Hong Kong)".
     */
    private void commonBuildDropdownMobilePrefix() {
        List<String> list = new ArrayList<String>();

        for (MobilePrefixItem item: listMobilePrefix) {

            String nameString = "";

            // 1: traditional Chinese, 2: simplified Chinese, otherwise English
            if(mLangType == 1)
                nameString = item.getNameZh();
            else if(mLangType == 2)
                nameString = item.getNameCn();
            else
                nameString = item.getNameEn();

            String fieldName = item.getCountryCode() + " (" + nameString + ")";

            list.add(fieldName);
        }

        dialogForgetMobilePrefix = new MaterialDialog.Builder(this)
                .title(R.string.general_choose_mobile_number_prefix)
                .items(list)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {

                        // position indexes listMobilePrefix directly because the labels were built
                        // from it in the same order.
                        MobilePrefixItem item = listMobilePrefix.get(position);
                        // The label uses the short code instead of the localized name, e.g. "+852
                        // (HK)".
                        String labelStr = item.getCountryCode()  + " (" + item.getShortCode() + ")" ;

                        mCurMobilePrefix = item.getCountryCode();
                        mCurMobilePrefixCountryCode = item.getShortCode();

                        loginPrefix.setText(labelStr );
                    }
                });

        dialogForgetMobilePrefix.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.bn_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bn_login: //login_button
                if (NetUtils.isOnline(mContext)){
                    // The spinner is shown before validation, so every branch below must close it,
                    // either directly or through the response handler.
                    if(mProgressbar != null)
                        mProgressbar.show();

                    String inputString = fdtEmail.getText().toString();

                    //incorrect input
                    if (inputString == null || inputString.isEmpty()) {
                        CustomProgressBar.closeProgress(mProgressbar);
                        Toast.makeText(mContext, getString(R.string.mobile_or_email_cannot_null), Toast.LENGTH_SHORT).show();
                    } else { //correct input
                        //mobile number
                        if (inputString.indexOf("@") < 0) {
                            Ion.with(mContext)
                                    .load("POST", GlobalFunction.globalAPIURL + "api/member/forgetPasswordGetSMSCode")
                                    .setBodyParameter("mobileNumber", inputString)
                                    .setBodyParameter("codePrefix", mCurMobilePrefix)
                                    .as(new TypeToken<ForgetPassSmsResult>() {
                                    })
                                    .setCallback(new FutureCallback<ForgetPassSmsResult>() {
                                        @Override
                                        public void onCompleted(Exception e, ForgetPassSmsResult result) {
                                            GlobalFunction.handleCommonResult(ForgetPWActivity.this, mProgressbar, e, result, true);

                                            // Only a non-null, successful response moves on. The
                                            // number and prefix forwarded come from the server's
                                            // reply, and ForgetPWSmsActivity reads them back under
                                            // the same extra keys.
                                            if (result!= null && result.getSuccess()) {
                                                Intent intent = new Intent(ForgetPWActivity.this, ForgetPWSmsActivity.class);

                                                intent.putExtra("mobileNumber", result.getMessage().getMobileNumber());
                                                intent.putExtra("codePrefix", result.getMessage().getCodePrefix());

                                                startActivity(intent);
                                            }
                                        }
                                    });
                        }
                        //email
                        else {
                            String langType = LangUtils.getCurrentLanguage(this);

                            Ion.with(mContext)
                                    .load("POST", GlobalFunction.globalAPIURL + "api/member/forgotPassword")
                                    .setBodyParameter("email", inputString)
                                    .setBodyParameter("lang", langType)
                                    .as(new TypeToken<CommonResult>() {})
                                    .setCallback(new FutureCallback<CommonResult>() {
                                        @Override
                                        public void onCompleted(Exception e, CommonResult result) {
                                            // The email path never leaves this screen; the shared
                                            // handler is the only reaction to the reply.
                                            GlobalFunction.handleCommonResult(ForgetPWActivity.this, mProgressbar, e, result, true);
                                        }
                                    });
                        }
                    }


                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onResume()
    {
        // Applied before super.onResume so that, on returning from another screen, a changed
        // language preference takes effect.
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(ForgetPWActivity.this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        super.onResume();

        getMobilePrefixData();
    }
}
