/*
 * Shows a membership's admin, the user's point balance and the affiliate members, and lets the
 * user add a member by email, start a point transfer to the admin or open the plan's transfer
 * records. onCreate reads the user id and token from Prefs and the membership id from the "id"
 * extra, then builds two PointTransferMembersListAdapter instances whose remove callbacks both
 * reload the data. onResume sets the API language and calls getOtherMembersInMembership, which
 * posts multipart parameters and, when "success" is true, passes the reply to parseResponse to
 * fill the header views and the member adapter. A successful addUser triggers the same reload.
 * Clicks on the three buttons go through onClick.
 */
package com.pelmevio.iveneration.views.activities.PointTransfer;

import android.content.Intent;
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
import com.pelmevio.iveneration.adapter.PointTransfer.PointTransferMembersListAdapter;
import com.pelmevio.iveneration.adapter.PointTransfer.PointTransferTransferToMemberActivity;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.pelmevio.iveneration.views.CustomListview;
import com.pelmevio.iveneration.views.activities.MyBaseAppCompatActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;

/**
 * The activity is the click listener for the admin transfer, records and add-member buttons, told
 * apart by view id in onClick.
 */
public class PointTransferMembersListActivity extends MyBaseAppCompatActivity implements View.OnClickListener {
    private static final String DEBUG_TAG = PointTransferMembersListActivity.class.getSimpleName();

    /**
     * Membership id from the "id" extra; it is sent to the server, handed to both adapters and
     * passed to the transfer and records screens.
     */
    private String mId;
    private String mUserId;
    private String mToken;
    /**
     * These three are set only by parseResponse and stay null until the first successful load.
     */
    private String mFamilyAdminId;
    private String mFamilyAdminEmail;
    private String mFamilyAdminName;

    /**
     * Stays "cn" until setAPILang runs in onResume.
     */
    private String mAPILang = "cn";
    private Button btnAdminTransferPoint;
    private TextView btnCurPlanRecords;
    private CustomListview mMemberListView;
    private TextView mEmail;
    private TextView mLastLoginDate;
    private TextView mAffiliateMembers;
    private TextView mInviteAffiliateMember;
    private TextView mMyExistingPoint;
    private TextView mUserName;
    private TextView mMemberLimit;


    private EditText mAddMemberEmail;

    private PointTransferMembersListAdapter mAdapter;
    /**
     * Bound to the invite list view; its remove callback triggers the same full reload as the main
     * adapter's.
     */
    private PointTransferMembersListAdapter mInviteMemberAdapter;

    private KProgressHUD mProgressbar;
    private Future<JsonObject> mResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(WorshipApplication.IS_TABLET){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        String language = PrefUtil.getStringPreference(PointTransferMembersListActivity.this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT);
        LanguageLocaleUtil.localeLanguage(PointTransferMembersListActivity.this, language);

        setContentView(R.layout.activity_listview_point_transfer_members_list);

        // One HUD instance is shared by the member-list load and addUser.
        mProgressbar = CustomProgressBar.CustomProgressBar(this,"",false);

        setupActionBar();

        // A missing stored user id becomes the text "-1".
        mUserId = String.valueOf(Prefs.getInt("user_id", -1));
        mToken = Prefs.getString("user_token","");
        mId = getIntent().getStringExtra("id");

        Logger.d("mUserId = " + mUserId);
        Logger.d("mId = " + mId);

        btnAdminTransferPoint = findViewById(R.id.admin_transfer_point);
        btnAdminTransferPoint.setOnClickListener(this);
        btnCurPlanRecords = findViewById(R.id.this_member_plan_transfer_records);
        btnCurPlanRecords.setOnClickListener(this);

        //member listview
        mMemberListView = findViewById(R.id.content_view);
        // The adapter gets the user id, token and membership id along with its list view; this
        // list hides last-login dates.
        mAdapter = new PointTransferMembersListAdapter(this, mUserId, mToken, mId, mMemberListView);
        mAdapter.enableLastLoginDate(false);
        mMemberListView.setAdapter(mAdapter);
        // After any row is removed, the whole list is fetched again from the server; the position
        // argument is not used.
        mAdapter.setOnRemoveListener(new PointTransferMembersListAdapter.onItemRemoveListener() {
            @Override
            public void onRemove(int position) {
                getOtherMembersInMembership();
            }
        });

        //invite member listview
        CustomListview mInviteMemberListView = findViewById(R.id.invite_affiliate_member_listview);
        mInviteMemberAdapter = new PointTransferMembersListAdapter(this, mUserId, mToken, mId, mInviteMemberListView);
        mInviteMemberListView.setAdapter(mInviteMemberAdapter);
        mInviteMemberAdapter.setOnRemoveListener(new PointTransferMembersListAdapter.onItemRemoveListener() {
            @Override
            public void onRemove(int position) {
                getOtherMembersInMembership();
            }
        });

        mEmail = findViewById(R.id.email);
        mLastLoginDate = findViewById(R.id.last_login_date);
        mAffiliateMembers = findViewById(R.id.affiliate_members);
        mInviteAffiliateMember = findViewById(R.id.invite_affiliate_member);
        mAddMemberEmail = findViewById(R.id.add_member);
        mMyExistingPoint = findViewById(R.id.my_existing_point);
        mUserName = findViewById(R.id.user_name);

        // add member button
        Button mAddMemberButton = findViewById(R.id.add_member_button);
        mAddMemberButton.setOnClickListener(this);

    }

    @Override
    protected void onResume(){
        // The locale is applied before super.onResume, as in onCreate.
        String language = PrefUtil.getStringPreference(PointTransferMembersListActivity.this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT);
        LanguageLocaleUtil.localeLanguage(PointTransferMembersListActivity.this, language);

        super.onResume();
        setAPILang();
        // Reloading on every resume means returning from the transfer or records screen shows
        // fresh points and members.
        getOtherMembersInMembership();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // The home case calls onBackPressed and then falls through, so the result of the
        // superclass call is returned for every item.
        switch(item.getItemId()){
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.admin_transfer_point:
                Logger.d("admin_transfer_point clicked");
                transferPointTo();
                break;
            case R.id.this_member_plan_transfer_records:
                Logger.d("this_member_plan_transfer_records clicked");
                viewCurPlanRecords();
                break;
            case R.id.add_member_button:
                addUser();
                break;
            default:
                Logger.d("other button clicked");
                Logger.d("id = " + v.getId());
                break;
        }
    }

    private void setupActionBar(){
        Toolbar toolbar = findViewById(R.id.brave_boy_toolbar);
        toolbar.findViewById(android.R.id.title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tvTitle = toolbar.findViewById(R.id.toolbar_title);
        tvTitle.setText(R.string.membership_plan_transfer_point);
    }


    /**
     * Offline, this does nothing at all, with no dialog. Online, it shows the HUD, posts the
     * membership id, credentials, lang and platform, and calls parseResponse only when "success"
     * is true; a null result or a false "success" just closes the HUD.
     */
    private void getOtherMembersInMembership(){
        if (NetworkUtils.isNetworkConnectedOrConnecting(this)) {
                mProgressbar.show();

            Builders.Any.M request = Ion.with(this)
                    .load("POST", GlobalFunction.globalAPIURL + "api/membership/getPointTransferMembersList")
                    .setLogging("GETPointTransferMembersList", Log.DEBUG)
                    .setMultipartParameter("userId", mUserId)
                    .setMultipartParameter("token", mToken)
                    .setMultipartParameter("memID", mId)
                    .setMultipartParameter("lang", mAPILang)
                    .setMultipartParameter("platform", "android");

                request.asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                        Logger.d("onCompleted called...");
                        Logger.d("Exception = " + e);
                        // close progress dialog
                        CustomProgressBar.closeProgress(mProgressbar);

                            if(result != null){
                                boolean status = result.get("success").getAsBoolean();
                                if(status) {
                                    parseResponse(result);
                                }
                            }

                        }
                    });
        }
    }

    /**
     * Uses only the first element of "familyAdmin" as the admin: its email, name and last-login
     * date go to the header views, and its id, email and name are kept for transferPointTo.
     */
    private void parseResponse(JsonObject result) {

        Logger.d("family admin " + result.get("familyAdmin").getAsJsonArray());
        Gson gson = new Gson();
        MemberElement[] familyAdmin = gson.fromJson(result.get("familyAdmin").getAsJsonArray(),MemberElement[].class);
        mFamilyAdminEmail = familyAdmin[0].getEmail();
        mEmail.setText(mFamilyAdminEmail);
        mFamilyAdminName = familyAdmin[0].getName();
        mUserName.setText(mFamilyAdminName);
        mFamilyAdminId = familyAdmin[0].getId();
        Logger.d("mFamilyAdminId = " + mFamilyAdminId);

        // The ids are compared as strings, ignoring case. The transfer button is hidden when the
        // signed-in user is the admin and shown otherwise, so only other members are offered a
        // transfer to the admin.
        if (mFamilyAdminId.equalsIgnoreCase(mUserId)) {
            Logger.d("mFamilyAdminId = mUserId");
            btnAdminTransferPoint.setVisibility(View.GONE);
        } else {
            Logger.d("mFamilyAdminId =/= mUserId");
            btnAdminTransferPoint.setVisibility(View.VISIBLE);
        }

        mLastLoginDate.setText(familyAdmin[0].getLastLogin());
        // "point" is read as a string and shown after the localized label; for example, a value of
        // 120 is shown as the label followed by " : 120".
        String myPoint = result.get("point").getAsString();
        Logger.d("myPoint = " + myPoint);
        mMyExistingPoint.setText(getResources().getString(R.string.membership_plan_transfer_point_my_existing_point) + " : " + myPoint);

        MemberElement[] memberRecords;
        memberRecords = gson.fromJson(result.get("member").getAsJsonArray(),MemberElement[].class);
        // The count is the length of the "member" array. For example, three members give the
        // affiliate_members string followed by "3 人".
        mAffiliateMembers.setText(getResources().getString(R.string.affiliate_members) + memberRecords.length + " 人");
        // Only the main adapter receives records; the invite adapter is not filled here.
        mAdapter.setMemberRecords(memberRecords);
    }


    /**
     * Passes the admin's id, email and name, plus the membership id, under the keys userID, email,
     * userName and memID.
     */
    private void transferPointTo(){
        Intent intent = new Intent(this, PointTransferTransferToMemberActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userID", mFamilyAdminId);
        bundle.putString("email", mFamilyAdminEmail);
        bundle.putString("memID", mId);
        bundle.putString("userName", mFamilyAdminName);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Only memID is passed, so fromTransferConfirmation defaults to false there and that screen's
     * home button goes back here.
     */
    private  void viewCurPlanRecords(){
        Logger.d("viewCurPlanRecords...");

        Intent intent = new Intent(this, PlanTransferRecordsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("memID", mId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Same mapping as in PlanTransferRecordsActivity: 1 gives "zh", 2 gives "cn", and any other
     * code gives "en".
     */
    private void setAPILang(){
        int language = LangUtils.getSystemLanguage(this);
        if(language == 1){
            mAPILang = "zh";
        }else{
            if(language == 2){
                mAPILang = "cn";
            }else{
                mAPILang = "en";
            }
        }
    }

    /**
     * Input must be non-empty and contain "@"; otherwise nothing happens and no message is shown.
     * For example, "abc" is ignored, while "a@b" is sent.
     */
    private void addUser() {
        Logger.d("user's email" + mAddMemberEmail);

        if (mAddMemberEmail.getText() != null && !mAddMemberEmail.getText().toString().isEmpty()) {
            if (mAddMemberEmail.getText().toString().contains("@")) {
                mProgressbar.show();

                // This request sends the membership id as "membershipId" rather than "memID", and
                // sends no lang or platform.
                Builders.Any.M request = Ion.with(this)
                        .load("POST", GlobalFunction.globalAPIURL + "api/membership/addUser")
                        .setLogging("AddUser", Log.DEBUG)
                        .setMultipartParameter("userId", mUserId)
                        .setMultipartParameter("token", mToken)
                        .setMultipartParameter("membershipId", mId)
                        .setMultipartParameter("email", mAddMemberEmail.getText().toString());

                request.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        Logger.d("addUser" + result);
                        CustomProgressBar.closeProgress(mProgressbar);

                        if (result != null ) {
                                // toString on the JSON element is parsed, so only a JSON boolean
                                // true passes; a string "true" becomes "\"true\"" with the quotes,
                                // and parseBoolean returns false for it.
                                if (Boolean.parseBoolean(result.get("success").toString())) {
                                    // reload the member list
                                    getOtherMembersInMembership();
                                    // After the member list reload is requested, the input is
                                    // cleared for the next email.
                                    mAddMemberEmail.setText(null);

                                } else {
                                    // The message object is keyed "tw", "cn" and "en", picked by
                                    // the same language code as setAPILang (1 picks "tw").
                                    // getAsString gives the plain text shown to the user.
                                    JsonObject msg = result.get("message").getAsJsonObject();
                                    int language = LangUtils.getSystemLanguage(PointTransferMembersListActivity.this);
                                    String message = "";
                                    if (language == 1) {
                                        message = msg.get("tw").getAsString();
                                    } else if (language == 2) {
                                        message = msg.get("cn").getAsString();
                                    } else {
                                        message = msg.get("en").getAsString();
                                    }
                                    // On failure the localized message is shown as a long toast,
                                    // and the field is cleared as on success.
                                    Toast.makeText(PointTransferMembersListActivity.this, message, Toast.LENGTH_LONG).show();
                                    mAddMemberEmail.setText("");
                                }
                            }

                    }
                });
            }

        }
    }
}
