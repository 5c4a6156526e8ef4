/*
 * Leaves a message on an ancestor's message board ("MessageBoardType" post) or replies to a post
 * ("message", with "MessageBoardPostId"). Where the board needs approval the server keeps the new
 * entry for the editors to approve.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.CommonResult;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pixplicity.easyprefs.library.Prefs;

/**
 * Reads its context only from intent extras: "setTitle", "ancestorId", "MessageBoardType" and the
 * optional "MessageBoardPostId". Nothing is loaded from the server.
 */
public class WriteMessageActivity extends MyBaseAppCompatActivity {
    private EditText etName;
    private EditText etContent;
    private KProgressHUD mProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(WorshipApplication.IS_TABLET ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_write_message);
        GlobalFunction.setupActionBar(this, getIntent().getStringExtra("setTitle"));
        mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);
        etName = (EditText) findViewById(R.id.et_name);
        etContent = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.bn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        // Both fields are checked after trimming, so whitespace-only input is rejected, but the
        // untrimmed text is what gets sent.
        if (etName.getText().toString().trim().isEmpty() || etContent.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, getString(R.string.account_pls_input_star_column), Toast.LENGTH_SHORT).show();
            return;
        }
        // The HUD opens only once validation passes; handleCommonResult receives it with the
        // reply.
        mProgressbar.show();
        // Absent means a new post; present means a reply, which adds post_id to the same request.
        String postId = getIntent().getStringExtra("MessageBoardPostId");
        // Multipart form; a missing ancestorId or user_id is sent as "-1" and a missing token as
        // an empty string.
        Builders.Any.M m = Ion.with(this)
                .load("POST", GlobalFunction.globalAPIURL + "api/memorialPage/messageBoard/writeMessage")
                .setMultipartParameter("userId", "" + Prefs.getInt("user_id", -1))
                .setMultipartParameter("token", Prefs.getString("user_token", ""))
                .setMultipartParameter("ancestorId", "" + getIntent().getIntExtra("ancestorId", -1))
                .setMultipartParameter("type", getIntent().getStringExtra("MessageBoardType"))
                .setMultipartParameter("name", etName.getText().toString())
                .setMultipartParameter("content", etContent.getText().toString());
        // The builder is kept in a variable so post_id can be added conditionally before as()
        // sends the request.
        if (postId != null) m = m.setMultipartParameter("post_id", postId);
        m.as(new TypeToken<CommonResult>() {
        }).setCallback(new FutureCallback<CommonResult>() {
            @Override
            public void onCompleted(Exception e, CommonResult result) {
                // The exception, the reply and the HUD all go to handleCommonResult; this screen
                // has no result handling of its own.
                GlobalFunction.handleCommonResult(WriteMessageActivity.this, mProgressbar, e, result, true);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves like Back, and the item still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
