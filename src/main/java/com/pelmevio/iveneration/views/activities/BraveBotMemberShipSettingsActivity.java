/*
 * Shows one membership plan, identified by the "id" and "name" intent extras, and lets family
 * admins rename it. Each resume posts the id with the stored user id and token to the membership
 * info endpoint. parseResponse then fills the list adapter and uses the familyAdmin array to show
 * the name either as an editable field with a store button or as plain text. A text watcher and
 * the store listener both treat mPlanName as the last accepted name. The store button is clickable
 * and blue only while the field differs from it, and a successful rename replaces it.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.pelmevio.iveneration.MembershipInfoElement;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.adapter.BraveBotMemberShipSettingsAdapter;
import com.pelmevio.iveneration.models.CommonResult;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pixplicity.easyprefs.library.Prefs;

import java.net.ConnectException;

/**
 * 会籍设定
 */
public class BraveBotMemberShipSettingsActivity extends MyBaseAppCompatActivity implements View.OnClickListener {
	private static final String DEBUG_TAG = "BraveBotMemberShipSettingsActivity";
	private EditText mMemberPlanName;
	private TextView mMemberPlanNameShow;
	private TextView mStore;
	private ListView mListView;
	private BraveBotMemberShipSettingsAdapter mAdapter;
	private String mUserId;
	private String mToken;
	/**
	 * Membership id from the "id" extra, sent as membershipId in both the info request and the
	 * rename request.
	 */
	private String mId;
	/**
	 * Last name the server accepted: it starts as the "name" extra and is replaced only after a
	 * successful rename.
	 */
	private String mPlanName;
	private KProgressHUD mProgressbar;
	private Future<JsonObject> mResponse;
	/**
	 * Recomputed by every parseResponse call, and true only when the current user id is listed in
	 * familyAdmin.
	 */
	private boolean mIsFamilyAdmin;
	private MembershipInfoElement mMemberShipElement;

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Reapplies the saved language preference on each resume, falling back to the default
		// language when none is stored.
		LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
		super.onResume();
		// Also runs right after onCreate, so the first load happens here and every return to the
		// screen reloads the membership data.
		getMembershipInfo();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (WorshipApplication.IS_TABLET) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
		setContentView(R.layout.activity_ll_member_ship_settings);
		setupActionBar();
		// A missing stored user id becomes the string "-1", which is then sent to the server and
		// compared with familyAdmin ids.
		mUserId = String.valueOf(Prefs.getInt("user_id", -1));
		mToken = Prefs.getString("user_token", "");
		mId = getIntent().getStringExtra("id");
		// Either extra may be null. With a null name, the store listener never sends a request.
		mPlanName = getIntent().getStringExtra("name");

		mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);

		mMemberPlanName = findViewById(R.id.member_plan_name);
		mMemberPlanNameShow = findViewById(R.id.member_plan_name_show);
		mStore = findViewById(R.id.member_plan_name_store);
		mMemberPlanName.setText(mPlanName);
		mMemberPlanNameShow.setText(mPlanName);
		// The name stays read-only until parseResponse finds the user among the family admins.
		mMemberPlanName.setFocusable(false);
		// The grey background marks the store button as inactive, and it has no click listener
		// yet.
		mStore.setBackgroundColor(Color.rgb(209, 216, 223));

		mListView = findViewById(R.id.content_view);
		// The footer button is hidden, so the dialog in onClick only appears if the button is made
		// visible.
		View view = getLayoutInflater().inflate(R.layout.footer_membership_settings, null);
		Button button = view.findViewById(R.id.add_extra_services);
		button.setOnClickListener(this);
		button.setVisibility(View.GONE);
		mAdapter = new BraveBotMemberShipSettingsAdapter(this);
		mListView.addFooterView(view);
		mListView.setAdapter(mAdapter);

		// The store button is only active while the entered name differs from the current one
		mMemberPlanName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Example: with mPlanName "Gold", typing "Golds" attaches mStoreListener and the
				// blue selector, and deleting back to "Gold" removes the listener and restores the
				// grey.
				if (charSequence.toString().equals(mPlanName)) {
					mStore.setOnClickListener(null);
					mStore.setBackgroundColor(Color.rgb(209, 216, 223));
				} else {
					mStore.setOnClickListener(mStoreListener);
					mStore.setBackgroundResource(R.drawable.selector_primary_blue);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
	}

	/**
	 * Sends the rename request. After a successful rename mPlanName holds the new name, so the
	 * store button is inactive until the name is edited again.
	 */
	private View.OnClickListener mStoreListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Rechecks the text against mPlanName at click time. newName is captured so the
			// callback can compare against the value that was sent.
			if (mPlanName != null && !mPlanName.equals(mMemberPlanName.getText().toString())) {
				final String newName = mMemberPlanName.getText().toString();
				if (mProgressbar != null) {
					mProgressbar.show();
				}
				Ion.with(BraveBotMemberShipSettingsActivity.this)
						.load("POST", GlobalFunction.globalAPIURL + "api/membership/editMembershipName")
						.setBodyParameter("userId", mUserId)
						.setBodyParameter("token", mToken)
						.setBodyParameter("membershipId", mId)
						.setBodyParameter("membershipName", mMemberPlanName.getText().toString())
						.as(new TypeToken<CommonResult>() {
						})
						.setCallback(new FutureCallback<CommonResult>() {
							@Override
							public void onCompleted(Exception e, CommonResult result) {
								// The shared helper receives the progress HUD, the error and the
								// result before this callback changes any view.
								GlobalFunction.handleCommonResult(BraveBotMemberShipSettingsActivity.this, mProgressbar, e, result, true);
								// On a null result or a false success, the field reverts to
								// mPlanName, and the text watcher then greys the button again.
								if (result == null || (result != null && !result.getSuccess())) {
									mMemberPlanName.setText(mPlanName);
								} else {
									mPlanName = newName;
									mMemberPlanNameShow.setText(newName);
									// The user may have typed during the request. The button is
									// disabled only when the field still shows the saved name;
									// otherwise it stays active for the newer text.
									if (newName.equals(mMemberPlanName.getText().toString())) {
										mStore.setOnClickListener(null);
										mStore.setBackgroundColor(Color.rgb(209, 216, 223));
									}
								}
							}
						});
			}
		}
	};

	@Override
	public void onClick(View view) {
		// Handles the footer button by showing a message dialog whose OK button does nothing but
		// close it.
		Log.d(DEBUG_TAG, "id " + view.getId());

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("請進入拜網網頁版進行設定。");
		dialog.setPositiveButton(R.string.general_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

			}
		});
		AlertDialog alertDialog = dialog.create();
		alertDialog.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The toolbar's up arrow behaves like the back button.
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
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
		((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.client_setting_membership_settings);
	}

	private boolean isInternetConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// Returns false when there is no active network, while a network that is still connecting
		// counts as connected.
		return null != activeNetwork && activeNetwork.isConnectedOrConnecting();
	}

	private void showNetworkWarningDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.general_warning);
		// The dialog is not cancelable, so the user must press OK to dismiss it.
		builder.setMessage(R.string.general_check_wifi_connected)
				.setCancelable(false)
				.setNegativeButton(R.string.general_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}

	private void getMembershipInfo() {
		// When offline, no request is made and only the warning is shown.
		if (isInternetConnected()) {
			if (mProgressbar == null) {
				mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);
			}
			mProgressbar.show();

			Ion.with(this).load("POST", GlobalFunction.globalAPIURL + "api/membership/getMembershipInfo")
					.setLogging("GETMembershipList", Log.DEBUG)
					.setMultipartParameter("userId", "" + mUserId)
					.setMultipartParameter("token", mToken)
					.setMultipartParameter("membershipId", mId)
					.asJsonObject()
					.setCallback(new FutureCallback<JsonObject>() {
						@Override
						public void onCompleted(Exception e, JsonObject result) {
							// The HUD is closed first on every completion, whether it succeeded or
							// failed.
							CustomProgressBar.closeProgress(mProgressbar);
							if (result != null) {
								Log.d(DEBUG_TAG, result.get("success") + "");
								parseResponse(result);
							}
							// Only a ConnectException shows the warning. Other failures leave the
							// screen unchanged.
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
		// A missing membership key leaves the adapter with its previous element.
		if (response.get("membership") != null) {
			Gson gson = new Gson();
			mMemberShipElement = gson.fromJson(response.get("membership"), MembershipInfoElement.class);
			mAdapter.setElements(mMemberShipElement);
		}
		// Reset first so that a later response without the user among the admins takes editing
		// away.
		mIsFamilyAdmin = false;
		if (response.get("familyAdmin") != null && response.get("familyAdmin").getAsJsonArray() != null && response.get("familyAdmin").getAsJsonArray().size() > 0) {
			JsonArray jsonArray = response.get("familyAdmin").getAsJsonArray();

			for (int i = 0; i < jsonArray.size(); i++) {
				// Ids are compared as strings: an admin entry {"id":42} matches mUserId "42", and
				// the loop stops at the first match.
				if (jsonArray.get(i).getAsJsonObject().get("id") != null && jsonArray.get(i).getAsJsonObject().get("id").getAsString().equals(mUserId)) {
					mIsFamilyAdmin = true;
					break;
				}
			}
		}
		// Admins get the editable field and the store button, while everyone else sees the name as
		// plain text.
		if (mIsFamilyAdmin) {
			mMemberPlanName.setFocusable(true);
			mMemberPlanName.setFocusableInTouchMode(true);
			mMemberPlanName.setVisibility(View.VISIBLE);
			mMemberPlanNameShow.setVisibility(View.GONE);
			mStore.setVisibility(View.VISIBLE);
		} else {
			mMemberPlanName.setVisibility(View.GONE);
			mMemberPlanNameShow.setVisibility(View.VISIBLE);
			mStore.setVisibility(View.GONE);
		}

	}
}
