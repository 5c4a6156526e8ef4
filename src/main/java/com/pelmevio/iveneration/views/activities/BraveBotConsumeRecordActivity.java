/*
 * Lists the user's transaction records from the getTransaction endpoint, with pull-to-refresh and
 * a dialog when the network is unavailable. onCreate sets up the list, its adapter and the swipe
 * listener, sends an analytics screen hit and wraps the crash handler. onResume and each swipe
 * call getConsumeRecord, which checks connectivity and shows the HUD unless the swipe spinner is
 * already running. It keeps the request in mResponse so that onPause can cancel it. The callback
 * closes both indicators and hands the reply to parseResponse, which fills the adapter from the
 * "record" array.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.DialogInterface;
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
import com.pelmevio.iveneration.TransactionRecord;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.adapter.BraveBotConsumeRecordAdapter;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PrefUtil;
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
import com.pixplicity.easyprefs.library.Prefs;

import java.net.ConnectException;

public class BraveBotConsumeRecordActivity extends MyBaseAppCompatActivity {
    /**
     * Used both as the log tag and as the analytics screen name.
     */
    private static String DEBUG_TAG = "BraveBotConsumeRecordActivity";
    private ListView mListView;
    private BraveBotConsumeRecordAdapter mAdapter;
    private KProgressHUD mProgressbar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private String mToken;
    private String mUserId;
    /**
     * Holds the latest transaction request so onPause can cancel it; each getConsumeRecord call
     * overwrites it.
     */
    private Future<JsonObject> mResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (WorshipApplication.IS_TABLET) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        setContentView(R.layout.activity_listview_consume_record);

        mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);

        mListView = (ListView) findViewById(R.id.content_view);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fast scroll is switched on at the first touch scroll and is not turned off again
                // afterwards.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL && !view.isFastScrollEnabled()) {
                    mListView.setFastScrollEnabled(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        setupActionBar();
        // A missing user id is sent as "-1" and a missing token as an empty string.
        mUserId = String.valueOf(Prefs.getInt("user_id", -1));
        mToken = Prefs.getString("user_token", "");
        mAdapter = new BraveBotConsumeRecordAdapter(this);
        mListView.setAdapter(mAdapter);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.d(DEBUG_TAG, "refreshing...");
                // The spinner is already refreshing at this point, so getConsumeRecord skips the
                // HUD and the callback stops the spinner.
                getConsumeRecord();
            }
        });

        // The cast requires the application class to be WorshipApplication; the tracker is shared
        // with the crash reporter below.
        Tracker t = ((WorshipApplication) getApplication()).getDefaultTracker();
        t.setScreenName(DEBUG_TAG);
        t.send(new HitBuilders.ScreenViewBuilder().build());

        // Wraps the current default handler so uncaught crashes go to analytics and are then
        // passed to the previous handler. The handler is wrapped only once per process.
        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (!(currentHandler instanceof ExceptionReporter)) {
            Thread.UncaughtExceptionHandler myHandler = new ExceptionReporter(
                    t, // Currently used Tracker.
                    currentHandler, // Current default uncaught
                    // exception handler.
                    getApplicationContext()); // Context.
            Thread.setDefaultUncaughtExceptionHandler(myHandler);
        }
    }

    @Override
    protected void onResume() {
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        super.onResume();
        // This runs after onCreate and after every return to the screen, so a paused and cancelled
        // request is always issued again.
        getConsumeRecord();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the pending record request; onResume requests the records again.
        if (mResponse != null) {
            mResponse.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.brave_boy_toolbar); // Attaching the layout to the toolbar object
        toolbar.findViewById(android.R.id.title);
        setSupportActionBar(toolbar); // Setting toolbar as the ActionBar with setSupportActionBar() call
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true); // Display the back button on the toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.client_setting_purchase_record);
    }

    /**
     * Returns false when there is no active network, and true while a connection is still being
     * set up, not only once it is up.
     */
    private boolean isInternetConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * The dialog cannot be dismissed by back or outside touch, only by OK. OK also stops a running
     * swipe spinner, which would otherwise keep spinning after an offline refresh.
     */
    private void showNetworkWarningDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.general_warning);
        builder.setMessage(R.string.general_check_wifi_connected)
                .setCancelable(false)
                .setNegativeButton(R.string.general_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void getConsumeRecord() {
        if (isInternetConnected()) {
            // The HUD is shown only for loads not started by a swipe, so the two indicators never
            // appear together.
            if (mSwipeRefreshLayout != null && !mSwipeRefreshLayout.isRefreshing()) {
                // The HUD is rebuilt if it has been cleared since onCreate created it.
                if (mProgressbar == null) {
                    mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);
                }
                mProgressbar.show();
            }
            // A new call replaces mResponse without cancelling an earlier request, so only the
            // latest one can be cancelled in onPause.
            mResponse = Ion.with(this)
                    .load("POST", GlobalFunction.globalAPIURL + "api/transaction/getTransaction")
                    .setLogging("GETTransaction", Log.DEBUG)
                    .setMultipartParameter("userId", mUserId)
                    .setMultipartParameter("token", mToken)
                    .asJsonObject();
            mResponse.setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            CustomProgressBar.closeProgress(mProgressbar);
                            // Any non-null reply is parsed whatever its "success" value; that
                            // value is only logged.
                            if (result != null) {
                                Log.d(DEBUG_TAG, "" + result.get("success"));
                                parseResponse(result);
                            }
                            if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }

                            // Only a ConnectException brings up the dialog; other errors leave the
                            // list unchanged and show nothing.
                            if (e instanceof ConnectException) {
                                showNetworkWarningDialog();
                            }
                        }
                    });
        } else {
            // With no connection, the dialog replaces the request. Its OK button also stops the
            // spinner when this call came from a swipe.
            showNetworkWarningDialog();
        }

    }

    private void parseResponse(JsonObject result) {
        // A missing or JSON-null "record" leaves the adapter showing its previous records.
        if (result.get("record") != null && !result.get("record").isJsonNull()) {
            JsonArray array = result.get("record").getAsJsonArray();
            Gson gson = new Gson();
            TransactionRecord[] resultSubArray = gson.fromJson(array, TransactionRecord[].class);
            mAdapter.setConsumeRecords(resultSubArray);
        }
    }
}
