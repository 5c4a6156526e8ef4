/*
 * Lets the user create or edit one dated entry (subject, year, month, and either text or a link)
 * for an ancestor and posts it to the memorial page API. onCreate picks the mode from the
 * "setTitle" extra: when it is present the screen edits an existing item, prefilled from extras,
 * with the text/link toggle hidden and a delete action in the menu; otherwise it creates a new
 * one. showTextMode and showLinkMode keep sel_type and type in step, and onClick reads both on
 * save to choose the content field and the type sent. Saving and deleting pass the progress HUD
 * and the response to GlobalFunction helpers.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.CommonResult;
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

public class AncestorLifeActivity extends MyBaseAppCompatActivity {
	@BindView(R.id.et_subject)
	EditText etSubject;
	@BindView(R.id.et_year)
	TextView etYear;
	@BindView(R.id.et_mon)
	TextView etMon;
	@BindView(R.id.et_content)
	EditText etContent;
	@BindView(R.id.tr_content)
	LinearLayout trContent;
	@BindView(R.id.et_link)
	EditText etLink;
	@BindView(R.id.tr_link)
	LinearLayout trLink;
	@BindView(R.id.tv_txt)
	TextView tvTxt;
	@BindView(R.id.tv_video)
	TextView tvVideo;
	@BindView(R.id.activity_ancestor_life_hint)
	TextView mLinkHint;
	/**
	 * Created once in onCreate, shown just before a save request and handed to the result and
	 * delete helpers.
	 */
	private KProgressHUD mProgressbar;
	private Context mContext;

	/**
	 * Set only in edit mode from "EditItemId" and stays null when creating; it is sent as itemId
	 * on edit and passed to the delete call.
	 */
	private String mItemId;
	/**
	 * Stays -1 when the launching intent has no "ancestorId" extra.
	 */
	private int ancestorId;
	private int userId;
	private String token;
	private String sel_year;
	/**
	 * 1 means text mode and 2 means link mode; on save it decides whether etContent or etLink
	 * supplies the content, so it must change together with type.
	 */
	private int sel_type = 1;
	private String sel_mon;
    /**
     * Static, so every onCreate rebuilds it and all instances share the latest copy.
     */
    private static String[] yearArray;
	private static final int MIN_YEAR = 1;

    private static String[] monthArray;

	/**
	 * Sent as the "type" body parameter, "text" or "link", and always set beside sel_type by the
	 * two mode methods.
	 */
	private String type = "text";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tablets are locked to landscape, phones to portrait
		if (WorshipApplication.IS_TABLET) {
			this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// The saved locale is applied before setContentView so that the layout and getString calls
		// below resolve in the chosen language.
		LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
		setContentView(R.layout.activity_ancestor_life);
		// Must follow setContentView; every @BindView field is null until this call.
		ButterKnife.bind(this);
		mContext = this;

		String title = getString(R.string.my_ancestor_memorial_page_setting_create);
		int fromType = -1;
		// A non-null "setTitle" extra marks edit mode; onClick and onCreateOptionsMenu test the
		// same extra again.
		if (getIntent().getStringExtra("setTitle")!=null) {
			title = getIntent().getStringExtra("setTitle");
			fromType = getIntent().getIntExtra("FromType", -1);
			// FromType 3 prefills text mode and 4 link mode; any other value keeps the default
			// text mode with no content prefilled.
			if (fromType == 3) {
				showTextMode();

					etContent.setText(getIntent().getStringExtra("EditItemContent"));
			} else if (fromType == 4) {
				showLinkMode();

					etLink.setText(getIntent().getStringExtra("EditItemContent"));
			}
			((ViewGroup) tvTxt.getParent()).setVisibility(View.GONE);

				etSubject.setText(getIntent().getStringExtra("EditItemName"));
				// EditItemTime is split on "-", so "1990-05" fills year "1990" and month "05".
				etYear.setText(getIntent().getStringExtra("EditItemTime").split("-")[0]);
				if (getIntent().getStringExtra("EditItemTime").contains("-"))
					etMon.setText(getIntent().getStringExtra("EditItemTime").split("-")[1]);
			mItemId = getIntent().getStringExtra("EditItemId");
		}
		GlobalFunction.setupActionBar(this, title);
		ancestorId = getIntent().getIntExtra("ancestorId", -1);
		// Missing prefs give userId -1 and an empty token; both are sent with every save and
		// delete.
		userId = Prefs.getInt("user_id", -1);
		token = Prefs.getString("user_token", "");

        Calendar calendar = Calendar.getInstance();
        int startYear = calendar.get(Calendar.YEAR);
        mProgressbar = CustomProgressBar.CustomProgressBar(mContext, "", false);
        // Years from 1 up to the current year, newest first
        yearArray=new String[startYear];
        // For a current year Y the array holds Y entries, "1" through Y, before reversal.
        for(int i = 0;i< yearArray.length;i++)
        {
            yearArray[i]=""+(i+1);
        }
        // Arrays.asList is backed by yearArray, so reversing the list reorders the array itself
        // and Y comes first.
        Collections.reverse(Arrays.asList(yearArray));
        monthArray = new String[12];
        for(int i = 0;i< monthArray.length;i++)
        {
            // Two-digit months "01" to "12", the same shape as a prefilled month.
            monthArray[i]=String.format("%02d",(i+1));
        }

		mLinkHint.setText(getString(R.string.my_ancestor_memory_lane_desc1)+"\n"+
				getString(R.string.my_ancestor_memory_lane_desc2)+"\n"+
				getString(R.string.my_ancestor_memory_lane_desc3)+"\n "+
				getString(R.string.my_ancestor_memory_lane_desc4)+"\n"+
				getString(R.string.my_ancestor_memory_lane_desc5));
	}

	/**
	 * Selects text mode: highlights the left segment, shows only the content row and sets sel_type
	 * and type together.
	 */
	private void showTextMode() {
		sel_type = 1;
		tvTxt.setBackgroundResource(R.drawable.b_left);
		tvVideo.setBackgroundResource(R.drawable.w_right);

		tvTxt.setTextColor(Color.parseColor("#FFFFFF"));
		tvVideo.setTextColor(Color.parseColor("#3F51B5"));

		trContent.setVisibility(View.VISIBLE);
		trLink.setVisibility(View.GONE);
		type = "text";
	}

	/**
	 * Mirror of showTextMode for link mode: highlights the right segment and shows only the link
	 * row.
	 */
	private void showLinkMode(){
		sel_type = 2;
		tvTxt.setBackgroundResource(R.drawable.w_left);
		tvVideo.setBackgroundResource(R.drawable.b_right);

		tvVideo.setTextColor(Color.parseColor("#FFFFFF"));
		tvTxt.setTextColor(Color.parseColor("#3F51B5"));

		trLink.setVisibility(View.VISIBLE);
		trContent.setVisibility(View.GONE);
		type = "link";
	}

	@OnClick({R.id.et_mon,R.id.et_year, R.id.bn_save, R.id.tv_video, R.id.tv_txt})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_txt:
				showTextMode();
				break;
			case R.id.tv_video:
				showLinkMode();
				break;
			case R.id.bn_save:
				// Content comes from whichever field the current mode shows; text in the hidden
				// field is ignored.
				String content = (sel_type==1)?etContent.getText().toString():etLink.getText().toString();
				// Subject, year and the active content are required; if any is empty a toast
				// appears and no request is made.
				if (etSubject.getText().toString().isEmpty() || etYear.getText().toString().isEmpty() || content.isEmpty()){
					Toast.makeText(mContext, getString(R.string.account_pls_input_star_column), Toast.LENGTH_SHORT).show();
					return;
				}
				if (mProgressbar !=null)
					mProgressbar.show();
				// Edit mode posts to the edit endpoint with itemId; create mode posts the same
				// fields without it.
				if (getIntent().getStringExtra("setTitle") != null) {
					Ion.with(mContext)
							.load("POST", GlobalFunction.globalAPIURL + "api/memorialPage/EditMemorialPageContent")
							.setLogging("createPhoto", Log.DEBUG)
							.setBodyParameter("itemId", mItemId)
							.setBodyParameter("title", etSubject.getText().toString())
							.setBodyParameter("year", etYear.getText().toString())
							.setBodyParameter("month", etMon.getText().toString())
							.setBodyParameter("userId", userId + "")
							.setBodyParameter("token", token)
							.setBodyParameter("type", type)
							.setBodyParameter("ancestorId", ancestorId + "")
							.setBodyParameter("content", content)
							.as(new TypeToken<CommonResult>() {
							}).setCallback(new FutureCallback<CommonResult>() {
						@Override
						public void onCompleted(Exception e, CommonResult result) {
							// The result, any exception and the HUD go to handleCommonResult with
							// true; both requests finish the same way.
							GlobalFunction.handleCommonResult(AncestorLifeActivity.this, mProgressbar, e, result, true);
						}
					});
				} else {
					Ion.with(this)
							.load("POST", GlobalFunction.globalAPIURL + "api/memorialPage/CreateMemorialPageContent")
							.setBodyParameter("title", etSubject.getText().toString())
							.setBodyParameter("year", etYear.getText().toString())
							.setBodyParameter("month", etMon.getText().toString())
							.setBodyParameter("userId", userId + "")
							.setBodyParameter("token", token)
							.setBodyParameter("type", type)
							.setBodyParameter("ancestorId", ancestorId + "")
							.setBodyParameter("content", content)
							.as(new TypeToken<CommonResult>() {
							}).setCallback(new FutureCallback<CommonResult>() {
						@Override
						public void onCompleted(Exception e, CommonResult result) {
							GlobalFunction.handleCommonResult(AncestorLifeActivity.this, mProgressbar, e, result, true);
						}
					});
				}
				break;

			case R.id.et_year:
                new MaterialDialog.Builder(this)
                        .title(R.string.general_sel_year)
                        .items(yearArray)
                        .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            	// With no item chosen the callback returns false and etYear keeps
                            	// its old value.
                            	if(which==-1){
                            		return false;
		                        }
		                        sel_year=text.toString();
                                etYear.setText(sel_year);
                                return true;
                            }
                        })
                        .positiveText(R.string.general_ok)
                        .dividerColor(Color.parseColor("#3F51B5"))
                        .show();
				break;
			case R.id.et_mon:
				new MaterialDialog.Builder(this)
						.title(R.string.general_sel_mon)
						.items(monthArray)
						.itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
							@Override
							public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

								if(which==-1){
									return false;
								}
								// The chosen month string is stored and shown as it appears in
								// monthArray, e.g. "05".
								sel_mon=text.toString();
								etMon.setText(sel_mon);
								return true;
							}
						})
						.dividerColor(Color.parseColor("#3F51B5"))
						.positiveText(R.string.general_ok)
						.show();
				break;

		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;

			case R.id.action_delete:
				// Opens a confirm/cancel dialog; only the confirm button calls deleteMemorialItem
				// with the "memorialPageContent" kind and the current ids.
				final NiftyDialogBuilder dialogBuilder = CustomDialog.showDialog(this);
				dialogBuilder.withTitle(getString(R.string.my_ancestor_memory_lane_delete))
						.withMessage(getString(R.string.my_ancestor_memory_lane_confirm_to_delete))
						.withButton1Text(getString(R.string.general_confirm))
						.withButton2Text(getString(R.string.general_cancel))
						.isCancelableOnTouchOutside(true)
						.setButton1Click(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								GlobalFunction.deleteMemorialItem(AncestorLifeActivity.this, mProgressbar, "memorialPageContent", String.valueOf(userId), token, String.valueOf(ancestorId), mItemId, true, null);
								dialogBuilder.dismiss();
							}

						})
						.setButton2Click(new View.OnClickListener() {
							@Override
							public void onClick(View view) {

								dialogBuilder.dismiss();
							}
						})
						.show();

				break;

		}
		// Home and delete are handled above, and every item still falls through to the superclass.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_vip_product, menu);
		// The delete action is shown only in edit mode, the only mode in which mItemId is set.
		if (getIntent().getStringExtra("setTitle") != null) {
			menu.findItem(R.id.action_delete).setVisible(true);
			menu.findItem(R.id.action_delete).setIcon(getResources().getDrawable(R.drawable.btn_topbar_del));
		}
		return true;
	}

	@Override
	public void onResume() {
		// The locale is applied again before super.onResume so a language changed elsewhere takes
		// effect on return.
		LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
		super.onResume();
	}

}
