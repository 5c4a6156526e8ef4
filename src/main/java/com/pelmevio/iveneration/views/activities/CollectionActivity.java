/*
 * Shows one collection text as HTML in a WebView, under a title, both taken from the launching
 * Intent, and offers a menu action that shares a link to the ancestor's passage page through the
 * Facebook share dialog. onCreate creates the share dialog and registers it with a callback
 * manager. onActivityResult forwards results to that manager, which is how the dialog's outcome
 * reaches the registered callback. On tablets the text sits in a padded frame of fixed ratio
 * inside a scroll view. On phones the scroll view is removed and the frame is shown directly.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.utilis.CommonUtils;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.pelmevio.iveneration.views.CustomScrollView;
import com.orhanobut.logger.Logger;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.util.List;

public class CollectionActivity extends MyBaseAppCompatActivity{

    /**
     * Filled by ButterKnife.bind in onCreate, and set back to null when the binding is unbound.
     */
    @BindView(R.id.tv_collections)
    WebView tvCollections;
    @BindView(R.id.activity_collection_frame)
    FrameLayout mParent;
    @BindView(R.id.activity_collection_frame_parent)
    View mFrameParent;
    @BindView(R.id.activity_collection_scroll)
    CustomScrollView mScroll;

    /**
     * Copied from the launching Intent in onCreate: title goes to the action bar, collection to
     * the WebView, and ancestorId into the shared link.
     */
    String title;
    String collection;
    String colID;
    /**
     * Defaults to -1 when the Intent has no "ancestorId", so the shared URL then ends in /-1.
     */
    int ancestorId;

    SimpleFacebook mSimpleFacebook;
    /**
     * The share dialog registers with this instance, so onActivityResult must forward results to
     * it.
     */
    CallbackManager mCallbackManager;
    ShareDialog mShareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCallbackManager = CallbackManager.Factory.create();
        mShareDialog = new ShareDialog(this);
        // Share outcomes arrive here only after onActivityResult hands them to mCallbackManager;
        // success, cancel and error all return without doing anything.
        mShareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });

        // Orientation is fixed by device class: landscape on tablets, portrait otherwise.
        if (WorshipApplication.IS_TABLET)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);   //設定螢幕為直式

        // The locale is applied before the layout is inflated, using the saved language preference
        // or Language_DEFAULT when none is stored.
        LanguageLocaleUtil.localeLanguage(CollectionActivity.this, PrefUtil.getStringPreference(CollectionActivity.this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        setContentView(R.layout.activity_collection);
        // Must come after setContentView, because the binding looks the views up in the window's
        // decor view.
        ButterKnife.bind(this);

        title = getIntent().getStringExtra("title");
        collection = getIntent().getStringExtra("collection");
        colID = getIntent().getStringExtra("col_id");
        ancestorId = getIntent().getIntExtra("ancestorId", -1);
        GlobalFunction.setupActionBar(CollectionActivity.this, title);

        // The "collection" extra must be present, since toString() is called on it here.
        GlobalFunction.setHtmlStringWebview(collection.toString(), tvCollections);

        if (WorshipApplication.IS_TABLET) {
            // The frame takes the full screen width and a height 1.416 times that width; for
            // example, 1600 px wide gives (int)(1600 * 1.416) = 2265 px tall.
            mParent.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
            mParent.getLayoutParams().height = (int) (mParent.getLayoutParams().width * 1.416f);
            // Padding is 120 dp on the left and right and 130 dp on the top and bottom, each
            // converted to pixels for this display.
            int pad1 = (int) CommonUtils.convertDpToPixel(120, CollectionActivity.this);
            int pad2 = (int) CommonUtils.convertDpToPixel(130, CollectionActivity.this);
            mParent.setPadding(pad1, pad2, pad1, pad2);
            // Let the WebView handle its own scrolling inside the outer scroll view
            tvCollections.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the event unconsumed, so the WebView still gets it
                    // after the scroll view is told not to intercept.
                    mScroll.requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

        } else {
            // On phones the scroll container is dropped and the frame is shown directly
            ViewGroup parent = (ViewGroup) mScroll.getParent();
            // Emptying both containers detaches mFrameParent, since a view that still has a parent
            // cannot be added to another. Removing the parent's children also removes mScroll, so
            // the frame takes its place.
            mScroll.removeAllViews();
            parent.removeAllViews();
            parent.addView(mFrameParent);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource is reused: its action_delete item is made visible and turned into the
        // share button with a new title and icon. onOptionsItemSelected treats that id as share.
        getMenuInflater().inflate(R.menu.menu_vip_product, menu);
        menu.findItem(R.id.action_delete).setVisible(true);
        menu.findItem(R.id.action_delete).setTitle("家訓分享");
        menu.findItem(R.id.action_delete).setIcon(getResources().getDrawable(R.drawable.btn_topbar_share));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_delete:

                // Only the first list entry (which == 0) does anything; every other entry is
                // ignored by this callback.
                new MaterialDialog.Builder(this)
                        .title("家訓分享")
                        .items(R.array.menu_share)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                if (which == 0){
                                    Logger.d("text = " + text);

                                    // If link content cannot be shown, nothing is shared and
                                    // nothing is reported.
                                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                                .setContentUrl(Uri.parse(GlobalFunction.globalAPIURL + "PassagePage/Index/" + ancestorId)).build();
                                        mShareDialog.show(linkContent);

                                        Logger.d("colID = " + colID);
                                        Logger.d("ancestorId = " + ancestorId);
                                        Logger.d("ContentUrl = " + linkContent.getContentUrl());
                                    }
                                }
                            }
                        })
                        .show();

                break;
        }
        // Both handled cases still fall through to the superclass, and its return value is passed
        // back.
        return super.onOptionsItemSelected(item);
    }

    OnLoginListener onLoginListener = new OnLoginListener() {
        @Override
        public void onLogin(String accessToken, List<Permission> acceptedPermissions, List<Permission> declinedPermissions) {
            if (accessToken != null) {
                // Runs only when login returns a token. The message joins the title and the
                // collection text with a newline; the title also becomes the caption and the text
                // the description.
                Feed feed = new Feed.Builder()
                        .setMessage(title + "\n" + collection)
                        .setName("OnlineWorship")
                        .setCaption(title)
                        .setDescription(collection)
                        .build();
            }
        }

        @Override
        public void onFail(String reason) {

        }

        @Override
        public void onException(Throwable throwable) {

        }

        @Override
        public void onCancel() {

        }
    };

    OnPublishListener onPublishListener = new OnPublishListener() {
        @Override
        public void onComplete(String postId) {
        }
    };


    @Override
    public void onResume() {
        // Applied before super.onResume, so the stored language is set again each time this screen
        // comes back to the front.
        LanguageLocaleUtil.localeLanguage(CollectionActivity.this, PrefUtil.getStringPreference(CollectionActivity.this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        Logger.d("onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);

        // This forwarding is what delivers the share dialog's result to the callback registered in
        // onCreate.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);


        Logger.d("resultCode = " + resultCode);
        Logger.d("data = " + data);
    }

}
