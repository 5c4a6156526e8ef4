/*
 * Shows one on/off switch for whether the ancestor's message board needs approval, starting from
 * the PREF_MESSAGE_BOARD_APPROVAL preference. Each tap flips mIsOpen and the icon at once, then
 * POSTs the new value to the server as "Y" or "N". Only a successful reply writes the new value
 * back to the preference. A null or unsuccessful reply flips mIsOpen and the icon back, so the
 * switch returns to its previous position.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.CommonResult;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pixplicity.easyprefs.library.Prefs;

public class MessageSettingActivity extends MyBaseAppCompatActivity {

    @BindView(R.id.activity_message_setting_switch)
    ImageView mSwitch;
    @BindView(R.id.activity_message_setting_text)
    TextView mItemName;

    private KProgressHUD mProgressbar;
    private int mSwitchSize;
    private int mUserId;
    private String mToken;
    private int mAncestorId;
    private boolean mIsOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (WorshipApplication.IS_TABLET) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        setContentView(R.layout.activity_message_setting);
        ButterKnife.bind(this);
        // The title is the third entry of the menu_message_page array, so that array needs at
        // least three entries.
        GlobalFunction.setupActionBar(this, getResources().getStringArray(R.array.menu_message_page)[2]);

        // switch size is an eighth of the shorter screen side
        if (getResources().getDisplayMetrics().heightPixels > getResources().getDisplayMetrics().widthPixels) {
            // For a 1080 by 1920 portrait screen this gives 1080 / 8 = 135 pixels; a square screen
            // takes the else branch with the same result.
            mSwitchSize = getResources().getDisplayMetrics().widthPixels / 8;
        } else {
            mSwitchSize = getResources().getDisplayMetrics().heightPixels / 8;
        }

        mUserId = Prefs.getInt("user_id", -1);
        mToken = Prefs.getString("user_token", "");
        mAncestorId = getIntent().getIntExtra("ancestorId", -1);
        // With no stored value the switch starts on.
        mIsOpen = Prefs.getBoolean("PREF_MESSAGE_BOARD_APPROVAL", true);

        mItemName.setText(getString(R.string.my_ancestor_message_board_need_approval));
        // The icon is sized as a square of mSwitchSize pixels, and FIT_CENTER scales the drawable
        // to fit inside it.
        mSwitch.getLayoutParams().width = mSwitchSize;
        mSwitch.getLayoutParams().height = mSwitchSize;
        mSwitch.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // set switch status
        if (mIsOpen) {
            mSwitch.setImageResource(R.drawable.icon_switch_on);
        } else {
            mSwitch.setImageResource(R.drawable.icon_switch_off);
        }

        mSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The icon flips at once, before the server replies; a failed request flips it back.
                mIsOpen = !mIsOpen;
                if (mIsOpen) {
                    mSwitch.setImageResource(R.drawable.icon_switch_on);
                } else {
                    mSwitch.setImageResource(R.drawable.icon_switch_off);
                }
                String apiUrl = GlobalFunction.globalAPIURL + "api/memorialPage/messageBoard/editMessageBoardSetting";
                // The value is read after the flip, so the server receives the new state: "Y" for
                // on and "N" for off.
                String needApproval = mIsOpen ? "Y" : "N";

                // A new progress HUD is made for each tap and stored in the field that the
                // callback later hands to handleCommonResult.
                mProgressbar = CustomProgressBar.CustomProgressBar(MessageSettingActivity.this, "", false);
                mProgressbar.show();
                Ion.with(MessageSettingActivity.this)
                        .load("POST", apiUrl).setBodyParameter("userId", "" + mUserId)
                        .setBodyParameter("token", mToken)
                        .setBodyParameter("ancestorId", "" + mAncestorId)
                        .setBodyParameter("needApproval", needApproval)
                        .as(new TypeToken<CommonResult>() {
                        })
                        .setCallback(new FutureCallback<CommonResult>() {
                            @Override
                            public void onCompleted(Exception e, CommonResult result) {
                                // The preference changes only when the server reports success, so
                                // a failed request leaves the stored value as it was.
                                if(result != null) {
                                    if(result.getSuccess()){
                                        Prefs.putBoolean("PREF_MESSAGE_BOARD_APPROVAL", mIsOpen);
                                    }
                                }
                                // Example: the switch is on, a tap turns it off, and the reply is
                                // null or unsuccessful; mIsOpen flips back to true and the on icon
                                // returns.
                                if (result == null || !result.getSuccess()) {
                                    mIsOpen = !mIsOpen;
                                    mSwitch.setImageResource(mIsOpen ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
                                }
                                // Runs after the revert, passing the exception, result and
                                // progress HUD on in one call.
                                GlobalFunction.handleCommonResult(MessageSettingActivity.this, mProgressbar, e, result, false);
                            }
                        });
            }
        });
    }

    @Override
    public void onResume() {
        // The stored locale is applied again on every resume, before the superclass resume runs.
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home closes the screen; the item is still passed on to the superclass.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
