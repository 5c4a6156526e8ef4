/*
 * Lists the user's memberships, pending membership invitations and current points, and opens the
 * point transfer history. getMembershipList posts the stored user id and token to the membership
 * list endpoint. It runs on every resume, on pull-to-refresh and when the adapter reports an
 * invite, and parseResponse hands both arrays to the adapter and updates the point text. The
 * pending request is kept in mResponse so that onPause can cancel it. During a load, either the
 * swipe spinner or the progress HUD shows, but not both.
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.OnClick;

import com.pelmevio.iveneration.MyMemberPlanElement;
import com.pelmevio.iveneration.MyPendingMemberPlanInvitationsElement;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.adapter.BraveBotMyMemberPlanAdapter;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.pelmevio.iveneration.views.activities.PointTransfer.AllPointTransferRecordsActivity;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;

import java.net.ConnectException;

/**
 * 積分會籍
 */

public class BraveBotMyMemberPlanActivity extends MyBaseAppCompatActivity implements View.OnClickListener {
	private static final String DEBUG_TAG = "BraveBotMyMemberPlanActivity";
	private ListView mListView;
	private BraveBotMyMemberPlanAdapter mAdapter;
	private String mUserId;
	private TextView mPoint;
	private String mToken;
	private TextView mAllTransferRecords;
	private KProgressHUD mProgressbar;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Holds the latest membership list request so that onPause can cancel it.
	 */
	private Future<JsonObject> mResponse;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (WorshipApplication.IS_TABLET) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
		setContentView(R.layout.activity_listview_my_member_plan);
		setupActionBar();

		mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);
		// A missing stored user id becomes the string "-1", which is sent with every list request.
		mUserId = String.valueOf(Prefs.getInt("user_id", -1));
		mToken = Prefs.getString("user_token", "");
		mPoint = findViewById(R.id.point);

		mListView = findViewById(R.id.content_view);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				// Fast scroll is switched on at the first touch scroll and is never turned off
				// again.
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					if (!mListView.isFastScrollEnabled()) {
						mListView.setFastScrollEnabled(true);
					}
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {

			}
		});

		// The adapter receives the list view, user id and token. Its invite callback reloads the
		// whole list so the screen reflects the change.
		mAdapter = new BraveBotMyMemberPlanAdapter(this, mListView, mUserId, mToken);
		mListView.setAdapter(mAdapter);
		mAdapter.setOnInviteListener(new BraveBotMyMemberPlanAdapter.onInviteListener() {
			@Override
			public void onInvite() {
				getMembershipList();
			}
		});

		mAllTransferRecords = findViewById(R.id.member_plan_all_transfer_records);
		mAllTransferRecords.setOnClickListener(this);
		mSwipeRefreshLayout = findViewById(R.id.swiperefresh);
		// Pull-to-refresh reloads the same list, and getMembershipList skips the HUD while this
		// spinner is active.
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Logger.d("refreshing...");

				getMembershipList();
			}
		});

		// Reports a screen view named after DEBUG_TAG to the application's default analytics
		// tracker.
		Tracker mTracker = ((WorshipApplication) getApplication()).getDefaultTracker();
		mTracker.setScreenName(DEBUG_TAG);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		// Wraps the current default handler once, so recreating this activity adds no further
		// reporting layer in front of the previous one.
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionReporter)) {
			Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(mTracker, Thread.getDefaultUncaughtExceptionHandler(), BraveBotMyMemberPlanActivity.this));
		}
	}

	@Override
	@OnClick(R.id.member_plan_all_transfer_records)
	public void onClick(View v) {
		// Only the all-transfer-records view is handled, and any other id just logs.
		switch (v.getId()) {
			case R.id.member_plan_all_transfer_records:
				Logger.d("checking all transfer records");

				startActivity(new Intent(this, AllPointTransferRecordsActivity.class));
				break;
			default:
				Logger.d("default case");
				break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
		super.onResume();

		getMembershipList(); //update list data
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Cancels the pending membership list request; onResume requests the list again.
		if(mResponse != null) {
			mResponse.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private boolean isInternetConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return null != activeNetwork && activeNetwork.isConnectedOrConnecting();
	}

	private void showNetworkWarningDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.general_warning);
		builder.setMessage(R.string.general_check_wifi_connected)
				.setCancelable(false)
				.setNegativeButton(R.string.general_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Also stops the swipe spinner, which would otherwise keep spinning after
						// an offline pull-to-refresh because no request callback will clear it.
						if(mSwipeRefreshLayout != null) {
							if(mSwipeRefreshLayout.isRefreshing()) {
								mSwipeRefreshLayout.setRefreshing(false);
							}
						}
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}

	private void getMembershipList() {
		if (isInternetConnected()) {
			// The HUD is shown only when the swipe spinner is not already running, so a
			// pull-to-refresh shows a single indicator. If the layout is missing, no HUD is shown
			// at all.
			if (mSwipeRefreshLayout != null) {
				if (!mSwipeRefreshLayout.isRefreshing()) {
					if (mProgressbar == null) {
						mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);
					}
					mProgressbar.show();
				}
			}
			// Stored before the callback is attached so that a pause at any point after this can
			// cancel the request.
			mResponse = Ion.with(this).load("POST", GlobalFunction.globalAPIURL + "api/membership/getMembershipList")
					.setLogging("GETMembershipList", Log.DEBUG)
					.setMultipartParameter("userId", "" + mUserId)
					.setMultipartParameter("token", mToken)
					.asJsonObject();
			// Each completion closes the HUD, parses any result, stops the spinner, and shows the
			// warning only for a ConnectException.
			mResponse.setCallback(new FutureCallback<JsonObject>() {
						@Override
						public void onCompleted(Exception e, JsonObject result) {
							CustomProgressBar.closeProgress(mProgressbar);
							if (result != null) {
								Logger.d("success: " + result.get("success"));
								parseResponse(result);
							}
							if (mSwipeRefreshLayout != null) {
								if (mSwipeRefreshLayout.isRefreshing()) {
									mSwipeRefreshLayout.setRefreshing(false);
								}
							}
							if(e instanceof ConnectException) {
								showNetworkWarningDialog();
							}
						}
					});
		} else {
			showNetworkWarningDialog();
		}
	}

	private void parseResponse(JsonObject response) {
		Gson gson = new Gson();
		if (response != null) {
			// The point text is only updated when "point" is present and not null.
			if (response.get("point") != null && !response.get("point").isJsonNull()) {
				mPoint.setText(getResources().getString(R.string.client_setting_current_points) + " " + response.get("point").getAsString());
			}

			MyMemberPlanElement[] elements = null;
			MyPendingMemberPlanInvitationsElement[] pendingElements = null;

			// A missing or JSON-null memberships value clears the adapter's plans by passing null.
			// For example, {"memberships":null} empties those rows instead of keeping the previous
			// ones.
			if (response.get("memberships") != null && !response.get("memberships").isJsonNull()) {
				elements = gson.fromJson(response.get("memberships").getAsJsonArray(), MyMemberPlanElement[].class);
				mAdapter.setMyMemberPlanElements(elements);
			} else {
				mAdapter.setMyMemberPlanElements(null);
			}
			// Pending invitations follow the same rule independently, so one response can clear
			// one list and fill the other.
			if (response.get("membershipInvitations") != null && !response.get("membershipInvitations").isJsonNull()) {
				Logger.d("membershipInvitations: " + response);
				pendingElements = gson.fromJson(response.get("membershipInvitations").getAsJsonArray(), MyPendingMemberPlanInvitationsElement[].class);
				mAdapter.setMyPendingMemberPlanElements(pendingElements);
			} else {
				mAdapter.setMyPendingMemberPlanElements(null);
			}

		}
		// Redraws the list once, after both setters have run.
		mAdapter.notifyDataSetChanged();
	}

	private void setupActionBar() {
		Toolbar toolbar = findViewById(R.id.brave_boy_toolbar);
		toolbar.findViewById(android.R.id.title);
		setSupportActionBar(toolbar);
		// The built-in title is hidden because the text goes into the toolbar's own toolbar_title
		// view.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.client_setting_my_membership);
	}

}
