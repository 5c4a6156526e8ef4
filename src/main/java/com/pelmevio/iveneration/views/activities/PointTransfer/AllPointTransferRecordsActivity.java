/*
 * Fetches all of the user's point transfer records on every onResume and on each swipe-to-refresh.
 * Each request posts the stored user id and token with a platform and a language code, and the
 * parsed "record" array goes to the adapter. The swipe layout's refreshing state decides which
 * indicator a load shows, and each completion clears both. Only a missing network or a
 * ConnectException produces a message; other failures leave the list as it was.
 */
package com.pelmevio.iveneration.views.activities.PointTransfer;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pelmevio.iveneration.NetworkUtils;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.adapter.PointTransfer.AllPointTransferRecordsAdapter;
import com.pelmevio.iveneration.models.membership.AllPointTransferRecord;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.views.activities.MyBaseAppCompatActivity;
import com.pixplicity.easyprefs.library.Prefs;

/**
 * The point transfers of all my membership plans, newest first as the server sends them. It is
 * the plan-wide PlanTransferRecordsActivity without a memID.
 */
public class AllPointTransferRecordsActivity extends MyBaseAppCompatActivity {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private AllPointTransferRecordsAdapter mAdapter;
    private KProgressHUD mProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(WorshipApplication.IS_TABLET ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_listview_plan_transfer_record);

        Toolbar toolbar = findViewById(R.id.brave_boy_toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just run, so this action bar is the toolbar; its built-in title
        // is hidden and the toolbar_title text is shown instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.this_membership_plan_transfer_records_nav_title);

        ListView listView = findViewById(R.id.content_view);
        mAdapter = new AllPointTransferRecordsAdapter(this, listView);
        listView.setAdapter(mAdapter);
        mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);
        mSwipeRefreshLayout = findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe runs the same load, and the refreshing state then keeps the HUD hidden.
                getAllPointTransferRecords();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate does no loading, so this call is both the first load and the refresh after
        // returning from another screen.
        getAllPointTransferRecords();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the HUD if the screen is left mid-load; the callback closes it again when the
        // request completes.
        CustomProgressBar.closeProgress(mProgressbar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getAllPointTransferRecords() {
        // When offline, the swipe spinner is stopped, a warning is shown and no request is sent.
        if (!NetworkUtils.isNetworkConnectedOrConnecting(this)) {
            mSwipeRefreshLayout.setRefreshing(false);
            NetworkUtils.showNetworkWarningDialog(this);
            return;
        }
        // A swipe already shows its own spinner, so the HUD is used only for loads started from
        // onResume.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mProgressbar.show();
        }
        // 1 maps to "zh", 2 to "cn" and every other value to "en".
        int language = LangUtils.getSystemLanguage(this);
        Ion.with(this)
                .load("POST", GlobalFunction.globalAPIURL + "api/membership/getAllPointTransferRecords")
                .setBodyParameter("userId", String.valueOf(Prefs.getInt("user_id", -1)))
                .setBodyParameter("token", Prefs.getString("user_token", ""))
                .setBodyParameter("platform", "android")
                .setBodyParameter("lang", language == 1 ? "zh" : language == 2 ? "cn" : "en")
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // Both indicators are cleared before the result is looked at, so they stop
                        // on success and failure alike.
                        CustomProgressBar.closeProgress(mProgressbar);
                        mSwipeRefreshLayout.setRefreshing(false);
                        // A reply without "record" keeps the current rows; otherwise the parsed
                        // array replaces them whole.
                        if (result != null && result.get("record") != null) {
                            mAdapter.setAllTransferRecords(new Gson().fromJson(result.get("record"), AllPointTransferRecord[].class));
                        } else if (e instanceof java.net.ConnectException) {
                            NetworkUtils.showNetworkWarningDialog(AllPointTransferRecordsActivity.this);
                        }
                    }
                });
    }
}
