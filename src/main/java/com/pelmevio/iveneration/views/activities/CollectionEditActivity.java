/*
 * Lists an ancestor's stored collections for editing. Each row shows a title, a short HTML
 * preview, and edit and delete actions. CollectionPagePresenter is started in onCreate and
 * onResume; handleCollectionPageResult takes the page result, closes the progress HUD and fills
 * both mCollections and the adapter. Edit opens UploadCollectionActivity with the item's data.
 * Delete asks for confirmation, posts the removal with Ion, and drops the row locally only when
 * the server reports success. User id and token come from Prefs and are sent with every request.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.camnter.easyrecyclerview.widget.EasyRecyclerView;
import com.camnter.easyrecyclerview.widget.decorator.EasyBorderDividerItemDecoration;
import com.pelmevio.iveneration.NetworkUtils;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.CommonResult;
import com.pelmevio.iveneration.models.memory.Collection;
import com.pelmevio.iveneration.models.memory.CollectionPage;
import com.pelmevio.iveneration.models.memory.CollectionPageResult;
import com.pelmevio.iveneration.presenters.CollectionPagePresenter;
import com.pelmevio.iveneration.services.RestClient;
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.NetUtils;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;

public class CollectionEditActivity extends MyBaseAppCompatActivity {

    private Context mContext;
    private KProgressHUD mProgressbar;
    /**
     * Holds the items from the last successful load; handleRemoveResult searches it by id to find
     * the row to remove. Null until the first load with collections.
     */
    private List<Collection> mCollections;
    private RestClient mRestClient;
    /**
     * Read from Prefs in onCreate; -1 when no user is stored.
     */
    private int userId;
    private String token;
    private int ancestorId;
    /**
     * Height given to each row's WebView preview: a quarter of the screen width, so a width of
     * 1080 px gives 270 px.
     */
    private int mViewHeight;

    @BindView(R.id.rv_collection_edit)
    EasyRecyclerView rv_collection_edit;

    CollectionEditListAdapter adapter;

    /**
     * Closes the same HUD that the requests open.
     */
    public void closeProgress() {
        CustomProgressBar.closeProgress(mProgressbar);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Orientation is fixed by device class: landscape on tablets, portrait otherwise.
        if (WorshipApplication.IS_TABLET)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);   //設定螢幕為直式

        LanguageLocaleUtil.localeLanguage(CollectionEditActivity.this, PrefUtil.getStringPreference(CollectionEditActivity.this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        setContentView(R.layout.activity_collection_edit);
        ButterKnife.bind(this);

        mContext = CollectionEditActivity.this;
        GlobalFunction.setupActionBar(CollectionEditActivity.this, getString(R.string.my_ancestor_precepts_edit));
        // Created once and reused for every request; the result handlers close it.
        mProgressbar = CustomProgressBar.CustomProgressBar(CollectionEditActivity.this, "", false);

        userId = Prefs.getInt("user_id", -1);
        token = Prefs.getString("user_token", "");
        ancestorId = getIntent().getIntExtra("ancestorId", -1);

        // The adapter receives the RecyclerView so that a row's WebView can stop it from
        // intercepting touches.
        adapter = new CollectionEditListAdapter(rv_collection_edit);
        rv_collection_edit.setAdapter(adapter);
        rv_collection_edit.addItemDecoration(
                new EasyBorderDividerItemDecoration(
                        getResources().getDimensionPixelOffset(R.dimen.border_vertical_padding),
                        getResources().getDimensionPixelOffset(R.dimen.border_horizontal_padding)
                )
        );

        // When offline, no request is made and the HUD is not shown.
        if (NetUtils.isOnline(mContext) == true) {
            if (mProgressbar != null)
                mProgressbar.show();

            // An exception while building the client or starting the request is only printed.
            try {
                mRestClient = new RestClient();
                CollectionPagePresenter presenter = new CollectionPagePresenter(CollectionEditActivity.this, mRestClient, userId, token, ancestorId);
                presenter.getCollectionPageAction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mViewHeight = (getResources().getDisplayMetrics().widthPixels / 4);
    }

    @Override
    protected void onResume() {
        // The locale is applied again before super.onResume, as in onCreate.
        LanguageLocaleUtil.localeLanguage(CollectionEditActivity.this, PrefUtil.getStringPreference(CollectionEditActivity.this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        super.onResume();

        // Repeats the fetch from onCreate so the list reloads each time the screen returns to the
        // front, for example after an edit in UploadCollectionActivity.
        if (NetUtils.isOnline(mContext) == true) {
            if (mProgressbar != null)
                mProgressbar.show();

            try {
                mRestClient = new RestClient();
                CollectionPagePresenter presenter = new CollectionPagePresenter(CollectionEditActivity.this, mRestClient, userId, token, ancestorId);
                presenter.getCollectionPageAction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The HUD is closed first, whatever the outcome; a null result changes nothing else.
     */
    public void handleCollectionPageResult(CollectionPageResult result) {
        CustomProgressBar.closeProgress(mProgressbar);

        if (result != null) {
            if (result.getSuccess() == false) {
                int sysLanguage = LangUtils.getSystemLanguage(CollectionEditActivity.this);
                String text = "";

                // 1: Traditional Chinese, 2: Simplified Chinese, 0: English
                if (sysLanguage == 1)
                    text = result.getMessage().getTw();
                else if (sysLanguage == 2)
                    text = result.getMessage().getCn();
                else if (sysLanguage == 0)
                    text = result.getMessage().getEn();

                // The toast uses the message in the system language; a code other than 0, 1 or 2
                // picks none of the three texts.
                Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
            } else {
                CollectionPage collectionPage = result.getCollectionPage();
                // A page without collections leaves the earlier list and adapter contents in
                // place.
                if (collectionPage.getCollections() != null) {
                    mCollections = collectionPage.getCollections();

                    // handleRemoveResult later searches mCollections for the item it passes to
                    // adapter.remove.
                    adapter.setList(mCollections);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Single-type adapter over Collection items; each bind wires the row's preview, edit and
     * delete controls to that row's item.
     */
    private class CollectionEditListAdapter extends EasyRecyclerViewAdapter {
        private EasyRecyclerView mScroll;
        public CollectionEditListAdapter(EasyRecyclerView sc) { mScroll = sc; }

        @Override
        public int[] getItemLayouts() {
            // One layout, and view type 0 for every position below.
            return new int[] { R.layout.collection_edit_item };
        }

        @Override
        public int getRecycleViewItemType(int position) {
            return 0;
        }

        @Override
        public void onBindRecycleViewHolder(EasyRecyclerViewHolder viewHolder, int position) {
            final Collection data = (Collection) getItem(position);
            // A position with no item is left as it is.
            if (data == null) return;

            TextView tvCollectionTitle = (TextView) viewHolder.findViewById(R.id.tv_title);
            WebView tvCollectionText = (WebView) viewHolder.findViewById(R.id.tv_text);
            TextView tvEdit = (TextView) viewHolder.findViewById(R.id.tv_edit);
            TextView tvDel = (TextView) viewHolder.findViewById(R.id.tv_del);

            tvCollectionTitle.setText(data.getTitle());
            // Every preview gets the fixed height mViewHeight, however long its text is.
            tvCollectionText.getLayoutParams().height = mViewHeight;
            GlobalFunction.setHtmlStringWebview(data.getText().toString(), tvCollectionText);

            // Let the WebView handle its own scrolling inside the list
            tvCollectionText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The null check covers an adapter built without a RecyclerView.
                    if (mScroll != null)
                        mScroll.requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

            // Held in a final local so the anonymous listeners can capture it. Each bind sets new
            // listeners, so a recycled row acts on its current item.
            final String itemId = data.getId();
            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the item's id, title and text, plus the ancestor id, with the generic
                    // edit label as the screen title.
                    Intent intent = new Intent(mContext, UploadCollectionActivity.class);
                    intent.putExtra("title", getString(R.string.general_edit));
                    intent.putExtra("itemId", itemId);
                    intent.putExtra("c_title", data.getTitle());
                    intent.putExtra("c_text", data.getText());
                    intent.putExtra("ancestorId", ancestorId);
                    startActivity(intent);
                }
            });

            tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delete runs only from the first button; the second button and a touch
                    // outside just close the dialog.
                    final NiftyDialogBuilder dialogBuilder = CustomDialog.showDialog(mContext);
                    dialogBuilder
                            .withTitle(getString(R.string.my_ancestor_precepts_delete))
                            .withMessage(getString(R.string.my_ancestor_precepts_confirm_to_delete))
                            .withButton1Text(getString(R.string.general_ok))
                            .withButton2Text(getString(R.string.general_cancel))
                            .isCancelableOnTouchOutside(true)
                            .setButton1Click(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The request starts before the dialog closes, and its result
                                    // arrives later through the Ion callback.
                                    deleteCollection(itemId);
                                    dialogBuilder.dismiss();
                                }
                            })
                            .setButton2Click(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogBuilder.dismiss();
                                }
                            })
                            .show();
                }
            });
        }

        private void deleteCollection(final String itemId) {
            // Posts userId, token, ancestorId and collectionId as form fields and parses the reply
            // as a CommonResult. With no connection, a warning dialog is shown and nothing is
            // sent.
            if (NetworkUtils.isNetworkConnectedOrConnecting(CollectionEditActivity.this)) {
                if (mProgressbar != null)
                    mProgressbar.show();

                Ion.with(mContext)
                        .load("POST", GlobalFunction.globalAPIURL + "api/memorialPage/collection/deleteCollection")
                        .setBodyParameter("userId", userId + "")
                        .setBodyParameter("token", token)
                        .setBodyParameter("ancestorId", ancestorId + "")
                        .setBodyParameter("collectionId", itemId + "")
                        .as(new TypeToken<CommonResult>() {
                        })
                        .setCallback(new FutureCallback<CommonResult>() {
                            @Override
                            public void onCompleted(Exception e, CommonResult result) {
                                // Ion passes either an exception or a parsed result; both go to
                                // handleRemoveResult along with the id.
                                handleRemoveResult(e, result, itemId);
                            }
                        });

            } else {
                 NetworkUtils.showNetworkWarningDialog(CollectionEditActivity.this);
            }
        }

        public void handleRemoveResult(Exception e, CommonResult result, String itemId) {
            if (result != null) {
                if (result.getSuccess() == true) {
                    // Only the first item with a matching id is removed; if none matches, the list
                    // stays unchanged.
                    for (Collection c : mCollections) {
                        if (c.getId().equals(itemId)) {
                            adapter.remove(c);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                // handleCommonResult is called the same way in both branches, with the HUD, the
                // exception and the result, whether the result is null, successful or not.
                GlobalFunction.handleCommonResult(CollectionEditActivity.this, mProgressbar, e, result, true);
            } else {
                GlobalFunction.handleCommonResult(CollectionEditActivity.this, mProgressbar, e, result, true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) button is handled, by going back; the superclass still sees every
        // item.
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
