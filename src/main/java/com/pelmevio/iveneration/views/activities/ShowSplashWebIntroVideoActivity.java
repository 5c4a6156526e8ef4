/*
 * Plays the video given by the webLink extra full screen. Back is ignored, so the close button is
 * the only exit; it returns RESULT_OK with backFromIntroVideo set to true. onCreate wires the
 * close button and playback listeners, reads the extras and maps the system language to a code. It
 * then runs setVideoURL, which warns the user when offline, and starts playback of the link.
 * Pausing hides the controller and pauses the video; destroying stops playback.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.orhanobut.logger.Logger;

public class ShowSplashWebIntroVideoActivity extends MyBaseAppCompatActivity {
    static final String TAG = "ShowSplashWebIntroVideoActivity";
    VideoView videov;
    MediaController mediaC;
    int i = 0;
    public Handler handler;
    ImageButton btnClose;
    private KProgressHUD mProgressbar;
    String videoPath;
    /**
     * Overwritten in onCreate from the extra, which yields false when absent.
     */
    private boolean mActivityDependsOnNetwork = true;

    // system language code used to pick the video file
    private String mLang;

    String mWebLink;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private SimpleExoPlayer exoPlayer;
    private PlayerView exoPlayerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_intro_video);
        mediaC = new MediaController(this);

        btnClose = (ImageButton) findViewById(R.id.imageButton);

        btnClose.setOnClickListener(new View.OnClickListener() {//-- on click, close the activity...
            public void onClick(View v) {
                Logger.d("btnClose clicked");
                Intent _intent = new Intent();
                _intent.putExtra("backFromIntroVideo", true);
                // setResult must come before finish for the caller to receive RESULT_OK.
                setResult(RESULT_OK, _intent);
                ShowSplashWebIntroVideoActivity.this.finish();
            }
        });

        videov = (VideoView) findViewById(R.id.videoView);

        // The prepared and completion callbacks only log; playback neither loops nor closes when
        // it ends.
        videov.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Logger.d("videov onPrepared called...");
            }
        });

        videov.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Logger.d("videov OnCompletionListener called...");
            }
        });

        Intent intent = getIntent();
        if (intent != null)
        {
            Logger.d("Intent != null");
            mActivityDependsOnNetwork = intent.getExtras().getBoolean("activityDependsOnNetwork");
            // mWebLink is null if the extra is missing; it is logged and later parsed as the
            // playback URI.
            mWebLink = intent.getExtras().getString("webLink");
        }
        else
            Logger.d("Intent == null");
        Logger.d("mWebLink = " + mWebLink);

        // Same mapping as the other intro screen: 0, 1 and 2 give en, tw and cn, and other values
        // leave mLang null.
        int language = LangUtils.getSystemLanguage(this);
        if (language == 0) {
            mLang = "en";
        } else if (language == 1) {
            mLang = "tw";
        } else if (language == 2) {
            mLang = "cn";
        }

        mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);

        // Runs before setupOriginalPlayer, so an offline device gets the warning dialog while
        // playback of the link is still attempted.
        setVideoURL();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  //full screen
        setupOriginalPlayer();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored
        Logger.d("onBackPressed...");
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Hides the media controller so its bar is not left showing while the activity is in the
        // background.
        mediaC.hide();
 
        if (videov != null) {
            videov.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videov != null) {
            videov.stopPlayback();
        }

        // The controller reference is dropped after playback has stopped.
        if (mediaC != null){
            mediaC = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only logs the new orientation; no views are resized or rebuilt here.
        super.onConfigurationChanged(newConfig);

        Logger.d("onConfigurationChanged called...");

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Logger.d("ORIENTATION_LANDSCAPE");
        } else {
            Logger.d("NOT ORIENTATION_LANDSCAPE");
        }
    }

    private void setVideoURL()
    {
        Logger.d("mWebLink = " + mWebLink);

        // When offline, the warning dialog is shown and no file is chosen. When online, for
        // example, code "cn" gives globalVideoURL + "videozh.mp4".
        if (isInternetConnected())
        {
            if (mLang == "en"){
                videoPath = GlobalFunction.globalVideoURL + "video.mp4";
            }
            else if (mLang == "tw"){
                videoPath = GlobalFunction.globalVideoURL + "videotw.mp4";
            }else if (mLang == "cn"){
                videoPath = GlobalFunction.globalVideoURL + "videozh.mp4";
            }
        }
        else
        {
            showNetworkWarningDialog();
        }
    }

    private void setupOriginalPlayer() {

        // The URI comes from the webLink extra read in onCreate.
        if (mWebLink == null) {
            finish();
            return;
        }
        Uri uri = Uri.parse(mWebLink);
        videov.setVideoURI(uri);
        videov.setMediaController(mediaC);
        mediaC.setAnchorView(videov);
        // start may be called before the media is prepared; VideoView begins playing once
        // preparation completes.
        videov.start();
    }

    private boolean isInternetConnected() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(ShowSplashWebIntroVideoActivity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as online; with no active network the result
        // is false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    private void showNetworkWarningDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // We're using Android string resources for multi-lingual
        builder.setTitle(R.string.general_warning);
        // Not cancelable, so only the OK button closes it, which also stops any pull-to-refresh in
        // progress.
        builder.setMessage(R.string.general_check_wifi_connected)
                .setCancelable(false)
                .setNegativeButton(R.string.general_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // if this button is clicked, cancel pull to refresh
                        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()){
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        dialog.cancel();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
