/*
 * Plays an intro video full screen in portrait through a VideoView with a MediaController. Back is
 * ignored, so the close button is the only way out. onCreate reads the activityDependsOnNetwork
 * extra, maps the system language to a code and builds the video URL from it. It then starts
 * playback and schedules the close-button logic. The URL is filled in only when the device is
 * online and the extra is true; otherwise videoPath is left unchanged when setupOriginalPlayer
 * parses it. After five seconds, the close button's visibility follows whether the controller is
 * showing.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

public class ShowIntroContentVideoActivity extends MyBaseAppCompatActivity {
    static final String TAG = "ShowIntroContentVideoActivity";
    VideoView videov;
    MediaController mediaC;
    int i = 0;
    public Handler handler;
    ImageButton btnClose;
    private KProgressHUD mProgressbar;
    String videoPath;
    private boolean mActivityDependsOnNetwork = false;

    // system language code used to pick the video file
    private String mLang;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private SimpleExoPlayer exoPlayer;
    private PlayerView exoPlayerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_intro_video);
        mediaC = new MediaController(this);
        btnClose = (ImageButton) findViewById(R.id.imageButton);
        // Stays hidden until showCloseButton starts matching it to the media controller.
        btnClose.setVisibility(View.GONE);
        //set window always vertical
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        videov = (VideoView) findViewById(R.id.videoView);

        Intent intent = getIntent();
        if (intent != null)
        {
            Logger.d("Intent != null");
            // getBoolean returns false when the extra is absent, so network playback must be asked
            // for explicitly.
            mActivityDependsOnNetwork = intent.getExtras().getBoolean("activityDependsOnNetwork");
        }
        else
            Logger.d("Intent == null");

        // Codes 0, 1 and 2 map to the en, tw and cn file codes. Any other value leaves mLang null,
        // so no URL branch in setVideoURL matches.
        int language = LangUtils.getSystemLanguage(this);
        if (language == 0) {
            mLang = "en";
        } else if (language == 1) {
            mLang = "tw";
        } else if (language == 2) {
            mLang = "cn";
        }

        mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);

        // Must run after mLang is set, because the URL depends on it, and before
        // setupOriginalPlayer, which parses videoPath.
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
        if (videov != null) {
            // Pauses the video while the screen is hidden; nothing in this class resumes it on
            // return.
            videov.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (videov != null) {
            videov.stopPlayback();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // Once the controller is nulled, the repeating check in showCloseButton no longer touches
        // the button.
        if (mediaC != null){
            mediaC = null;
        }
    }

    private void setVideoURLSurfaceView()
    {
        Logger.d("mActivityDependsOnNetwork = " + mActivityDependsOnNetwork);

        if (isInternetConnected() && mActivityDependsOnNetwork)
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
    }

    private void setVideoURL()
    {
        Logger.d("mActivityDependsOnNetwork = " + mActivityDependsOnNetwork);

        // Both conditions must hold, or videoPath is left unchanged. Example: language code 1 on a
        // connected device gives globalVideoURL + "videotw.mp4".
        if (isInternetConnected() && mActivityDependsOnNetwork)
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
    }

    // After 5 seconds, keeps the close button visible only while the media controller is showing.
    private void showCloseButton() {
        // The handler is kept in a field, so the runnable can post itself again on the same
        // main-thread queue.
        handler = new Handler();
        Runnable runnable = new Runnable() {
            public void run() {
                if (mediaC != null){
                    if (mediaC.isShowing()) {
                        btnClose.setVisibility(View.VISIBLE);// --Show Button
                    } else {
                        btnClose.setVisibility(View.GONE);//-- Hide button, so button is visible only when Media controller is visible...
                    }
                }
                // Re-posts with zero delay, so after the first run the visibility check repeats on
                // every pass of the main message queue.
                handler.postDelayed(this, 0);
            }
        };
        handler.postDelayed(runnable, 1000*5); //-- 5 sec delay
    }

    private void setupOriginalPlayer() {

        // videoPath is parsed as setVideoURL left it. The controller is anchored to the video
        // view, so its bar is placed over the video.
        if (videoPath == null) {
            finish();
            return;
        }
        Uri uri = Uri.parse(videoPath);
        videov.setVideoURI(uri);
        videov.setMediaController(mediaC);
        mediaC.setAnchorView(videov);
        // Playback starts at once. The close listener is set before the schedule starts, so the
        // button works as soon as it appears.
        videov.start();

        btnClose.setOnClickListener(new View.OnClickListener() {//-- on click, close the activity...
            public void onClick(View v) {
                ShowIntroContentVideoActivity.this.finish();
            }
        });

        //-- call to Show button cancel after 5 sec
        showCloseButton();
    }

    private boolean isInternetConnected() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(ShowIntroContentVideoActivity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as connected; with no active network the
        // result is false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    private void showNetworkWarningDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // We're using Android string resources for multi-lingual
        builder.setTitle(R.string.general_warning);
        // Not cancelable, so only the OK button dismisses the dialog.
        builder.setMessage(R.string.general_check_wifi_connected)
                .setCancelable(false)
                .setNegativeButton(R.string.general_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // if this button is clicked, cancel pull to refresh
                        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()){
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        // The null check above lets the dialog close normally when no refresh
                        // layout is attached.
                        dialog.cancel();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
