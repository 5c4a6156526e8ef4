/*
 * Lists the oblations for one ancestor, loaded by a POST to GetDIYOblation with the ancestor id,
 * user id and token. Both onResume and the swipe gesture call readVIPOblation. That method checks
 * connectivity, shows the HUD unless a swipe is in progress, and passes any response to
 * handleVIPOblation. The response's "canEdit" flag decides whether the self-defined button is
 * shown, and its "oblations" array either creates the adapter on the first valid reply or
 * refreshes it. The button opens the photo picker, carrying the ancestor id and plan name that
 * this screen received in its own intent.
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
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.adapter.BraveBotVIPListProductsAdapter;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pixplicity.easyprefs.library.Prefs;

import java.net.ConnectException;

public class BraveBotVIPListProductsActivity extends MyBaseAppCompatActivity implements View.OnClickListener {

    final static private String DEBUG_TAG = BraveBotVIPListProductsActivity.class.getSimpleName();
    private ListView mListView;
    private KProgressHUD mProgressbar;
    private Future<JsonObject> mListProductsJsonObject;
    /**
     * Taken from the "ancestorId" intent extra; when the extra is absent it is -1 and is still
     * sent to the server and the picker.
     */
    private int mAncestorId;
    private String mUserId;
    private String mToken;
    /**
     * Forwarded unchanged to the photo picker; null if the launching intent had no
     * "EXTRA_PLAN_NAME".
     */
    private String	mPlanName;
    private Button mSelfDefinedBtn;
    /**
     * Stays null until the first response that carries "canEdit", and is then created once with
     * that response's data.
     */
    private BraveBotVIPListProductsAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (WorshipApplication.IS_TABLET)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this,
                "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        setContentView(R.layout.activity_vip_list_products);
        setupActionBar();

        mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);

        mUserId = String.valueOf(Prefs.getInt("user_id", -1));

        Intent intent = getIntent();
        mAncestorId = intent.getIntExtra("ancestorId", -1);

        mToken = Prefs.getString("user_token", "");

        // Its visibility follows the latest "canEdit" value, and it is the only view that uses
        // this activity's onClick.
        mSelfDefinedBtn = (Button) findViewById(R.id.self_defined_oblation);
        mSelfDefinedBtn.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.content_view);
        // Fast scrolling is switched on at the first finger drag and stays on.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Force to enable fast scrolling
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && !view
                    .isFastScrollEnabled()) {
                    mListView.setFastScrollEnabled(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mPlanName = getIntent().getStringExtra("EXTRA_PLAN_NAME");

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        // A pull reloads the list; the spinner is stopped by the request callback or by the
        // warning dialog's button.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                readVIPOblation();
            }
        });
    }

    private void setupActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.brave_boy_toolbar);
        toolbar.findViewById(android.R.id.title);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ///set toolbar title
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(R.string.my_ancestor_ancestral_hall_self_defined_oblation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
    }
    
    @Override
	protected void onPause() {
		super.onPause();
		Log.d(DEBUG_TAG, "onPause");
		Log.d(DEBUG_TAG, "Ion event has been canceled");
	}



    @Override
    protected void onResume() {
        // The saved language is applied again before each resume's reload, so every return to this
        // screen, including the first, sends a request.
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this,
                "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        super.onResume();
        readVIPOblation();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow behaves like back and is still passed on to the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
           onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * No view id check is needed, since only the self-defined button registers this listener. The
     * picker is told it was opened from the "self_defined" path.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(this, BraveBotVIPPhotoPickerActivity.class);
        intent.putExtra("activity", "self_defined");
        intent.putExtra("ancestorId", mAncestorId);
		intent.putExtra("EXTRA_PLAN_NAME", mPlanName);
        startActivity(intent);
    }

    private boolean isInternetConnected() {

        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as connected; no active network gives false.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * The dialog can only be closed with its button, which also stops a running swipe spinner.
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
     * Without a connection no request is made and the warning is shown straight away.
     */
    private void readVIPOblation() {
        if (isInternetConnected()) {
            // The HUD is shown only for loads not started by a swipe, so the two indicators never
            // appear together.
            if ((mSwipeRefreshLayout != null && !mSwipeRefreshLayout.isRefreshing())) {
                if (mProgressbar == null) {
                    mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);
                }
                mProgressbar.show();
            }

            Ion.with(this)
                .load("POST", GlobalFunction.globalAPIURL + "api/ancestorWorship/GetDIYOblation")
                .setLogging("GetDIYOblation", Log.DEBUG)
                .setMultipartParameter("ancestorId", "" + mAncestorId)
                .setMultipartParameter("userId", "" + mUserId)
                .setMultipartParameter("token", mToken)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {

                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // The HUD is closed first, whatever the outcome.
                        CustomProgressBar.closeProgress(mProgressbar);
                        if (result != null) {
                            handleVIPOblation(result);
                        }

                        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        // Only a ConnectException shows the warning. Other errors just stop the
                        // indicators and leave the list as it was.
                        if (e instanceof ConnectException) {
                            Log.d(DEBUG_TAG, "isConnected failed");
                            showNetworkWarningDialog();
                        }
                    }
                });
        }  else {
            showNetworkWarningDialog();
        }
    }

    private void handleVIPOblation(JsonObject json) {
        if (mListView != null) {

            // A response without "canEdit", such as an error reply, is ignored.
            if (!json.has("canEdit") || json.get("canEdit").isJsonNull()) {
                return;
            }
            // The flag decides the button's visibility on every response. For example, "canEdit":
            // false hides the button with GONE, so it takes no layout space.
            boolean canEdit = json.getAsJsonObject().get("canEdit").getAsBoolean();
            mSelfDefinedBtn.setVisibility(canEdit ? View.VISIBLE : View.GONE);
            // The canEdit value is passed to the adapter only when it is created. Later responses
            // replace just the oblations array, so the adapter keeps the first response's flag
            // while the button follows the newest one.
            if (mAdapter == null) {
                mAdapter = new BraveBotVIPListProductsAdapter(this, mListView, json.get("oblations").getAsJsonArray(), mAncestorId, mToken, mUserId, canEdit);

                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.setOblation(json.get("oblations").getAsJsonArray());
            }
        }
    }
}
