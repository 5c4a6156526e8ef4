/*
 * Loads the member's details when online and lets the user edit and post them back. onCreate reads
 * the user id and token once and starts MemberInfoPresenter with them. handleGetMemberResult fills
 * the form from a MemberInfoResult and closes the HUD. onClick sends taps to the gallery (answered
 * in onActivityResult, which sets mHeadFile), the date picker (onDateSet) and the gender list, or
 * calls save. save checks the fields, turns the gender label back into a code, and posts a
 * multipart request with the shared id, token and optional photo.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.CommonResult;
import com.pelmevio.iveneration.models.member.MemberInfoResult;
import com.pelmevio.iveneration.presenters.MemberInfoPresenter;
import com.pelmevio.iveneration.services.RestClient;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.FileUtils;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.NetUtils;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.pelmevio.iveneration.utilis.TextUtilis;
import com.pixplicity.easyprefs.library.Prefs;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.util.Calendar;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Shows the member's information and saves changes to the e-mail, name, birth date, gender and
 * photo. Members who signed up by SMS come here first (extra SMSRegFirst) to complete them.
 */
public class ModifyMemberInfoActivity extends MyBaseAppCompatActivity implements DatePickerDialog.OnDateSetListener {

    CircleImageView ivHead;
    EditText etMail;
    EditText etFirstname;
    EditText etLastname;
    TextView etBirthdate;
    TextView etSex;

    private Context mContext;
    private KProgressHUD mProgressbar;
    /**
     * The id and token are read from Prefs once in onCreate and reused for both loading and
     * saving; a missing user gives -1 and an empty token.
     */
    private int userId;
    private String token;
    /** The photo picked to upload with the next save, or null. */
    private File mHeadFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (WorshipApplication.IS_TABLET) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The stored locale is applied before setContentView, so the layout is inflated with the
        // chosen language.
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        setContentView(R.layout.activity_modify_member_info);
        ButterKnife.bind(this);
        mContext = this;
        mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);
        GlobalFunction.setupActionBar(this, getString(R.string.client_setting_modify_member_info));
        userId = Prefs.getInt("user_id", -1);
        token = Prefs.getString("user_token", "");
        // When offline, nothing is loaded and no HUD is shown, so the form stays empty.
        if (NetUtils.isOnline(this)) {
            if (mProgressbar != null) {
                mProgressbar.show();
            }
            // Any exception thrown while creating the presenter or starting the load is printed
            // and ignored.
            try {
                (new MemberInfoPresenter(this, new RestClient(), userId, token)).getUserInfoAction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void closeProgress() {
        CustomProgressBar.closeProgress(mProgressbar);
    }

    public void handleGetMemberResult(MemberInfoResult result) {
        closeProgress();
        // A null result only closes the HUD and leaves the form unchanged.
        if (result == null) return;
        if (result.getSuccess()) {
            etMail.setText(TextUtilis.detectNull(result.getEmail()));
            etFirstname.setText(TextUtilis.detectNull(result.getFirstname()));
            etLastname.setText(TextUtilis.detectNull(result.getLastname()));
            etBirthdate.setText(TextUtilis.detectNull(result.getDateOfBirth()));
            String gender = TextUtilis.detectNull(result.getGender());
            // Turns the API gender code into its label: "female", "unknown" and "male" map to
            // their strings, and anything else, including null, shows empty. save reverses this
            // mapping.
            etSex.setText(gender.equals("female") ? getString(R.string.account_gender_female)
                    : gender.equals("unknown") ? getString(R.string.account_gender_unknown)
                    : gender.equals("male") ? getString(R.string.account_gender_male) : "");
            if (!TextUtilis.detectNull(result.getAvatar()).isEmpty()) {
                // The avatar value is a path appended to the image base URL.
                Ion.with(ivHead).load(GlobalFunction.globalIMGURL + result.getAvatar());
            }
        } else {
            int langType = LangUtils.getSystemLanguage(this);
            // A system language of 1 picks the tw message, 2 picks cn, and any other value picks
            // en.
            String msg = langType == 1 ? result.getMessage().getTw() : langType == 2 ? result.getMessage().getCn() : result.getMessage().getEn();
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head:
                GlobalFunction.galleryIntent(this, getString(R.string.general_choose_image));
                break;
            case R.id.et_birthdate:
                Calendar cal = Calendar.getInstance();
                // The picker always opens on today, not on the date already shown.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setAccentColor(getResources().getColor(R.color.mdtp_accent_color));
                // Years are limited to the range from 1700 to the current year; onDateSet
                // separately rejects later days of the current year.
                datePickerDialog.setYearRange(1700, cal.get(Calendar.YEAR));
                datePickerDialog.show(getSupportFragmentManager(), "datepicker");
                break;
            case R.id.et_sex:
                new MaterialDialog.Builder(this)
                        .title(R.string.general_choose_sex)
                        .items(R.array.menu_sex)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // The label is stored as shown, and save maps it back by comparing
                                // it with the gender strings. A non-empty label that matches
                                // neither female nor unknown is saved as "male".
                                etSex.setText(text);
                            }
                        })
                        .show();
                break;
            case R.id.bn_save:
                save();
                break;
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        Calendar picked = Calendar.getInstance();
        // Calendar months are zero-based, and the time of day is kept from now. Because of that,
        // today is not after a later getInstance() and is accepted, while any later day is
        // rejected.
        picked.set(year, month, day);
        if (picked.after(Calendar.getInstance())) {
            Toast.makeText(mContext, getString(R.string.general_cant_pick_future_date), Toast.LENGTH_LONG).show();
            return;
        }
        // For example year 1980, month 0, day 5 gives "1980-01-05", since the month is shifted
        // back to one-based and padded.
        etBirthdate.setText(String.format("%4d-%02d-%02d", year, month + 1, day));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery pick that carries a Uri is handled; a cancelled pick keeps any
        // earlier photo.
        if (requestCode == GlobalFunction.PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            try {
                // The file is assigned before the preview changes. If conversion throws, both the
                // previous file and the previous preview stay.
                mHeadFile = FileUtils.from(this, uri);
                ivHead.setImageURI(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void save() {
        String email = etMail.getText().toString();
        String firstname = etFirstname.getText().toString();
        String lastname = etLastname.getText().toString();
        // Only e-mail, first name and last name are required; the birth date and gender may be
        // empty.
        if (email.isEmpty() || firstname.isEmpty() || lastname.isEmpty()) {
            Toast.makeText(mContext, getString(R.string.account_pls_input_star_column), Toast.LENGTH_SHORT).show();
            return;
        }
        // The only format check is that the address contains "@".
        if (!email.contains("@")) {
            Toast.makeText(mContext, getString(R.string.account_pls_input_correct_email_format), Toast.LENGTH_SHORT).show();
            return;
        }
        // When offline, save stops here without any message.
        if (!NetUtils.isOnline(this)) return;
        String sexText = etSex.getText().toString();
        // Reverses the label mapping used in handleGetMemberResult; for example an empty label
        // gives "", and the female label gives "female".
        String gender = sexText.equals(getString(R.string.account_gender_female)) ? "female"
                : sexText.equals(getString(R.string.account_gender_unknown)) ? "unknown"
                : sexText.isEmpty() ? "" : "male";
        if (mProgressbar != null) {
            mProgressbar.show();
        }
        // Multipart parameters are used so the optional avatar file can travel in the same request
        // as the text fields.
        Builders.Any.M request = Ion.with(mContext)
                .load(GlobalFunction.globalAPIURL + "api/member/editMemberInfo")
                .setMultipartParameter("userId", String.valueOf(userId))
                .setMultipartParameter("token", token)
                .setMultipartParameter("email", email)
                .setMultipartParameter("firstname", firstname)
                .setMultipartParameter("lastname", lastname)
                .setMultipartParameter("dateOfBirth", etBirthdate.getText().toString())
                .setMultipartParameter("gender", gender);
        // The avatar part is added only when a photo was picked during this visit, and it is
        // labelled image/jpeg.
        if (mHeadFile != null) {
            request = request.setMultipartFile("avatar", "image/jpeg", mHeadFile);
        }
        request.as(new TypeToken<CommonResult>() {
                })
                .setCallback(new FutureCallback<CommonResult>() {
                    @Override
                    public void onCompleted(Exception e, CommonResult result) {
                        // The HUD, the error and the result all go to handleCommonResult, which
                        // receives them once the request completes.
                        GlobalFunction.handleCommonResult(ModifyMemberInfoActivity.this, mProgressbar, e, result, true);
                    }
                });
    }
}
