/*
 * Collects the sign-up form for the host LoginActivity, checks it locally and posts it to the
 * member register endpoint. onCreateView inflates the layout, binds the views and refills them
 * from the host's seven register parameters. The birth and sex fields open pickers whose results
 * are written back into those TextViews. The register button runs checkData, sends the form with
 * Ion, and handleURegisterResult turns the reply into a success dialog that leads to the login
 * page, or into a toast. Gender travels as the code "male", "female" or an empty string but is
 * shown as a localized label, so it is translated in both directions.
 */
package com.pelmevio.iveneration.views.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.models.login.RegResult;
import com.pelmevio.iveneration.utilis.CommonUtils;
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.views.activities.LoginActivity;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

/**
 * Passed as the listener to DatePickerDialog, so onDateSet receives the chosen birth date.
 */
public class UserRegisterFragment extends Fragment  implements DatePickerDialog.OnDateSetListener{

    /**
     * Host activity saved in onAttach; every use casts it to LoginActivity or AppCompatActivity,
     * so the casts require a host of that type.
     */
    private Activity mActivity;
    private String loginMessage;
    /**
     * Progress HUD created in onCreateView and closed at the start of handleURegisterResult.
     */
    private KProgressHUD mProgressbar;

    /**
     * Tag under which the birth date picker is added to the host's fragment manager.
     */
    public static final String DATEPICKER_TAG = "datepicker";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @BindView(R.id.register_rule)
    TextView registerRule;

    @BindView(R.id.et_mail)
    EditText etMail;

    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;

    @BindView(R.id.et_firstname)
    EditText etFirstname;

    @BindView(R.id.et_lasttname)
    EditText etLasttname;

    @BindView(R.id.et_birth)
    TextView etBirth;

    @BindView(R.id.et_sex)
    TextView etSex;

    @BindView(R.id.sv_reg)
    ScrollView svReg;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_register, container, false);
        // set hasoptionmenu true to show menu
        setHasOptionsMenu(true);
        // Binding must happen before any field below is touched; it assigns every @BindView field
        // and wires the click handlers.
        ButterKnife.bind(this, v);
        mProgressbar = CustomProgressBar.CustomProgressBar(mActivity,"",false);
        // The host's saved parameters are reused only when exactly seven are present, in the order
        // email, password, confirm password, first name, last name, birth date and gender code;
        // any other length leaves the form as laid out.
        if (((LoginActivity) mActivity).getRegisterParam() != null && ((LoginActivity) mActivity).getRegisterParam().length == 7) {
            String[] registerParams = ((LoginActivity) mActivity).getRegisterParam();
            etMail.setText(registerParams[0]);
            etPassword.setText(registerParams[1]);
            etConfirmPassword.setText(registerParams[2]);
            etFirstname.setText(registerParams[3]);
            etLasttname.setText(registerParams[4]);
            etBirth.setText(registerParams[5]);

            // Gender code to label: "female" gives the female label, an empty code gives an empty
            // field, and any other value, such as "male" or "x", shows the male label.
            String genderText = getString(R.string.account_gender_male);

            if (registerParams[6].equals("female")) {
                genderText = getString(R.string.account_gender_female);

            }
            if (registerParams[6].isEmpty()) {
                genderText = "";
            }
            etSex.setText(genderText);
        }

        // The rule text keeps its layout text and gains a second line with the password rule,
        // formatted with the same symbol set that checkData shows when a password is rejected.
        registerRule.setText(registerRule.getText()+"\n"+getString(R.string.account_password_must_fulfill,"<>@!#$%^&*()_+[]{}?:;|\'\\\"\\\\,./~`-="));


        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home returns the host to PAGE_USER_REGISTER_PLAN; the event is still passed on to the
        // superclass afterwards.
        switch (item.getItemId()){
            case android.R.id.home:
                ((LoginActivity) mActivity).changeContent(LoginActivity.PAGE_USER_REGISTER_PLAN,null);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows one toast and returns
     * false: required fields, an '@' in the email, length, allowed characters through
     * CommonUtils.isLegalPassword, then the confirmation match. Birth date and gender are not
     * checked here, so they may be sent empty.
     */
    private boolean checkData() {
        String dFirstName = etFirstname.getText().toString();
        String dLastName = etLasttname.getText().toString();
        String dPassword = etPassword.getText().toString();
        String dCPassword = etConfirmPassword.getText().toString();
        String dEmail = etMail.getText().toString();

        if (dFirstName.isEmpty() || dLastName.isEmpty() || dPassword.isEmpty() || dCPassword.isEmpty() || dEmail.isEmpty()) {
            Toast.makeText(mActivity, getString(R.string.account_pls_input_star_column), Toast.LENGTH_SHORT).show();
            return false;
        } else {

            if (!dEmail.contains("@")){
                Toast.makeText(mActivity, getString(R.string.account_pls_input_correct_email_format), Toast.LENGTH_SHORT).show();
                return false;
            }

            int len = dPassword.length();
            // Length must be 6 to 12 inclusive: "abc12" (5 characters) and any 13-character
            // password stop here, while "abc123" goes on to the character check.
            if (len < 6 || len > 12) {
                // The password hint string is reused as the message, with its asterisks stripped.
                Toast.makeText(mActivity, getString(R.string.account_hint_password).replace("*",""), Toast.LENGTH_SHORT).show();
                return false;
            }

            if (!CommonUtils.isLegalPassword(dPassword)){
                Toast.makeText(mActivity, getString(R.string.account_password_must_fulfill,"<>@!#$%^&*()_+[]{}?:;|\'\\\"\\\\,./~`-="), Toast.LENGTH_SHORT).show();
                return false;
            }
            if (!dPassword.equals(dCPassword)) {
                Toast.makeText(mActivity, getString(R.string.account_password_error_different), Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }
    }

    /**
     * Shared handler for the register button and the two pickers; the binding class routes each
     * click here and the view id picks the branch.
     */
    @OnClick({R.id.bn_reg, R.id.et_birth, R.id.et_sex})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_reg:
                if (checkData()) {
                    String email = etMail.getText().toString();
                    String password = etPassword.getText().toString();
                    String confirmPassword = etConfirmPassword.getText().toString();
                    String firstname = etFirstname.getText().toString();
                    String lastname = etLasttname.getText().toString();
                    String dateOfBirth = etBirth.getText().toString();

                    // Reverse of the mapping in onCreateView: only text equal to the female label
                    // becomes "female", an empty field becomes "", and anything else, including
                    // the male label, is sent as "male".
                    String genderText = etSex.getText().toString();

                    String gender = "male";

                    if (genderText.equals(getString(R.string.account_gender_female))) {
                        gender = "female";
                    }
                    if (genderText.isEmpty()) {
                        gender = "";
                    }

                    // Requests are sent asynchronously; the callback ignores the exception, so a
                    // failed request reaches handleURegisterResult with a null result, which is
                    // told as an API error.
                    Ion.with(mActivity)
                            .load(GlobalFunction.globalAPIURL + "api/member/register")
                            .setBodyParameter("email", email)
                            .setBodyParameter("password", password)
                            .setBodyParameter("confirmPassword", confirmPassword)
                            .setBodyParameter("firstname", firstname)
                            .setBodyParameter("lastname", lastname)
                            .setBodyParameter("dateOfBirth", dateOfBirth)
                            .setBodyParameter("gender", gender)
                            .setBodyParameter("getFreePlan", ((LoginActivity) mActivity).getFreePlanStatus())
                            .setBodyParameter("lang", LangUtils.getCurrentLanguage(getContext()))
                            .as(new TypeToken<RegResult>() {
                            })
                            .setCallback(new FutureCallback<RegResult>() {
                                @Override
                                public void onCompleted(Exception e, final RegResult result) {
                                    handleURegisterResult(result);
                                }
                            });
                }
                break;
            case R.id.et_birth:
                // show calender for choosing birth date
                Calendar calendar = Calendar.getInstance();
                // The picker opens on today's date and reports back to onDateSet through this
                // fragment.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        this,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                );
                datePickerDialog.setAccentColor(getResources().getColor(R.color.mdtp_accent_color));
                // set date range
                datePickerDialog.setYearRange(1700, calendar.get(Calendar.YEAR));
                datePickerDialog.show(((AppCompatActivity)mActivity).getSupportFragmentManager(),DATEPICKER_TAG);
                break;
            case R.id.et_sex:
                new MaterialDialog.Builder(mActivity)
                        .title(R.string.general_choose_sex)
                        .items(R.array.menu_sex)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                    // The chosen item's text is stored as shown, so the entries of
                                    // R.array.menu_sex must match the gender label strings for the
                                    // register branch to map them back to codes.
                                    etSex.setText(text);
                            }
                        })
                        .show();

                break;
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, hence the +1: year 1990, month 0, day 5 gives "1990-01-05".
        String date = String.format("%4d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);

        // cant pick future date for birthday
        Calendar now = Calendar.getInstance();
        // Only the current year needs checking, because the picker's year range ends there, so any
        // earlier year passes. If today is the 10th, the 11th of this month or any later month is
        // refused while the 10th is accepted. A refused date shows a toast and leaves etBirth
        // unchanged.
        if(year == now.get(Calendar.YEAR)){
            if(monthOfYear > now.get(Calendar.MONTH)){
                Toast.makeText(mActivity, getString(R.string.general_cant_pick_future_date), Toast.LENGTH_LONG).show();
                return;
            }
            if(monthOfYear == now.get(Calendar.MONTH) && dayOfMonth > now.get(Calendar.DAY_OF_MONTH)){
                Toast.makeText(mActivity, getString(R.string.general_cant_pick_future_date), Toast.LENGTH_LONG).show();
                return;
            }
        }
        etBirth.setText(date);
    }

    /**
     * Called from the Ion callback with the parsed reply, or null. The message text is picked by
     * LangUtils.getSystemLanguage: 1 uses the Tw text, 2 the Cn text and 0 the En text; any other
     * code leaves it empty.
     */
    public void handleURegisterResult(RegResult result) {
        // The HUD is closed first so that it goes away on every outcome, including a null result.
        CustomProgressBar.closeProgress(mProgressbar);
        String errorMessage = "";
        if (result != null) {



            if (result.getSuccess()) {
                int lang = LangUtils.getSystemLanguage(mActivity);
                if (lang == 1) {
                    errorMessage = result.getMessage().getTw();
                } else if (lang == 2) {
                    errorMessage = result.getMessage().getCn();
                } else if (lang == 0) {
                    errorMessage = result.getMessage().getEn();
                }
                // On success the user must confirm with OK before the host leaves this page.
                final NiftyDialogBuilder dialogBuilder = CustomDialog.showDialog(mActivity);
                String title = mActivity.getString(R.string.account_register);


                dialogBuilder.withTitle(title)
                        .withMessage(errorMessage)
                        .withButton1Text(mActivity.getString(R.string.general_ok))
                        .isCancelableOnTouchOutside(false)
                        .setButton1Click(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // On OK the dialog is dismissed and the host switches to
                                // PAGE_USER_LOGIN; the dialog cannot be closed by touching outside
                                // it.
                                dialogBuilder.dismiss();
                                ((LoginActivity) mActivity).changeContent(LoginActivity.PAGE_USER_LOGIN,null);
                            }
                        })
                        .show();
            } else {

                int lang = LangUtils.getSystemLanguage(mActivity);
                // A failure reply without a message still shows a toast, with empty text.
                if(result.getMessage()!= null) {
                    if (lang == 1) {
                        errorMessage = result.getMessage().getTw();
                    } else if (lang == 2) {
                        errorMessage = result.getMessage().getCn();
                    } else if (lang == 0) {
                        errorMessage = result.getMessage().getEn();
                    }
                }
                Toast.makeText(mActivity, errorMessage, Toast.LENGTH_SHORT).show();
            }
        } else {
            // A null result gets the generic API error text.
            Toast.makeText(mActivity, mActivity.getString(R.string.general_api_result_error), Toast.LENGTH_SHORT).show();
        }

    }

}
