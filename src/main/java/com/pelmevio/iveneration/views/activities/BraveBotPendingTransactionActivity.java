/*
 * Shows a pull-to-refresh list of the signed-in user's pending transactions, fetched from the
 * server by POST. Both onResume and the swipe gesture call getPendingTransaction. That method
 * checks connectivity, shows a progress HUD unless the swipe spinner is already visible, and sends
 * the stored user id and token. It then hands the "record" array to the adapter through
 * parseResponse. A missing network or a ConnectException ends in a non-cancelable warning dialog,
 * whose OK button also stops the spinner. A picture path returned under request code 1 is passed
 * to the adapter through setDialogURI.
 */
package com.pelmevio.iveneration.views.activities;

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

import com.pelmevio.iveneration.PendingTransactionRecord;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.adapter.BraveBotPendingTransactionAdapter;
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

import java.lang.Thread.UncaughtExceptionHandler;
import java.net.ConnectException;

public class BraveBotPendingTransactionActivity extends MyBaseAppCompatActivity {

    final static private String DEBUG_TAG = BraveBotPendingTransactionActivity.class.getSimpleName();
    private ListView mListView;
    private KProgressHUD mProgressbar;
    private BraveBotPendingTransactionAdapter mAdapter;
    private Future<JsonObject> mResponse;
    /**
     * Read once in onCreate from Prefs and sent with every request; a missing "user_id" entry
     * becomes the string "-1" rather than null.
     */
    private String mUserId;
    private String mToken;

    /**
     * Its refreshing state decides whether getPendingTransaction shows the HUD, and both the
     * request callback and the warning dialog clear it.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tablets are locked to landscape and everything else to portrait, for the life of the
        // screen.
        if (WorshipApplication.IS_TABLET)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The saved language is applied before setContentView, so the layout and toolbar title are
        // inflated after the chosen locale is set.
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this,
                "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));

        setContentView(R.layout.activity_listview_trade_record);
        setupActionBar();
        // Created up front; getPendingTransaction rebuilds it only if this field is null.
        mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);

        mUserId = String.valueOf(Prefs.getInt("user_id", -1));
        mToken = Prefs.getString("user_token", "");

        mListView = (ListView) findViewById(R.id.content_view);

        // Fast scrolling is switched on at the first finger drag and is never switched off again.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Force to enable fast scrolling
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                        && !mListView.isFastScrollEnabled()) {
                    mListView.setFastScrollEnabled(true);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        // Starts with no records; parseResponse fills it once the first response arrives.
        mAdapter = new BraveBotPendingTransactionAdapter(this, mListView);
        mListView.setAdapter(mAdapter);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        // A pull only logs and reloads; the spinner it starts is stopped in the request callback
        // or by the warning dialog's OK button.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.d(DEBUG_TAG, "refreshing...");
            getPendingTransaction();
        }
        });

        // Records a screen view under this class's simple name.
        Tracker t = ((WorshipApplication) getApplication()).getDefaultTracker();
        t.setScreenName(DEBUG_TAG);
        t.send(new HitBuilders.ScreenViewBuilder().build());
        // This wraps whatever default handler is current, so uncaught crashes are reported through
        // the tracker and then passed on to the earlier handler. A reporter already in place is
        // kept, so repeated creations of this screen do not add layers.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionReporter)) {
            // The reporter receives the previous default handler, so crashes still reach it after
            // being sent through the tracker.
            UncaughtExceptionHandler myHandler = new ExceptionReporter(t, Thread.getDefaultUncaughtExceptionHandler(), getApplicationContext());
            Thread.setDefaultUncaughtExceptionHandler(myHandler);
        }

    }
    /**
     * Hides the default title, enables the up arrow and writes the screen title into the toolbar's
     * own TextView.
     */
    private void setupActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.brave_boy_toolbar);
        toolbar.findViewById(android.R.id.title);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ///set toolbar title
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(R.string.client_setting_purchase_in_progress);
    }

    @Override
    protected void onResume() {
        // Re-applied on every return to the foreground before the list is reloaded, so each
        // resume, including the first one after onCreate, sends a new request.
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this,
                "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        super.onResume();
        Log.d(DEBUG_TAG, "onResume");
        getPendingTransaction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(DEBUG_TAG, "onDestroy");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow acts as back; the item is still passed on to the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the code BraveBotPendingTransactionDialog uses when it starts the
        // photo browser with this activity as its context. The picked path therefore arrives here
        // and is forwarded to the adapter.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && null != data) {
                Log.d(DEBUG_TAG, "RESULT_OK");
                String chosenPath = data.getExtras().getString("chosen_picture_item");
                Log.d(DEBUG_TAG, "chosen picture" + chosenPath);
                mAdapter.setDialogURI(chosenPath);
            }
        }
    }

    private boolean isInternetConnected() {

        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as connected; no active network gives null and
        // so false.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap. Its single button stops a running
     * swipe spinner, which would otherwise keep spinning after a failed refresh.
     */
    private void showNetworkWarningDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.general_warning);
        builder.setMessage(R.string.general_check_wifi_connected).setCancelable(
            false).setNegativeButton(R.string.general_ok,
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    dialog.cancel();
                }
            }
        );
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Without a connection no request is made and the warning dialog is shown at once. Otherwise
     * the response is handled asynchronously in the callback below.
     */
    private void getPendingTransaction() {

        if (isInternetConnected()) {
            // The HUD is shown only when the load was not started by a swipe, so a pull shows one
            // indicator rather than two.
            if ((mSwipeRefreshLayout != null && !mSwipeRefreshLayout.isRefreshing())) {
                if (mProgressbar == null) {
                    mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);
                }
                mProgressbar.show();
            }
            Ion.with(this)
                    .load("POST", GlobalFunction.globalAPIURL + "api/transaction/getPendingTransaction")
                    .setLogging("GETPendingTransaction", Log.DEBUG)
                    .setMultipartParameter("userId", "" + mUserId)
                    .setMultipartParameter("token", mToken)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {

                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            // The HUD is closed first, whatever the outcome.
                            CustomProgressBar.closeProgress(mProgressbar);
                            // Any non-null body is parsed; the "success" value is only logged, not
                            // checked.
                            if (result != null) {
                                Log.d(DEBUG_TAG, "" + result.get("success"));
                                parseResponse(result);
                            }

                            if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            // Only a ConnectException raises the warning. Other failures, such as
                            // a timeout or an unparsable body, just clear the indicators and leave
                            // the current list as it was.
                            if (e instanceof ConnectException) {
                                Log.d(DEBUG_TAG, "isConnected failed");
                                showNetworkWarningDialog();
                            }
                        }
                    });
        }  else {
            Log.d(DEBUG_TAG, "isConnected failed");
            showNetworkWarningDialog();
        }
    }

    private void parseResponse(JsonObject json) {

        // Without a "record" key the adapter is not touched and the previous list stays on screen.
        // For example, a "record" array of two objects becomes a two-element
        // PendingTransactionRecord array.
        if (json.get("record") != null) {
            JsonArray jArray = json.get("record").getAsJsonArray();
            PendingTransactionRecord[] PendigList = new Gson().fromJson(jArray, PendingTransactionRecord[].class);
            mAdapter.setPendingRecords(PendigList);
        }
    }
}
