/*
 * Shows the point transfer records of a membership plan, fetched from the server each time the
 * activity resumes and on swipe-to-refresh. onCreate reads the membership id and a back-navigation
 * flag from the intent extras, and the user id and token from Prefs, then binds the ListView to a
 * PlanTransferRecordsAdapter. onResume picks the API language code and calls
 * getAllPointTransferRecords, which posts a form request and passes the reply to
 * parseTransRecordsResponse to fill the adapter. While a request runs, either the progress HUD or
 * the swipe indicator is shown, and the callback clears both. A device with no network, or a
 * request that fails with ConnectException, gets a warning dialog instead.
 */
package com.pelmevio.iveneration.views.activities.PointTransfer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.adapter.PointTransfer.PlanTransferRecordsAdapter;
import com.pelmevio.iveneration.models.membership.PlanTransferRecord;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.pelmevio.iveneration.views.activities.BraveBotMyMemberPlanActivity;
import com.pelmevio.iveneration.views.activities.MyBaseAppCompatActivity;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PlanTransferRecordsActivity extends MyBaseAppCompatActivity {
    private static final String DEBUG_TAG = PlanTransferRecordsActivity.class.getSimpleName();

    /**
     * Membership id from the "memID" extra, or an empty string when that extra is absent; an empty
     * value means the request carries no memID parameter.
     */
    private String mMemID;
    /**
     * When true, the toolbar home button opens BraveBotMyMemberPlanActivity with
     * FLAG_ACTIVITY_CLEAR_TOP instead of going back.
     */
    private Boolean mFromTransferConfirmation = false;
    private String mPlatform;
    /**
     * Read from Prefs as an int and kept as text, so a missing user id becomes "-1".
     */
    private String mUserId;
    private String mToken;
    /**
     * Stays "cn" until setAPILang runs in onResume; it is sent as the "lang" body parameter.
     */
    private String mAPILang = "cn";

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ListView mListView;
    private PlanTransferRecordsAdapter mAdapter;
    private KProgressHUD mProgressbar;
    private Future<JsonObject> mResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Tablets are locked to landscape and phones to portrait, requested before the layout is
        // inflated.
        if(WorshipApplication.IS_TABLET){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Applies the saved locale before setContentView so the layout's strings load in the
        // chosen language; onResume repeats this so a change made on another screen takes effect
        // on return.
        String language = PrefUtil.getStringPreference(PlanTransferRecordsActivity.this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT);
        LanguageLocaleUtil.localeLanguage(PlanTransferRecordsActivity.this, language);

        setContentView(R.layout.activity_listview_plan_transfer_record);

        setupActionBar();

        // Created once here; getAllPointTransferRecords recreates it only if this field is null.
        mProgressbar = CustomProgressBar.CustomProgressBar(this,"",false);

        if (getIntent()!= null){
            mMemID = getIntent().getExtras().getString("memID","");
            mFromTransferConfirmation = getIntent().getExtras().getBoolean("fromTransferConfirmation",false);
        }
        mUserId = String.valueOf(Prefs.getInt("user_id", -1));
        mToken = Prefs.getString("user_token","");
        mPlatform = "android";

        //transfer records listview
        mListView = findViewById(R.id.content_view);
        // Fast scroll is switched on the first time the user drags the list and then stays on;
        // other scroll states and onScroll do nothing.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    if (!mListView.isFastScrollEnabled()) {
                        mListView.setFastScrollEnabled(true);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mAdapter = new PlanTransferRecordsAdapter(this, mListView);
        mListView.setAdapter(mAdapter);

        //swipe to refresh
        mSwipeRefreshLayout = findViewById(R.id.swiperefresh);
        // A swipe runs the same loader; because the swipe indicator is already spinning, the
        // loader skips the HUD.
        mSwipeRefreshLayout.setOnRefreshListener(
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    Logger.d("refreshing...");
                    getAllPointTransferRecords();
                }
            }
        );

        // Obtain the shared Tracker instance.
        WorshipApplication application = (WorshipApplication) getApplication();
        // Sends a screen-view hit under a fixed screen name each time the activity is created.
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("PlanTransferRecordsActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        //code to track a crash
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionReporter)) {
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(
                    mTracker,
                    Thread.getDefaultUncaughtExceptionHandler(),
                    this));
        }
    }

    @Override
    protected void onResume(){
        // The locale is applied before super.onResume, matching the order in onCreate.
        String language = PrefUtil.getStringPreference(PlanTransferRecordsActivity.this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT);
        LanguageLocaleUtil.localeLanguage(PlanTransferRecordsActivity.this, language);

        super.onResume();
        Logger.d("onResume");
        // The language code is refreshed before loading, so each request uses the current system
        // language.
        setAPILang();
        getAllPointTransferRecords();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

        // Dismisses the HUD so it does not stay attached once the activity is gone.
        if(mProgressbar!=null){
            mProgressbar.dismiss();
        }
    }

    @Override
    protected void onPause(){
        super.onPause();

        // Also dismissed on pause, so a HUD shown for a request that is still running does not
        // remain after the screen leaves the foreground.
        if(mProgressbar!=null){
            mProgressbar.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        Logger.d("onOptionsItemSelected called");
        switch(item.getItemId()){
            case android.R.id.home:
                Logger.d("home pressed");
                // With the flag set, the plan activity is started and any activities above it in
                // the task are cleared; otherwise this is an ordinary back press. Either way the
                // event is consumed.
                if(mFromTransferConfirmation){
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setClass(this, BraveBotMyMemberPlanActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                }else {
                    onBackPressed();
                }
                return true;

            default:
                Logger.d("default none pressed");
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with RESULT_OK and non-null data is handled, and that case just logs
        // the "chosen_picture_item" extra.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if(data != null){
                    Logger.d("RESULT_OK");
                    Logger.d("chosen picture" + data.getExtras().getString("chosen_picture_item"));
                }
            }
        }
    }

    /**
     * isConnectedOrConnecting also returns true while a connection is still being set up, so a
     * request can still fail with ConnectException; the request callback handles that case.
     */
    private boolean isInternetConnected() {

        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * The dialog cannot be cancelled, so the user must press OK; OK also stops a running swipe
     * indicator so it does not keep spinning after a refresh that never started or failed.
     */
    private void showNetworkWarningDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.general_warning);
        builder.setMessage(R.string.general_check_wifi_connected)
                .setCancelable(false)
                .setNegativeButton(R.string.general_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if(mSwipeRefreshLayout != null){
                            if(mSwipeRefreshLayout.isRefreshing()){
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Maps the LangUtils code to an API code: 1 gives "zh", 2 gives "cn", and any other value, for
     * example 0 or 3, gives "en".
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
     * Loads every transfer record for the user, limited to one membership when mMemID is set;
     * offline, no request is made and the warning dialog is shown instead.
     */
    private void getAllPointTransferRecords(){
        if (isInternetConnected()) {

            // show progress unless the swipe refresh indicator is already shown
            if(mSwipeRefreshLayout != null) {
                // If the swipe indicator is already showing, the HUD is skipped so only one
                // progress indicator is visible.
                if(!mSwipeRefreshLayout.isRefreshing()) {
                    if(mProgressbar == null){
                        mProgressbar = CustomProgressBar.CustomProgressBar(this,"",false);
                    }
                    mProgressbar.show();
                }
            }

            Logger.d("mUserId = " + mUserId);
            Logger.d("mPlatform = " + mPlatform);
            Logger.d("mMemID = " + mMemID);
            // setBodyParameters takes a map from name to a list of values, so each value is
            // wrapped in a one-element list and sent as a URL-encoded form body.
            HashMap<String,List<String>> params = new HashMap<>();
            params.put("userId", Arrays.asList(mUserId));
            params.put("token", Arrays.asList(mToken));
            params.put("platform", Arrays.asList(mPlatform));
            params.put("lang", Arrays.asList(mAPILang));
            // For example, when the activity is opened without a "memID" extra, only userId,
            // token, platform and lang are sent.
            if(mMemID != null && !mMemID.isEmpty()){
                params.put("memID", Arrays.asList(mMemID));
            }
            Logger.d("params = " + params.keySet());

            Builders.Any.B b = Ion.with(this)
                    .load("POST", GlobalFunction.globalAPIURL + "api/membership/getAllPointTransferRecords");

            b.setLogging("GETAllPointTransferRecords", Log.DEBUG)
                    .setBodyParameters(params)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {

                            Logger.d("onCompleted...");

                            // close progress dialog
                            CustomProgressBar.closeProgress(mProgressbar);
                            // A null result leaves the adapter's current records unchanged;
                            // "success" is only logged, not checked.
                            if(result != null){
                                Logger.d("success = " + result.get("success"));
                                parseTransRecordsResponse(result);
                            }

                            // Stops the swipe indicator after any outcome, whether or not a pull
                            // started this load.
                            if (mSwipeRefreshLayout != null) {
                                if(mSwipeRefreshLayout.isRefreshing()) {
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }

                            // Only ConnectException brings up the warning dialog; any other
                            // failure just clears the progress indicators.
                            if (e instanceof java.net.ConnectException) {
                                Logger.d("isConnected failed");
                                showNetworkWarningDialog();
                            }
                        }
                    });

        } else {
            Logger.d("isConnected failed");
            showNetworkWarningDialog();
        }
    }

    /**
     * Gson maps the "record" array onto PlanTransferRecord[] and the adapter receives the whole
     * array; when the key is absent, the call is only logged and the adapter keeps its previous
     * records.
     */
    private void parseTransRecordsResponse(JsonObject result) {
        PlanTransferRecord[] records;

        if(result.get("record") != null){
            Logger.d("record != null");
            JsonArray arr = result.get("record").getAsJsonArray();
            Gson gson = new Gson();
            records = gson.fromJson(arr,PlanTransferRecord[].class);

            mAdapter.setAllTransferRecords(records);

        }else{
            Logger.d("record == null");
        }
    }

    /**
     * Hides the default action bar title in favour of the toolbar's own TextView, and turns on the
     * up arrow so a press reaches onOptionsItemSelected as android.R.id.home.
     */
    private void setupActionBar(){
        Toolbar toolbar = findViewById(R.id.brave_boy_toolbar);
        toolbar.findViewById(android.R.id.title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tvTitle = toolbar.findViewById(R.id.toolbar_title);
        tvTitle.setText(R.string.this_membership_plan_transfer_records_nav_title);
    }
}
