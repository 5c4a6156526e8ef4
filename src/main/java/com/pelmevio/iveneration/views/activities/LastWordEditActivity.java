/*
 * Writes an ancestor's last words (HTML, shown by LastWordsPageFragment); "lastWord" holds the
 * current text, if any.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.CommonResult;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pixplicity.easyprefs.library.Prefs;

/**
 * Prefills an editor with the "lastWord" extra and, when save is tapped, posts the edited text
 * together with the stored user id and token and the "ancestorId" extra. The completion callback
 * hands the error and the result to handleCommonResult along with the progress HUD. The text is
 * sent exactly as typed, with no check for empty input.
 */
public class LastWordEditActivity extends MyBaseAppCompatActivity {
    private EditText etContent;
    private KProgressHUD mProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(WorshipApplication.IS_TABLET ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_last_word_edit);
        GlobalFunction.setupActionBar(this, getString(R.string.my_ancestor_last_word_setting));
        mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);
        etContent = (EditText) findViewById(R.id.et_content);
        // A missing extra passes null, which leaves the editor empty.
        etContent.setText(getIntent().getStringExtra("lastWord"));
        findViewById(R.id.bn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The HUD is shown before the request starts and handed to handleCommonResult when
                // it ends.
                mProgressbar.show();
                Ion.with(LastWordEditActivity.this)
                        .load("POST", GlobalFunction.globalAPIURL + "api/memorialPage/lastword/editLastWord")
                        .setBodyParameter("userId", "" + Prefs.getInt("user_id", -1))
                        .setBodyParameter("token", Prefs.getString("user_token", ""))
                        .setBodyParameter("ancestorId", "" + getIntent().getIntExtra("ancestorId", -1))
                        .setBodyParameter("text", etContent.getText().toString())
                        .as(new TypeToken<CommonResult>() {
                        }).setCallback(new FutureCallback<CommonResult>() {
                            @Override
                            public void onCompleted(Exception e, CommonResult result) {
                                GlobalFunction.handleCommonResult(LastWordEditActivity.this, mProgressbar, e, result, true);
                            }
                        });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back, and the superclass result is still returned.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
