/*
 * Plays the tutorial video full screen from the server, choosing the file by system language, and
 * overlays a close button whose visibility follows the media controller. onCreate builds the video
 * URL only when a network is connected or connecting; otherwise it shows a warning dialog and
 * nothing plays. showCloseButton starts a handler loop, and onDestroy stops it by clearing that
 * same handler, so the handler must be assigned before the activity is destroyed.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

public class ShowTutorialVideoActivity extends MyBaseAppCompatActivity {

    int i = 0;
    /**
     * Shared by onCreate, which attaches it to the video view, and the polling runnable, which
     * reads whether it is showing.
     */
    MediaController mediaC;
    String videoPath;
    ImageButton close;
    /**
     * Created by showCloseButton at the end of onCreate; onDestroy dereferences it when clearing
     * pending posts.
     */
    public Handler handler;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private KProgressHUD mProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show);

        mSwipeRefreshLayout = findViewById(R.id.swiperefresh);

        mediaC = new MediaController(this);

        close = findViewById(R.id.imageButton);
        // Starts hidden; after the first second the polling runnable in showCloseButton decides
        // its visibility.
        close.setVisibility(View.GONE);

        final VideoView video = findViewById(R.id.videoView);
        int langId = LangUtils.getSystemLanguage(ShowTutorialVideoActivity.this);

        mProgressbar = CustomProgressBar.CustomProgressBar(ShowTutorialVideoActivity.this, "", false);
        getWindow().setFlags(1024,1024);

        if(isInternetConnected()){

            // Language ids 0, 1 and 2 map to video.mp4, videotw.mp4 and videozh.mp4 under the base
            // URL; any other id leaves videoPath null.
            if (langId == 0) /* English */ {
                videoPath = GlobalFunction.globalVideoURL + "video.mp4";
            } else if (langId == 1) /* TW */ {
                videoPath = GlobalFunction.globalVideoURL + "videotw.mp4";
            } else if (langId == 2) /* CN */ {
                videoPath = GlobalFunction.globalVideoURL + "videozh.mp4";
            }
        }else{
            showNetworkWarningDialog();
        }

        // videoPath stays null when offline or for an unmapped language, so the view gets no URI
        // and playback is skipped.
        if (videoPath != null) {
            video.setVideoURI(Uri.parse(videoPath));
            video.setMediaController(mediaC);
            mediaC.setAnchorView(video);
            video.start();
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showCloseButton();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Removes every pending post of the close-button runnable, which otherwise keeps reposting
        // itself.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The first check runs after one second, then the runnable reposts itself with no delay on
     * every pass until the activity is destroyed.
     */
    private void showCloseButton() {
        // after one second, keep showing the close button only while the media controller is showing
        handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The handler was created on the main thread in onCreate, so this runs there and
                // may touch the views directly.
                if(mediaC.isShowing()){
                    close.setVisibility(View.VISIBLE);
                }else{
                    close.setVisibility(View.GONE);
                }
                //call again so it goes until the activity is destroyed
                handler.postDelayed(this, 0);
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    private boolean isInternetConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as connected, so the URL is built and playback
        // is attempted.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

    private void showNetworkWarningDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.general_warning);
        builder.setMessage(R.string.general_check_wifi_connected)
                .setCancelable(false)
                .setNegativeButton(R.string.general_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Stops an active pull-to-refresh spinner before closing; the dialog is
                        // not cancelable, so this button is the only way to dismiss it.
                        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
