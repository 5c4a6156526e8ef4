/*
 * Shows the member settings screen: a list whose rows come from a localized string array, where
 * each tapped row opens another screen chosen by its position, plus a version label. Row 7 asks
 * for confirmation and then closes the account. It posts the close request and, once the server
 * replies, logs out of Facebook if needed, sends UpdateMenu(false) over RxBus, finishes this
 * activity and clears the stored login. The saved locale is reapplied in onCreate and onResume so strings follow the
 * chosen language. A one-shot pre-draw hook can tap row 2 by itself when mIsSMSFirst is set.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.login.LoginManager;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.events.UpdateMenu;
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.pelmevio.iveneration.utilis.RxBus;
import com.pelmevio.iveneration.views.CustomListview;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pixplicity.easyprefs.library.Prefs;

public class MemberShipActivity extends MyBaseAppCompatActivity {
    private static final String TAG = MemberShipActivity.class.getSimpleName();
    @BindView(R.id.lst_member_settings)
    CustomListview lstMemberSettings;
    @BindView(R.id.txtVersion)
    TextView txtVersion;

    private String[] arrayMenu;
    /**
     * Checked once, at the first pre-draw of the list; when true the screen opens the member info
     * row (position 2) on its own. It comes from the SMSRegFirst extra (first login by SMS).
     */
    private Boolean mIsSMSFirst = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is fixed before the layout is set: tablets run landscape, phones portrait.
        if (WorshipApplication.IS_TABLET) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The saved locale is applied before setContentView so the views inflated below take their
        // strings from that language.
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        setContentView(R.layout.activity_member_setting);
        ButterKnife.bind(this);
        mIsSMSFirst = getIntent().getBooleanExtra("SMSRegFirst", false);

        GlobalFunction.setupActionBar(this, getString(R.string.user_setting));

        // The rows come from this array and taps are dispatched by index, not by text, so the
        // array order must match the switch in the click listener.
        arrayMenu = WorshipApplication.getLocaleResources(this).getStringArray(R.array.menu_member_setting);

        ArrayAdapter<String> mAdapterMenuFamily = new ArrayAdapter<>(this, R.layout.commoin_item, R.id.tv_title, arrayMenu);
        lstMemberSettings.setAdapter(mAdapterMenuFamily);

        // The label is built from fixed values, giving the text v2.15.15(163); nothing here reads
        // it from the installed package.
        String versionCode = String.valueOf(163);
        txtVersion.setText("v2.15.15(" + versionCode + ")");

        lstMemberSettings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Intent intent;
                // Positions 0 to 7 each map to one action; a tap on any other position falls
                // through the switch and does nothing.
                switch (position) {
                    case 0:
                        intent = new Intent(MemberShipActivity.this, BraveBotMyMemberPlanActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(MemberShipActivity.this, PaymentActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(MemberShipActivity.this, ModifyMemberInfoActivity.class);
                        Bundle bundle = new Bundle();
                        // Every opening of the info screen from this list passes SMSRegFirst as
                        // true.
                        bundle.putBoolean("SMSRegFirst", true);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(MemberShipActivity.this, ModifyPasswordActivity.class);
                        startActivity(intent);
                        break;
                    case 4:
                        intent = new Intent(MemberShipActivity.this, BraveBotConsumeRecordActivity.class);
                        startActivity(intent);
                        break;
                    case 5:
                        intent = new Intent(MemberShipActivity.this, BraveBotPendingTransactionActivity.class);
                        startActivity(intent);
                        break;
                    case 6:
                        intent = new Intent(MemberShipActivity.this, LanguageSettingActivity.class);
                        intent.putExtra("setTitle", arrayMenu[6]);
                        startActivity(intent);
                        break;
                    case 7:
                        // Closing the account needs confirmation: button 1 does the close, button
                        // 2 only dismisses, and a touch outside the dialog also cancels it.
                        final NiftyDialogBuilder dialogBuilder = CustomDialog.showDialog(MemberShipActivity.this);
                        dialogBuilder
                                .withTitle(getString(R.string.cancel_account))
                                .withMessage(getString(R.string.confirm_cancel_account))
                                .withButton1Text(getString(R.string.general_ok))
                                .withButton2Text(getString(R.string.general_cancel))
                                .isCancelableOnTouchOutside(true)
                                .setButton1Click(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The user id and token are read here, before the
                                        // preferences below are reset; moving this read after the
                                        // reset would send a user id of -1.
                                        String userId = String.valueOf(Prefs.getInt("user_id", -1));
                                        String token = Prefs.getString("user_token", "");
                                        // The close request is a multipart POST with userId and
                                        // token. On an error or a refusal nothing changes
                                        // locally; a successful reply is printed and the user is logged out.
                                        Ion.with(MemberShipActivity.this).load("POST", GlobalFunction.globalAPIURL + "api/member/closeMember")
                                                .setMultipartParameter("userId", userId)
                                                .setMultipartParameter("token", token)
                                                .asJsonObject()
                                                .setCallback(new FutureCallback<JsonObject>() {
                                                    @Override
                                                    public void onCompleted(Exception e, JsonObject result) {
                                                        if (e != null || result == null || !result.get("success").getAsBoolean()) {
                                                            return;
                                                        }
                                                        System.out.println(result.toString());
                                                        if (GlobalFunction.isFBLoggedIn()) {
                                                            LoginManager.getInstance().logOut();
                                                        }
                                                        try {
                                                            // Bus listeners get UpdateMenu(false) and the
                                                            // activity is finished; finish only schedules
                                                            // destruction, so the rest of this callback
                                                            // still runs.
                                                            RxBus.getDefault().send(new UpdateMenu(false));
                                                            finish();
                                                        } catch (Exception ex) {
                                                            ex.printStackTrace();
                                                        }
                                                        // Local login state is reset once the server
                                                        // has replied.
                                                        Prefs.putBoolean("login_status", false);
                                                        Prefs.putString("GUEST_MODE_SESSION_ID", "");
                                                        Prefs.putInt("user_id", -1);
                                                        Toast.makeText(MemberShipActivity.this, R.string.cancel_account_success, Toast.LENGTH_LONG).show();
                                                    }
                                                });

                                        dialogBuilder.dismiss();
                                    }
                                })
                                .setButton2Click(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialogBuilder.dismiss();
                                    }
                                })
                                .show();
                        break;
                }
            }
        });

        ViewTreeObserver vto = lstMemberSettings.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                // The listener removes itself on its first call, so the auto-tap runs at most once
                // per onCreate, even though pre-draw fires before every frame.
                lstMemberSettings.getViewTreeObserver().removeOnPreDrawListener(this);
                if (mIsSMSFirst) {
                    // performItemClick goes through the same OnItemClickListener, so position 2
                    // opens ModifyMemberInfoActivity just as a tap would.
                    lstMemberSettings.performItemClick(lstMemberSettings, 2, lstMemberSettings.getItemIdAtPosition(2));
                }
                // Returning true lets this first frame draw normally.
                return true;
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow acts like the back key; the super call still runs
            // afterwards and its result is returned.
            case android.R.id.home:
                // finish the current activity
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        // The locale is reapplied before super.onResume every time the activity comes back to the
        // front, so the configuration follows the saved language again.
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        super.onResume();
    }

}
