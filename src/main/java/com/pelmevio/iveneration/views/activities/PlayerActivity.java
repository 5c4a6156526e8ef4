/*
 * Plays an audio ("audio" extra, FromType 2) or a video ("video" extra, FromType 0) of a memorial
 * page, with the framework's VideoView. Editors can open the edit screen or delete the item.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.pelmevio.iveneration.AppConstants;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.memory.Audio;
import com.pelmevio.iveneration.models.memory.Video;
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pixplicity.easyprefs.library.Prefs;

/**
 * Shows one audio or video item taken whole from the intent; the fields copied below are the only
 * state onClick reads, so edit and delete act on what was passed in.
 */
public class PlayerActivity extends MyBaseAppCompatActivity implements View.OnClickListener {
    private VideoView mPlayer;
    private KProgressHUD mProgressbar;
    private int ancestorId;
    private int fromType;
    private boolean canEdit;
    /**
     * Boxed id copied from the model; String.valueOf turns it into the text sent to the editor and
     * the delete call, giving "null" if the model has no id.
     */
    private Integer id;
    private String name, file, thumb, date, status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(WorshipApplication.IS_TABLET ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_player);
        mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);
        // -1 when the extra is absent; it is forwarded unchanged to the editor and the delete
        // request.
        ancestorId = getIntent().getIntExtra("ancestorId", -1);
        fromType = getIntent().getIntExtra("FromType", AppConstants.TYPE_VIDEO);
        // A missing extra means editing is allowed; only an explicit false makes edit and delete
        // show the permission message.
        canEdit = getIntent().getBooleanExtra("canEdit", true);
        // Any FromType other than TYPE_AUDIO, including the default, reads the "video" extra; the
        // extra for the chosen kind must be present, since its getters are called without a null
        // check.
        if (fromType == AppConstants.TYPE_AUDIO) {
            Audio audio = (Audio) getIntent().getSerializableExtra("audio");
            id = audio.getId(); name = audio.getName(); file = audio.getFile(); thumb = audio.getBackgroundImage();
            date = audio.getDate(); status = audio.getStatus();
        } else {
            Video video = (Video) getIntent().getSerializableExtra("video");
            id = video.getId(); name = video.getName(); file = video.getFile(); thumb = video.getBackgroundImage();
            date = video.getDate(); status = video.getStatus();
        }
        GlobalFunction.setupActionBar(this, name);
        ((TextView) findViewById(R.id.tv_title)).setText(name);
        mPlayer = (VideoView) findViewById(R.id.vv_player);
        findViewById(R.id.bn_play).setOnClickListener(this);
        findViewById(R.id.bn_edit).setOnClickListener(this);
        findViewById(R.id.bn_delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Playing is open to everyone; the canEdit check below guards only the other buttons.
        if (v.getId() == R.id.bn_play) {
            // A null or empty file makes the button do nothing. Otherwise each tap sets the URI
            // again from globalIMGURL plus the converted path and starts it.
            if (file != null && !file.isEmpty()) {
                mPlayer.setVideoURI(Uri.parse(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(file)));
                mPlayer.start();
            }
        } else if (!canEdit) {
            CustomDialog.showMessagePostAlert(this, getString(R.string.general_only_family_admin_has_permission), null, null);
        } else if (v.getId() == R.id.bn_edit) {
            Intent i = new Intent(this, EditMemorialItemActivity.class);
            i.putExtra("ancestorId", ancestorId);
            i.putExtra("FromType", fromType);
            i.putExtra("EditItemId", String.valueOf(id));
            i.putExtra("EditItemContent", file);
            i.putExtra("EditItemThumb", thumb);
            i.putExtra("EditItemName", name);
            i.putExtra("EditItemTime", date);
            i.putExtra("EditItemIsShow", status);
            startActivity(i);
            // Finishing takes the player off the back stack, so leaving the editor does not return
            // to this screen.
            finish();
        } else {
            // One flag picks both the dialog texts and the item type, "audio" or "video", sent
            // with the delete request.
            final boolean audio = fromType == AppConstants.TYPE_AUDIO;
            final NiftyDialogBuilder dialogBuilder = CustomDialog.showDialog(this);
            dialogBuilder.withTitle(getString(audio ? R.string.my_ancestor_audio_collection_delete : R.string.my_ancestor_video_collection_delete))
                    .withMessage(getString(audio ? R.string.my_ancestor_audio_collection_confirm_to_delete : R.string.my_ancestor_video_collection_confirm_to_delete))
                    .withButton1Text(getString(R.string.general_ok))
                    .withButton2Text(getString(R.string.general_cancel))
                    .setButton1Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogBuilder.dismiss();
                            // User id and token come from preferences, with -1 and an empty token
                            // when unset; the delete runs only after OK, never on cancel.
                            GlobalFunction.deleteMemorialItem(PlayerActivity.this, mProgressbar, audio ? "audio" : "video",
                                    String.valueOf(Prefs.getInt("user_id", -1)), Prefs.getString("user_token", ""),
                                    String.valueOf(ancestorId), String.valueOf(id), true, null);
                        }
                    })
                    .setButton2Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogBuilder.dismiss();
                        }
                    })
                    .show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback when the screen leaves the foreground; nothing resumes it, and the play
        // button starts it again.
        mPlayer.pause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves like Back, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
