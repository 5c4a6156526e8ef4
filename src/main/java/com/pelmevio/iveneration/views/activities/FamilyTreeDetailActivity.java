/*
 * Shows one family tree as a full-screen, landscape web page and lets that page upload a photo.
 * onCreate reads the tree id and name from the intent and the user id and token from Prefs,
 * configures the WebView, and loads the tree URL. When the page asks for a file, the chrome client
 * keeps its callback in mFilePathCallback, initialPickFile prepares a FileProvider URI in
 * mCurrentFile, and the image picker is launched. onActivityResult turns the returned or captured
 * image into a file, compresses it and answers the callback. A permission grant retries the same
 * pick.
 */
package com.pelmevio.iveneration.views.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevio.iveneration.AppConstants;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.FileUtils;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PermUtitls;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.pixplicity.easyprefs.library.Prefs;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;

public class FamilyTreeDetailActivity extends MyBaseAppCompatActivity {
    public static final String EXTRA_FROM_NOTIFICATION = "EXTRA_FROM_NOTIFICATION";
    private static final String TAG = "MainFragment";
    public static final int INPUT_FILE_REQUEST_CODE = 1;
    @BindView(R.id.fragment_family_tree_detail_webview)WebView mFamilyTreeDetail;
    private KProgressHUD mProgressbar;
    private String mFamilyTreeId,mFamilyTreeName,token;
    private int userId;
    /**
     * Pending web file request; it is set in onShowFileChooser and answered and cleared in
     * onActivityResult.
     */
    private ValueCallback<Uri[]>mFilePathCallback;
    private String mCameraPhotoPath;
    ValueCallback<Uri> mUploadMessage;
    /**
     * Capture URI made by initialPickFile, used when the picker returns no data URI.
     */
    Uri mCurrentFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        LanguageLocaleUtil.localeLanguage(this,
                PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE",
                        LanguageLocaleUtil.Language_DEFAULT));
        setContentView(R.layout.activity_family_tree_detail);
        ButterKnife.bind(this);
        // Missing preferences give userId -1 and an empty token, which are still placed in the
        // URL.
        userId = Prefs.getInt("user_id", -1);
        token = Prefs.getString("user_token", "");
        Intent intent = getIntent();
        mFamilyTreeId  = intent.getStringExtra("familyTreeId");
        mFamilyTreeName = intent.getStringExtra("familyTreeName");
        GlobalFunction.setupActionBar(this, mFamilyTreeName);
        mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);
        mFamilyTreeDetail.getSettings().setJavaScriptEnabled(true);
        setUpWebViewDefaults(mFamilyTreeDetail);
        if (null != savedInstanceState) {
            mFamilyTreeDetail.restoreState(savedInstanceState);
        }

        mFamilyTreeDetail.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // A request that is still pending is answered with null first, because WebView
                // waits for each callback to be answered before it opens another chooser.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;
                // initialPickFile must run first so mCurrentFile holds the new capture URI handed
                // to the picker.
                initialPickFile();
                GlobalFunction.pickImageIntent(FamilyTreeDetailActivity.this,mCurrentFile,INPUT_FILE_REQUEST_CODE);
                // Returning true tells WebView the request is handled and the callback will be
                // answered later.
                return true;
            }

        });
        // With tree id 7 and userId 42, the URL is globalFTMainURL followed by
        // 7&userId=42&accessToken=<token>&lang=<language>&pageSource=mapp.
        mFamilyTreeDetail.loadUrl(GlobalFunction.globalFTMainURL+mFamilyTreeId+"&userId="+String.valueOf(userId)+"&accessToken="+token+"&lang="+LangUtils.getCurrentLanguage(this)+"&pageSource=mapp" );
        // Log without the query, which carries the access token
        Log.e("", "Family tree url:"+GlobalFunction.globalFTMainURL+mFamilyTreeId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // On phones the dialog comes first and going back waits for its dismissal, while
            // tablets go back at once. super still runs in both cases.
            if(!WorshipApplication.IS_TABLET) {
                CustomDialog.showRotateConfirmDialog(this, true,
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                onBackPressed();
                            }
                        });
            }else{
                onBackPressed();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void setUpWebViewDefaults(WebView webView) {
        WebSettings settings = webView.getSettings();

        // Enable Javascript
        settings.setJavaScriptEnabled(true);

        // Use WideViewport and Zoom out if there is no viewport defined
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // Enable pinch to zoom without the zoom buttons
        settings.setBuiltInZoomControls(true);

        // Hide the zoom controls
        settings.setDisplayZoomControls(false);

        // Enable remote debugging via chrome://inspect in debuggable builds
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        mFamilyTreeDetail.setWebViewClient(new WebViewClient());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results for request code 1 with a pending web callback are handled. Other results,
        // or a result after the callback was cleared, are ignored here.
        if (requestCode == INPUT_FILE_REQUEST_CODE && mFilePathCallback != null) {
            Uri[] results = null;
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {

            File file = null;
                    try {
                        // When the picker returns no data URI, as after a camera capture, the
                        // image is read from mCurrentFile. Without a capture URI, file stays null
                        // and the page gets null.
                        if (intent == null || intent.getData() == null)
                        {
                            if (mCurrentFile != null)
                            {
                                file = FileUtils.from(this,
                                        mCurrentFile);
                            }
                        } else {
                            file = FileUtils.from(this,
                                    intent.getData());
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        // An IOException answers mFilePathCallback with null and returns early,
                        // so the page can open the chooser again.
                        mFilePathCallback.onReceiveValue(null);
                        mFilePathCallback = null;
                        return;
                    }

                    // A missing file leaves results null, which the page sees as a cancelled
                    // choice.
                    if (file != null && file.exists()) {
                        try {
                            // Images larger than 1080 on a side are scaled down and re-encoded as
                            // JPEG at quality 80 into APP_CACHE_PATH, so the page receives the
                            // compressed copy.
                            Compressor mCompressor = new Compressor(this)
                                    .setMaxWidth(1080)
                                    .setMaxHeight(1080)
                                    .setQuality(80)
                                    .setCompressFormat(Bitmap.CompressFormat.JPEG);

                            mCompressor.setDestinationDirectoryPath(
                                    AppConstants.APP_CACHE_PATH);
                            file = mCompressor.compressToFile(file);
                            results = new Uri[]{Uri.fromFile(file)};
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

            }
            // The callback is answered once here, with null for a non-OK result, then cleared so
            // the next onShowFileChooser starts fresh.
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;

        }
    }

    @Override
    public void onResume() {
        // Reapplying the saved locale before super.onResume picks up a language change made while
        // this activity was paused.
        LanguageLocaleUtil.localeLanguage(this,
                PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE",
                        LanguageLocaleUtil.Language_DEFAULT));
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            // Request code MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE retries the pick once
            // permission is granted; a denial does nothing, and the pending callback stays open.
            case PermUtitls.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                // An empty grantResults, as from an interrupted request, is treated like a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initialPickFile();
                    GlobalFunction.pickImageIntent(FamilyTreeDetailActivity.this, mCurrentFile,INPUT_FILE_REQUEST_CODE);
                }
                break;
        }
    }

    final void initialPickFile() {
    /**
     * Make sure the external cache directory where images are stored exists.
     */
        File cacheFolder = new File(getExternalCacheDir(), "temp/");

        // The millisecond timestamp gives each pick its own file name, such as <millis>.jpg under
        // temp/ in the external cache.
        File file = new File(cacheFolder, System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        // The authority is the package name plus .fileprovider and must match a provider declared
        // for this app. getUriForFile throws IllegalArgumentException if the file lies outside
        // that provider's configured paths.
        Uri uri = FileProvider.getUriForFile(this,
                getPackageName() + ".fileprovider", file);
        getIntent().putExtra(MediaStore.EXTRA_OUTPUT, uri);
        getIntent().addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        mCurrentFile = uri;
    }


}
