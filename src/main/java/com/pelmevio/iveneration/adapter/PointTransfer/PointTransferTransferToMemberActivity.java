/*
 * Lets the current user send points to another member. onCreate reads the recipient and membership
 * id from the intent extras and the sender id and token from Prefs, shows the recipient's name and
 * email, and wires the confirm button. A tap on confirm runs transferPointToUser, which checks the
 * point field, shows the progress HUD and posts a multipart request through Ion. Its callback
 * closes the HUD, then either opens PlanTransferRecordsActivity or toasts the server's message or
 * an error. onResume re-applies the stored locale and refreshes mAPILang, the language code sent
 * with the request.
 */
package com.pelmevio.iveneration.adapter.PointTransfer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.pelmevio.iveneration.views.activities.MyBaseAppCompatActivity;
import com.pelmevio.iveneration.views.activities.PointTransfer.PlanTransferRecordsActivity;
import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;

public class PointTransferTransferToMemberActivity extends MyBaseAppCompatActivity implements  View.OnClickListener{

    /**
     * mMemID, mToUserID, mUserName and mEmail come from the intent extras, while mFromUserID and
     * mToken come from Prefs; onCreate sets each of them once, and the request sends all but the
     * name and email.
     */
    private String mMemID;
    private String mToUserID;
    private String mUserName;
    private String mEmail;
    private String mFromUserID;
    private String mToken;
    private String mId;
    private EditText mPoint;
    private Button mConfirm;
    private TextView mUserNameValue;
    private KProgressHUD mProgressbar;
    private Future<JsonObject> mResponse;
    /**
     * Set by setAPILang in onResume, which always runs after onCreate and before the user can tap
     * confirm, so it is filled by the time transferPointToUser reads it.
     */
    private String mAPILang;

    @Override
    public void onClick(View v) {
        // Only the confirm button registers this listener; any other view id falls through the
        // switch and does nothing.
        switch (v.getId()) {
            case R.id.button_confirm_transfer:
                Logger.d("button_confirm_transfer clicked");
                transferPointToUser();
                break;
        }
    }
    @Override
    protected void onResume(){
        // Re-applying the stored language on every resume picks up a preference changed while this
        // screen was in the background.
        String lang = PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT);
        LanguageLocaleUtil.localeLanguage(PointTransferTransferToMemberActivity.this,lang);
        super.onResume();
        setAPILang();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets are locked to landscape and phones to portrait.
        if (WorshipApplication.IS_TABLET) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The locale is set before setContentView so the inflated layout and its strings use the
        // chosen language.
        String lang = PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT);
        LanguageLocaleUtil.localeLanguage(PointTransferTransferToMemberActivity.this, lang);

        setContentView(R.layout.activity_listview_point_transfer_to_member);

        setupActionBar();
        // The HUD is created once here. transferPointToUser shows it, and the request callback,
        // onPause and onDestroy close it.
        mProgressbar = CustomProgressBar.CustomProgressBar(PointTransferTransferToMemberActivity.this,"",false);
        // getExtras() must not be null, or this line throws a NullPointerException; a missing key
        // yields "".
        mMemID = getIntent().getExtras().getString("memID", "");
        mToUserID = getIntent().getExtras().getString("userID", "");
        mUserName = getIntent().getExtras().getString("userName", "");
        mEmail = getIntent().getExtras().getString("email", "");
        // When no user id is stored, Prefs returns -1, so the string "-1" is sent as fromUser.
        mFromUserID = String.valueOf(Prefs.getInt("user_id", -1));
        mToken = Prefs.getString("user_token", "");
        Logger.d("mMemID = "+mMemID);
        Logger.d("mFromUserID = "+mFromUserID);
        Logger.d("mToUserID = "+mToUserID);
        Logger.d("mUserName = "+mUserName);
        Logger.d("mEmail = "+mEmail);

        mUserNameValue = (TextView) findViewById(R.id.user_name);
        // Name and email are shown on two lines.
        mUserNameValue.setText(mUserName+"\n"+mEmail);

        mConfirm = (Button) findViewById(R.id.button_confirm_transfer);
        mConfirm.setOnClickListener(this);

        mPoint = (EditText) findViewById(R.id.input_point);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here and in onPause keeps the HUD window from staying attached once the
        // activity leaves the screen.
        if (null != mProgressbar) mProgressbar.dismiss();
    }

    @Override
    protected void onPause(){
        super.onPause();
        if (null != mProgressbar) mProgressbar.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            // The home item triggers back navigation, and the item is still passed to super, whose
            // result is returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setAPILang(){
        // LangUtils code 1 maps to "zh" and 2 to "cn"; any other code, for example 0 or 3, gives
        // "en".
        int systemLanguage = LangUtils.getSystemLanguage(this);
        if (systemLanguage == 1)
            mAPILang = "zh";
        else if (systemLanguage == 2)
            mAPILang = "cn";
        else
            mAPILang = "en";
    }

    private void setupActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.brave_boy_toolbar);
        // The result of this lookup is discarded; the visible title is set on toolbar_title below.
        toolbar.findViewById(android.R.id.title);
        setSupportActionBar(toolbar);

        // The default toolbar title is hidden, so only the custom TextView shows the title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView mTitleText = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitleText.setText(R.string.membership_plan_transfer_point_transfer_confirmation);
    }

    private void displayToastMessage(String msg){
        // A long toast, centred on the screen.
        Toast toast = Toast.makeText(this,msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void transferPointToUser() {
        String pointTransferPointInputErrorMessage;
        Logger.d("transferPointToUser called");

        Logger.d("Point called");
        // Only an empty field is rejected. The text is not parsed, so a value such as "0" passes
        // and is sent exactly as typed.
        if(null == mPoint.getText() || mPoint.getText().toString().isEmpty()){
            pointTransferPointInputErrorMessage = getResources().getString(R.string.membership_plan_transfer_point_input_error_message);
            displayToastMessage(pointTransferPointInputErrorMessage);
            return;
        }
        // The HUD is shown only after validation succeeds, and the callback closes it before doing
        // anything else.
        mProgressbar.show();

        Logger.d("mFromUserID = "+mFromUserID);
        Logger.d("mToUserID = "+mToUserID);
        Logger.d("mMemID = "+mMemID);
        Logger.d("mPoint = "+mPoint.getText().toString());

        // A multipart POST to globalAPIURL plus the transfer path. lang carries mAPILang and point
        // carries the raw field text.
        Ion.with(this)
                .load("POST", GlobalFunction.globalAPIURL+"api/membership/transferPoint")
                .setLogging("transferPointToUser", Log.DEBUG)
                .setMultipartParameter("fromUser",mFromUserID)
                .setMultipartParameter("toUser",mToUserID)
                .setMultipartParameter("token",mToken)
                .setMultipartParameter("platform","android")
                .setMultipartParameter("memID",mMemID)
                .setMultipartParameter("lang",mAPILang)
                .setMultipartParameter("point",mPoint.getText().toString())
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        Logger.d("transferPointToUser result = "+result);
                        boolean apiResult;
                        // Closing the HUD before branching removes it in every outcome: success,
                        // server refusal or transport error.
                        CustomProgressBar.closeProgress(mProgressbar);

                        if(null != result) {
                            Logger.d("success = "+result.get("success"));
                            // A JSON boolean true prints as "true", which parseBoolean turns into
                            // true; any other value prints differently and yields false.
                            apiResult = Boolean.parseBoolean(result.get("success").toString());
                            if (apiResult) {
                                Logger.d("apiResult = true");
                                String strSuccess;
                                Intent transferPointToMemberIntent;

                                strSuccess = getResources().getString(R.string.membership_plan_transfer_success_message);
                                displayToastMessage(strSuccess);
                                // Opens the records screen with the membership id and the
                                // fromTransferConfirmation flag. This activity is not finished, so
                                // it stays on the back stack.
                                transferPointToMemberIntent = new Intent(android.content.Intent.ACTION_VIEW);
                                transferPointToMemberIntent.putExtra("memID",mMemID);
                                transferPointToMemberIntent.putExtra("fromTransferConfirmation",true);
                                transferPointToMemberIntent.setClass(PointTransferTransferToMemberActivity.this, PlanTransferRecordsActivity.class);
                                startActivity(transferPointToMemberIntent);
                            } else {
                                Logger.d("apiResult = false");
                                // When the server reports failure, its msg text is shown
                                // unchanged.
                                String msg = result.get("msg").getAsString();
                                displayToastMessage(msg);
                            }
                        } else{
                            // if there is API error or HTTP error, as this point we won't iterate through the JSONObject
                            Logger.d("result is empty");
                            Logger.e(e, "transferPointToUser failed");
                            // Uses the exception's localized message when there is one, and
                            // otherwise falls back to the generic API error string, for example
                            // when e is null.
                            String strFail = (null != e && null != e.getLocalizedMessage())
                                    ? e.getLocalizedMessage()
                                    : getResources().getString(R.string.general_api_result_error);
                            displayToastMessage(strFail);
                        }
                    }
                });
    }
}
