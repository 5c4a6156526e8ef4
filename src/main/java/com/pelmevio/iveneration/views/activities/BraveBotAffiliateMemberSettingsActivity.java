/*
 * Shows a membership's administrator, its current members and its pending invitations, and lets
 * the user invite another member by email. onCreate reads the user id and token from preferences
 * and the membership id from the launching intent. It passes all three to two adapters, one for
 * current members and one for pending invitations. Each onResume, and each removal reported by
 * either adapter, posts a getMembershipInfo request. parseResponse spreads a successful reply over
 * the header texts and both lists. The add button posts an addUser request, and a successful reply
 * reloads the record the same way.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.pelmevio.iveneration.MemberElement;
import com.pelmevio.iveneration.NetworkUtils;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.adapter.BraveBotAffiliateMemberSettingsAdapter;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.pelmevio.iveneration.views.CustomListview;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;

public class BraveBotAffiliateMemberSettingsActivity extends MyBaseAppCompatActivity implements View.OnClickListener {
    private static final String DEBUG_TAG = "BraveBotAffiliateMemberSettingsActivity";

    private CustomListview mMemberListView;
    private BraveBotAffiliateMemberSettingsAdapter mAdapter;
    private BraveBotAffiliateMemberSettingsAdapter mInviteMemberAdapter;
    private String mToken;
    private String mUserId;
    /**
     * Membership id taken from the intent extra "id" and sent as membershipId in every request; it
     * is null when the extra is absent.
     */
    private String mId;
    private TextView mEmail;
    private TextView mLastLoginDate;
    private TextView mAffiliateMembers;
    private TextView mInviteAffiliateMember;
    private EditText mAddMemberEmail;
    private TextView mMemberAmount;
    private TextView mMemberLimit;
    private KProgressHUD mProgressbar;
    private Future<JsonObject> mResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets are locked to landscape and phones to portrait, before the layout is set.
        if (WorshipApplication.IS_TABLET) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Runs before setContentView, so whatever locale it applies is already in place when the
        // layout is inflated.
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        setContentView(R.layout.activity_listview_affiliate_member_setting);

        // One HUD is created here and reused: each request shows it and each callback closes it.
        mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);

        setupActionBar();
        // A missing user id becomes the string "-1" and a missing token an empty string; both are
        // still sent as they are.
        mUserId = String.valueOf(Prefs.getInt("user_id", -1));
        mToken = Prefs.getString("user_token", "");
        mId = getIntent().getStringExtra("id");

        mMemberListView = (CustomListview) findViewById(R.id.content_view);
        // Each adapter gets the credentials, the membership id and its own list view.
        mAdapter = new BraveBotAffiliateMemberSettingsAdapter(this, mUserId, mToken, mId, mMemberListView);
        // Only the current-member list shows last-login dates; the invitation adapter keeps its
        // default.
        mAdapter.enableLastLoginDate(true);
        mMemberListView.setAdapter(mAdapter);
        // A removal reloads the whole record from the server instead of dropping the row locally,
        // so counts and both lists stay in step; the position is not used.
        mAdapter.setOnRemoveListener(new BraveBotAffiliateMemberSettingsAdapter.onItemRemoveListener() {
            @Override
            public void onRemove(int position) {
                getAffiliateMemberRecord();
            }
        });

        CustomListview inviteMemberListView = (CustomListview) findViewById(R.id.invite_affiliate_member_listview);
        mInviteMemberAdapter = new BraveBotAffiliateMemberSettingsAdapter(this, mUserId, mToken, mId, inviteMemberListView);
        inviteMemberListView.setAdapter(mInviteMemberAdapter);
        mInviteMemberAdapter.setOnRemoveListener(new BraveBotAffiliateMemberSettingsAdapter.onItemRemoveListener() {
            @Override
            public void onRemove(int position) {
                getAffiliateMemberRecord();
            }
        });

        mEmail = (TextView) findViewById(R.id.email);
        mLastLoginDate = (TextView) findViewById(R.id.last_login_date);
        mAffiliateMembers = (TextView) findViewById(R.id.affiliate_members);
        mInviteAffiliateMember = (TextView) findViewById(R.id.invite_affiliate_member);
        mAddMemberEmail = (EditText) findViewById(R.id.add_member);
        mMemberAmount = (TextView) findViewById(R.id.member_setting_current_amount);
        mMemberLimit = (TextView) findViewById(R.id.member_setting_limit);
        Button addMemberButton = (Button) findViewById(R.id.add_member_button);
        addMemberButton.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        super.onResume();
        // onResume also runs right after onCreate, so this is both the first load and the refresh
        // when the user returns to the screen.
        getAffiliateMemberRecord();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as back, and the item still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_member_button) {
            Logger.d("add a member");
            // This is only a null check on the text; the real email check happens inside addUser.
            if (mAddMemberEmail.getText() != null) {
                addUser();
            }
        }
    }

    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.brave_boy_toolbar); // Attaching the layout to the toolbar object
        toolbar.findViewById(android.R.id.title);
        setSupportActionBar(toolbar); // Setting toolbar as the ActionBar with setSupportActionBar() call
        // The built-in title is hidden because the custom toolbar_title view set below shows the
        // heading instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true); // Display the back button on the toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.client_setting_belong_members_settings);
    }

    private void getAffiliateMemberRecord() {
        // Without a connection nothing happens: no HUD, no request and no message.
        if (NetworkUtils.isNetworkConnectedOrConnecting(this)) {
            Logger.d("mUserId = " + mUserId);
            Logger.d("membershipId = " + mId);
            mProgressbar.show();
            Ion.with(this)
                    .load("POST", GlobalFunction.globalAPIURL + "api/membership/getMembershipInfo")
                    .setLogging("GETMembershipList", Log.DEBUG)
                    .setMultipartParameter("userId", mUserId)
                    .setMultipartParameter("token", mToken)
                    .setMultipartParameter("membershipId", mId)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            // The HUD is closed before the result is checked, so it also closes on
                            // errors and failed replies.
                            CustomProgressBar.closeProgress(mProgressbar);
                            // The reply must contain "success" set to true. A failure or a null
                            // result is ignored, and the screen keeps its previous values.
                            if (result != null && result.get("success").getAsBoolean()) { //success status is true
                                parseResponse(result);
                            }
                        }
                    });
        }
    }

    /**
     * Expects "familyAdmin", "member" and "pendingMember" arrays and a "membership" object with
     * "numberOfBasicUser". Gson maps each array to MemberElement objects.
     */
    private void parseResponse(JsonObject result) {
        Logger.d("family admin " + result.get("familyAdmin").getAsJsonArray());
        Gson gson = new Gson();
        MemberElement[] memberElements = gson.fromJson(result.get("familyAdmin").getAsJsonArray(), MemberElement[].class);
        // Only the first familyAdmin entry is shown, so the array must hold at least one element;
        // an empty one throws ArrayIndexOutOfBoundsException.
        mEmail.setText(memberElements[0].getName() + " (" + memberElements[0].getEmail() + ")");
        mLastLoginDate.setText(memberElements[0].getLastLogin());
        MemberElement[] memberList = gson.fromJson(result.get("member").getAsJsonArray(), MemberElement[].class);
        // The count is appended straight after the label with the suffix " 人"; for three members
        // the text ends in "3 人".
        mAffiliateMembers.setText(getResources().getString(R.string.affiliate_members).toString() + memberList.length + " 人");
        // The adapter receives the new array and replaces what it showed before.
        mAdapter.setMemberRecords(memberList);

        MemberElement[] memberJoinList = gson.fromJson(result.get("pendingMember").getAsJsonArray(), MemberElement[].class);
        mInviteMemberAdapter.setMemberRecords(memberJoinList);
        mInviteAffiliateMember.setText(getResources().getString(R.string.client_setting_invite_affiliate_member).toString() + memberJoinList.length + " 人");
        // The same member count appears again here after a space, for example "<label> 3", next to
        // the limit below.
        mMemberAmount.setText(getString(R.string.client_setting_current_members) + " " + memberList.length);
        // The limit is read as a string, so a value of 5 shows as "<label> 5" without any number
        // formatting.
        mMemberLimit.setText(getString(R.string.client_setting_upper_bound) + " " + result.get("membership").getAsJsonObject().get("numberOfBasicUser").getAsString());
    }

    private void addUser() {
        Logger.d("user's email" + mAddMemberEmail);
        // The text must be non-empty and contain '@'; "a@b" passes while "ab" sends nothing and
        // shows no message.
        if (mAddMemberEmail.getText() != null && !mAddMemberEmail.getText().toString().isEmpty() && mAddMemberEmail.getText().toString().contains("@")) {
            mProgressbar.show();
            Logger.d("mUserId = " + mUserId);
            Logger.d("membershipId = " + mId);
            Logger.d("email = " + mAddMemberEmail.getText().toString());

            Ion.with(this)
                    .load("POST", GlobalFunction.globalAPIURL + "api/membership/addUser")
                    .setLogging("AddUser", Log.DEBUG)
                    .setMultipartParameter("userId", mUserId)
                    .setMultipartParameter("token", mToken)
                    .setMultipartParameter("membershipId", mId)
                    .setMultipartParameter("email", mAddMemberEmail.getText().toString())
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            Logger.d("addUser result = " + result);
                            CustomProgressBar.closeProgress(mProgressbar);
                            if (result != null) {
                                // Parses the JSON text of the element, so a JSON true gives "true"
                                // and passes, while a string "true" gives "\"true\"", which parses
                                // as false.
                                if (Boolean.parseBoolean(result.get("success").toString())) {
                                    Logger.d("apiResult = true");
                                    // Reloads the record so the new invitation appears in the
                                    // pending list, then clears the input.
                                    getAffiliateMemberRecord();
                                    mAddMemberEmail.setText(null);
                                } else {
                                    Logger.d("apiResult = false");
                                    // The failure message is an object with "tw", "cn" and "en"
                                    // keys; any other language code falls back to "en".
                                    JsonObject obj = result.get("message").getAsJsonObject();
                                    int lang = LangUtils.getSystemLanguage(BraveBotAffiliateMemberSettingsActivity.this);
                                    String text;
                                    // 1: traditional Chinese, 2: simplified Chinese
                                    if (lang == 1) {
                                        // getAsString() gives the plain message text without the
                                        // JSON quotes.
                                        text = obj.get("tw").getAsString();
                                    } else if (lang == 2) {
                                        text = obj.get("cn").getAsString();
                                    } else {
                                        text = obj.get("en").getAsString();
                                    }
                                    Toast.makeText(BraveBotAffiliateMemberSettingsActivity.this, text, Toast.LENGTH_LONG).show();
                                    // The input is cleared after a failure as well, so the user
                                    // has to type the address again.
                                    mAddMemberEmail.setText("");
                                }
                            } else if (e != null) {
                                // The exception text is shown only when there is no result at all;
                                // a failed reply without a message object never reaches here.
                                Toast.makeText(BraveBotAffiliateMemberSettingsActivity.this, e.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }
    }

}
