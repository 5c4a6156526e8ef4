/*
 * Lets the user write or edit a collection entry, using a plain title field and a rich-text editor
 * page loaded from app assets into a WebView. onCreate reads the user id and token from Prefs, and
 * reads the ancestor id, initial title, initial text and optional item id from the intent.
 * onResume loads the editor page and, once it finishes, pushes the initial text into it. Tapping
 * the toolbar OK item asks the page for its content. The page answers through the WebAppInterface
 * bridge, which validates the fields and POSTs either an edit request when itemId is set or a
 * create request otherwise.
 */
package com.pelmevio.iveneration.views.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.CommonResult;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.pixplicity.easyprefs.library.Prefs;

import org.json.JSONObject;

public class UploadCollectionActivity extends MyBaseAppCompatActivity {
    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.et_text)
    WebView et_text;
    /**
     * Initial editor content from the c_text extra; when it is null or empty, no progress dialog
     * is shown and no text is injected.
     */
    private String mEditorText;
    /**
     * Stays false until onPageFinished runs, and is never reset afterwards.
     */
    private boolean mEditorLoaded;
    private KProgressHUD mProgressbar;
    private String token;
    /**
     * Null for a new collection; a non-null value switches submission to the edit endpoint, where
     * it is sent as collectionId.
     */
    private String itemId;
    private int userId;
    private int ancestorId;
    @BindView(R.id.activity_upload_collection_scroll)ScrollView mScroll;
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tablets are fixed to landscape and phones to portrait, matching the tablet and phone
        // editor pages chosen in onResume.
        if (WorshipApplication.IS_TABLET) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        LanguageLocaleUtil.localeLanguage(this,
                PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE",
                        LanguageLocaleUtil.Language_DEFAULT));
        setContentView(R.layout.activity_upload_collection);
        ButterKnife.bind(this);


        // Created hidden here; it is shown in onResume only when there is initial text, and again
        // on submit.
        mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);
        // If nothing was stored, the defaults of -1 and an empty string are sent as they are.
        userId = Prefs.getInt("user_id", -1);
        token = Prefs.getString("user_token", "");
        ancestorId = getIntent().getIntExtra("ancestorId", -1);
        String title = getIntent().getStringExtra("c_title");
        mEditorText = getIntent().getStringExtra("c_text");
        String cCustomTitle = getIntent().getStringExtra("title");
        itemId = getIntent().getStringExtra("itemId");

        GlobalFunction.setupActionBar(this, cCustomTitle);
        if (title != null) {
            et_title.setText(title);
        }
        // Both the WebView and its parent get 70% of the screen height, e.g. 1400 px on a 2000 px
        // tall display, giving the editor a fixed area inside the ScrollView.
        et_text.getLayoutParams().height = (int) (getResources().getDisplayMetrics().heightPixels * 0.7f);
        ((View)et_text.getParent()).getLayoutParams().height = (int) (getResources().getDisplayMetrics().heightPixels * 0.7f);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"}) @Override public void onResume() {
        LanguageLocaleUtil.localeLanguage(this,
                PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE",
                        LanguageLocaleUtil.Language_DEFAULT));
        super.onResume();
        // Once the editor page has loaded it holds the user's edits, so a return keeps it.
        if (mEditorLoaded) {
            return;
        }

        // The progress dialog covers only the wait before existing text is injected;
        // onPageFinished closes it.
        if (mEditorText != null && !mEditorText.isEmpty()) {
            mProgressbar.show();
        }
        //ZoomControls
        WebSettings webSettings = et_text.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setJavaScriptEnabled(true);

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowUniversalAccessFromFileURLs(true);

        et_text.setBackgroundColor(Color.TRANSPARENT);
        webSettings.setTextSize(WebSettings.TextSize.LARGEST);

        // Exposes WebAppInterface to the page's scripts as the global object Android; it is added
        // before loadUrl so the loaded page can see it.
        et_text.addJavascriptInterface(new WebAppInterface(this), "Android");

        if (WorshipApplication.IS_TABLET) {
            et_text.loadUrl("file:///android_asset/index_tablet.html");
        } else {
            et_text.loadUrl("file:///android_asset/index.html");
        }

        // Stops the surrounding ScrollView from taking gestures while the finger is on the editor;
        // returning false still lets the WebView handle the touch itself.
        et_text.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View view, MotionEvent event) {
                mScroll.requestDisallowInterceptTouchEvent(true);

                return false;
            }
        });
        et_text.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                CustomProgressBar.closeProgress(mProgressbar);
                // From here on onResume returns early, so coming back from another screen keeps
                // the edited content.
                mEditorLoaded = true;

                if (mEditorText != null && !mEditorText.isEmpty()) {
                    // Pass the text as a quoted JS string literal
                    et_text.loadUrl("javascript:initialEditorValue(" + JSONObject.quote(mEditorText) + ")");
                }
            }


        });
    }

    /**
     * These methods are called on a WebView background thread, not the UI thread.
     */
    public class WebAppInterface {
        Context mContext;

        /** Instantiate the interface and set the context */
        WebAppInterface(Context c) {
            mContext = c;
        }

        /** Show a toast from the web page */
        @JavascriptInterface public void showTest(String tempText) {
            Toast.makeText(mContext, tempText, Toast.LENGTH_LONG).show();
        }

        /** Submit the title and editor content from the web page */
        @JavascriptInterface public void getEditorText(final String text, final String experience_name) {
            // The bridge calls this on its own thread; the toast, the dialog and the request need
            // the UI thread, so the call is handed on to it.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        getEditorText(text, experience_name);
                    }
                });
                return;
            }
            // Both arguments and the title field must be non-empty; otherwise a short toast is
            // shown and no request is sent.
            if (et_title.getText().toString().isEmpty() || text == null || text.isEmpty() || experience_name == null || experience_name.isEmpty()) {
                Toast.makeText(mContext, "標題及內容為必填欄位", Toast.LENGTH_SHORT).show();
            } else {
                if (mProgressbar != null) {
                    mProgressbar.show();
                }

                // A set itemId means the collection already exists: the edit call sends it as
                // collectionId, while the create call leaves it out.
                if (itemId != null) {
                    Ion.with(mContext).load("POST", GlobalFunction.globalAPIURL + "api/memorialPage/collection/editCollection")
                            .setBodyParameter("title", et_title.getText().toString())
                            .setBodyParameter("collection", text)
                            .setBodyParameter("userId", "" + userId)
                            .setBodyParameter("token", token)
                            .setBodyParameter("ancestorId", "" + ancestorId)
                            .setBodyParameter("collectionId", "" + itemId)
                            .as(new TypeToken<CommonResult>() {
                            })
                            .setCallback(new FutureCallback<CommonResult>() {
                                @Override
                                public void onCompleted(Exception e, CommonResult result) {
                                    // Both endpoints pass their outcome, either an exception or a
                                    // parsed CommonResult, to the same shared handler together
                                    // with the progress dialog.
                                    GlobalFunction.handleCommonResult(UploadCollectionActivity.this, mProgressbar, e, result, true);
                                }
                            });
                } else {
                    Ion.with(mContext).load("POST", GlobalFunction.globalAPIURL + "api/memorialPage/collection/createCollection")
                            .setBodyParameter("title", et_title.getText().toString())
                            .setBodyParameter("collection", text)
                            .setBodyParameter("userId", "" + userId)
                            .setBodyParameter("token", token)
                            .setBodyParameter("ancestorId", "" + ancestorId)
                            .as(new TypeToken<CommonResult>() {
                            })
                            .setCallback(new FutureCallback<CommonResult>() {
                                @Override
                                public void onCompleted(Exception e, CommonResult result) {
                                    GlobalFunction.handleCommonResult(UploadCollectionActivity.this, mProgressbar, e, result, true);
                                }
                            });
                }
            }
        }
    }

    @Override public void onStop() {
        super.onStop();

        // The null check covers a stop before the views are bound.
        if (et_text != null) {
            // Stops loading and clears the WebView cache whenever the screen is no longer visible;
            // onResume loads the editor page again if it had not finished loading.
            et_text.stopLoading();
            et_text.clearCache(true);
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            // The menu's delete item serves as the submit button. It runs the page's getEditorText
            // script, and the upload starts only when the page calls back into
            // WebAppInterface.getEditorText.
            case R.id.action_delete:
                et_text.loadUrl("javascript:getEditorText()");
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_vip_product, menu);
        // The item is forced visible and given the OK icon, so it appears as a confirm action on
        // this screen.
        menu.findItem(R.id.action_delete).setVisible(true);
        menu.findItem(R.id.action_delete)
                .setIcon(getResources().getDrawable(R.drawable.btn_topbar_ok));

        return true;
    }
}
