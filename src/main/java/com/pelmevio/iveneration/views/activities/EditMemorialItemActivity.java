/*
 * Edits a photo, audio or video of a memorial page: its title, whether it shows on the memorial
 * page and, if so, its year and month. The extras come from FullScreenViewActivity and
 * MemoryPageFragment ("FromType" 0 video, 1 photo, 2 audio).
 */
package com.pelmevio.iveneration.views.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pelmevio.iveneration.AppConstants;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.CommonResult;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.Calendar;

import butterknife.ButterKnife;

/**
 * Builds an edit form from intent extras, lets the user change it through dialogs, and posts it
 * back as one request. onCreate fills the preview, title, show flag and year/month from the
 * extras. Taps reach onClick, which opens the show/hide list, the year or month picker through
 * pick, or calls save. The isShowInMemorial field links the steps: showInMemorial sets it, and
 * save reads it both to decide whether year and month are required and to send "active" or
 * "inactive". fromType decides the action-bar title, which extra gives the preview, and the "type"
 * value sent on save.
 */
public class EditMemorialItemActivity extends MyBaseAppCompatActivity {
    SimpleDraweeView tvItem;
    TextView tvDesc;
    EditText etTitle;
    TextView tvShow;
    TextView tvYear;
    View llSelYear;
    TextView tvMon;
    View llSelMon;
    TextView tvSoundShow;
    View mSave;

    private KProgressHUD mProgressbar;
    private int fromType;
    private boolean isShowInMemorial;
    private String[] yearArray;
    private final String[] monthArray = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(WorshipApplication.IS_TABLET ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_edit_memorial_item);
        ButterKnife.bind(this);
        mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);
        // A missing extra falls back to TYPE_IMAGE, and any value other than video or audio is
        // treated as a photo both here and in save.
        fromType = getIntent().getIntExtra("FromType", AppConstants.TYPE_IMAGE);
        GlobalFunction.setupActionBar(this, getString(fromType == AppConstants.TYPE_VIDEO ? R.string.my_ancestor_memorial_page_video_info
                : fromType == AppConstants.TYPE_AUDIO ? R.string.my_ancestor_memorial_page_audio_info : R.string.my_ancestor_memorial_page_photo_info));

        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Newest year first: index 0 is the current year, index i is i years earlier, and the last
        // entry is "1".
        yearArray = new String[year];
        for (int i = 0; i < year; i++) yearArray[i] = String.valueOf(year - i);

        // Photos preview their own content, while video and audio preview their thumbnail; a null
        // or empty value leaves the view without an image.
        String preview = fromType == AppConstants.TYPE_IMAGE ? getIntent().getStringExtra("EditItemContent")
                : getIntent().getStringExtra("EditItemThumb");
        if (preview != null && !preview.isEmpty()) {
            tvItem.setImageURI(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(preview));
        }
        etTitle.setText(getIntent().getStringExtra("EditItemName"));
        String[] keep = getResources().getStringArray(R.array.menu_memory_keep);
        // Only the exact string "active" counts as shown. The keep array is indexed 1 for shown
        // and 0 for hidden, as showInMemorial expects.
        showInMemorial("active".equals(getIntent().getStringExtra("EditItemIsShow")), keep);
        String time = getIntent().getStringExtra("EditItemTime");
        if (time != null) {
            // The time is read as "year-month"; for example "1998-03" sets year "1998" and month
            // "3", because parseInt drops the leading zero to match monthArray. With no "-", only
            // the year is filled.
            String[] parts = time.split("-");
            tvYear.setText(parts[0]);
            if (parts.length > 1) tvMon.setText(String.valueOf(Integer.parseInt(parts[1].trim())));
        }
    }

    /**
     * Hiding the year and month rows does not clear their text, so save still sends whatever year
     * and month were last shown.
     */
    private void showInMemorial(boolean show, String[] keep) {
        isShowInMemorial = show;
        tvShow.setText(keep[show ? 1 : 0]);
        llSelYear.setVisibility(show ? View.VISIBLE : View.GONE);
        llSelMon.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_show:
                new MaterialDialog.Builder(this)
                        .title(getString(R.string.general_display_in_memorial_page_or_not))
                        .items(R.array.menu_memory_keep)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int index, CharSequence text) {
                                // Any item after the first means shown, which mirrors the
                                // keep[show ? 1 : 0] lookup.
                                showInMemorial(index > 0, getResources().getStringArray(R.array.menu_memory_keep));
                            }
                        }).show();
                break;
            case R.id.tv_year:
                pick(R.string.general_sel_year, yearArray, tvYear);
                break;
            case R.id.tv_mon:
                pick(R.string.general_sel_mon, monthArray, tvMon);
                break;
            case R.id.bn_save:
                save();
                break;
        }
    }

    /**
     * Opens a single-choice list with nothing preselected (-1). Pressing OK with no choice gives
     * which == -1, and returning false leaves the target's text unchanged; otherwise the chosen
     * text is copied into it.
     */
    private void pick(int title, String[] items, final TextView target) {
        new MaterialDialog.Builder(this)
                .title(title)
                .items(items)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        if (which == -1) return false;
                        target.setText(text);
                        return true;
                    }
                })
                .positiveText(R.string.general_ok)
                .show();
    }

    private void save() {
        String year = tvYear.getText().toString();
        String mon = tvMon.getText().toString();
        // Year and month are required only when the item is shown; a hidden item is saved with
        // whatever they hold, even empty.
        if (isShowInMemorial && (year.isEmpty() || mon.isEmpty())) {
            Toast.makeText(this, "年份或月份未填寫", Toast.LENGTH_SHORT).show();
            return;
        }
        // The HUD stays up until the request completes and handleCommonResult receives it together
        // with the error and the result.
        mProgressbar.show();
        Ion.with(this)
                .load("POST", GlobalFunction.globalAPIURL + "api/memorialPage/EditMemorialItem")
                .setBodyParameter("userId", "" + Prefs.getInt("user_id", -1))
                .setBodyParameter("token", Prefs.getString("user_token", ""))
                .setBodyParameter("ancestorId", "" + getIntent().getIntExtra("ancestorId", -1))
                .setBodyParameter("itemId", getIntent().getStringExtra("EditItemId"))
                .setBodyParameter("type", fromType == AppConstants.TYPE_VIDEO ? "video" : fromType == AppConstants.TYPE_AUDIO ? "audio" : "photo")
                .setBodyParameter("title", etTitle.getText().toString())
                .setBodyParameter("isShowInMemorial", isShowInMemorial ? "active" : "inactive")
                .setBodyParameter("year", year)
                .setBodyParameter("month", mon)
                .as(new TypeToken<CommonResult>() {
                }).setCallback(new FutureCallback<CommonResult>() {
                    @Override
                    public void onCompleted(Exception e, CommonResult result) {
                        GlobalFunction.handleCommonResult(EditMemorialItemActivity.this, mProgressbar, e, result, true);
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back, but the call still falls through and returns the superclass's result.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
