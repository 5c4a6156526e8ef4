/*
 * Shows a settings menu for one kind of ancestor page, picked by the "pageType" extra (1 to 7),
 * and sends each tap to a background upload, a background delete or another screen. For an upload,
 * a tap sets type and bgType, initialPickFile puts a temp URI in mCurrentFile, and
 * onActivityResult size-checks and compresses the chosen image. It then either posts the image
 * (request code PICK_IMAGE_REQUEST) or passes it to SelItemDetailsActivity
 * (EDIT_CONTENT_AFTER_PICK_IMAGE). A delete goes through a confirmation dialog to deleteBG, whose
 * success clears hasBackground, refreshes the adapter and posts UpdateBackground on RxBus.
 */
package com.pelmevio.iveneration.views.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevio.iveneration.AppConstants;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.adapter.PageSettingdapter;
import com.pelmevio.iveneration.events.UpdateBackground;
import com.pelmevio.iveneration.models.CommonResult;
import com.pelmevio.iveneration.models.memory.MessagePageResult;
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.FileUtils;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PermUtitls;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.pelmevio.iveneration.utilis.RxBus;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;

/**
 * Holds the state that the list click handlers, onActivityResult and deleteBG share. All of it is
 * set up in onCreate from the launching intent and stored preferences.
 */
public class PageSettingActivity extends MyBaseAppCompatActivity {
    /**
     * Request code for picking an image that is then opened in SelItemDetailsActivity instead of
     * uploaded. onActivityResult tells it apart from request code PICK_IMAGE_REQUEST, which uploads
     * the image as the page background.
     */
    private static final int EDIT_CONTENT_AFTER_PICK_IMAGE = 9999;
    /**
     * The request code of the picker a permission request interrupted: PICK_IMAGE_REQUEST unless a
     * photo row asked.
     */
    private int mPickRequestCode = GlobalFunction.PICK_IMAGE_REQUEST;
    /**
     * Set to this in onCreate and used as the context for intents, toasts, Ion requests and the
     * adapter.
     */
    private Context mContext;

    /**
     * Read from the "ancestorId" extra, -1 when absent. It is sent with both server requests and
     * forwarded to every child screen opened here.
     */
    private int ancestorId;
    /**
     * Read with token from stored preferences, defaulting to -1 and an empty string. Both are sent
     * as plain text parameters in the upload and delete requests.
     */
    private int userId;
    private String token;
    /**
     * Compressed JPEG written by onActivityResult. It is either posted as the "background" part or
     * passed by absolute path to SelItemDetailsActivity.
     */
    private File uploadFile;

    /**
     * Picks the title, menu array and click handler in onCreate; any value outside 1 to 7 closes
     * the screen.
     */
    private int pageType;
    /**
     * Labels shown in the list. The click handlers switch on row position, so the order of entries
     * in each string array must match the case numbers of its handler.
     */
    private String[] arrayMenu;

    @BindView(R.id.lst_member_page_settings)
    ListView lstPageSettings;

    @BindView(R.id.tv_legalDisclaimer)
    TextView tvLegalDisclaimer;

    /**
     * Whether the page currently has a background. It gates the delete dialog, is passed to the
     * adapter, and is cleared here only by a successful deleteBG.
     */
    private boolean hasBackground;
    private String legalDisclaimer;
    private String lastWord;

    private KProgressHUD mProgressbar;
    private PageSettingdapter pageSettingdapter;

    /**
     * Page key sent as the "type" parameter to both background endpoints, for example "photoPage".
     * It is set in a click handler just before the picker opens or deleteBG runs, and keeps its
     * last value afterwards.
     */
    private String type;
    /**
     * One dialog instance reused for every delete confirmation; each use sets the title, message
     * and both buttons again before calling show.
     */
    private NiftyDialogBuilder dialogBuilder;
    /**
     * Read only in deleteBG's callback, where 0 means no UpdateBackground event is sent.
     */
    private int bgType = 0; //0 = none, memorial = 1, photo = 2, audio = 3, VIDEO = 4, COLLECTION = 5, LASTWORDS = 6, MESSAGEBOARD = 7

    /**
     * Both default to true and are overwritten in onCreate from the "canEdit" and
     * "MessageCustomCanEdit" extras, which also default to true, so a caller that omits them
     * allows editing.
     */
    private boolean mCanEdit =true ;
    private boolean mCustomCanEdit =true ;

    /**
     * Forwarded as "FromAncestor" to SelItemDetailsActivity. The memorial page edit row sets it to
     * true and the photo page text row sets it to false, each before opening the picker.
     */
    private boolean mFromAncestor=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets are locked to landscape and phones to portrait before the layout is set.
        if (WorshipApplication.IS_TABLET) {
            Logger.d("Not Tablet");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        /*LANGUAGE SUPPORT*/
        LanguageLocaleUtil.localeLanguage(PageSettingActivity.this, PrefUtil.getStringPreference(PageSettingActivity.this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        /*LANGUAGE SUPPORT*/
        setContentView(R.layout.activity_page_setting);
        // Binding must follow setContentView and come before the switch below, because the switch
        // sets a listener on lstPageSettings, which stays null until bound.
        ButterKnife.bind(this);

        mContext = this;
        // Missing extras fall back to the defaults given here; a missing ancestorId is still sent
        // to the server, as the text "-1".
        ancestorId = getIntent().getIntExtra("ancestorId", -1);
        userId = Prefs.getInt("user_id", -1);
        token = Prefs.getString("user_token", "");
        hasBackground =  getIntent().getBooleanExtra("hasBackground",false);
        // A missing "pageType" gives -1, which reaches the default branch and finishes the
        // activity.
        pageType =  getIntent().getIntExtra("pageType",-1);
        mCanEdit = getIntent().getBooleanExtra("canEdit", true);
        mCustomCanEdit = getIntent().getBooleanExtra("MessageCustomCanEdit", true);

        // Created once and shown before each server request; the callbacks pass it to
        // handleCommonResult.
        mProgressbar = CustomProgressBar.CustomProgressBar(PageSettingActivity.this, "", false);
        dialogBuilder = CustomDialog.showDialog(PageSettingActivity.this);

        Logger.d("pageType = "+pageType);
        // Each case sets the title and menu array and installs its own click listener. Positions
        // missing from a handler's switch do nothing, except on the message board page, which
        // shows an alert for them.
        switch (pageType){
            // Memorial page: the only page whose background upload row is gated by mCanEdit; users
            // without it get the family-admin alert instead.
            case 1:
                GlobalFunction.setupActionBar(PageSettingActivity.this, getString(R.string.my_ancestor_memorial_page_setting));
                arrayMenu = getResources().getStringArray(R.array.menu_memory_page);

                lstPageSettings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        // Positions follow the order of R.array.menu_memory_page. Rows 2 to 5 are
                        // written out of numeric order, but each case still maps to one fixed
                        // position.
                        switch (i){
                            case 0:
                                if (mCanEdit) {
                                    // checkPermission is consulted before the picker opens. When
                                    // it returns false this tap does nothing more, and a later
                                    // grant arrives in onRequestPermissionsResult.
                                    type = "memorialPage";
                                    mPickRequestCode = GlobalFunction.PICK_IMAGE_REQUEST;
                                    if (PermUtitls.checkPermission(mContext)) {
                                        initialPickFile();
                                        // Request code PICK_IMAGE_REQUEST sends the result to the
                                        // upload path in onActivityResult, which reads type, so
                                        // type is assigned before this call.
                                        GlobalFunction.pickImageIntent(PageSettingActivity.this, mCurrentFile, GlobalFunction.PICK_IMAGE_REQUEST);
                                        bgType = 1;
                                    }
                                } else {
                                    CustomDialog.showMessagePostAlert(PageSettingActivity.this, getString(R.string.general_only_family_admin_has_permission), null, null);
                                }
                                break;
                            case 1:
                                //if has image
                                //If want to delete bg Dialog
                                if (hasBackground) {
                                    // The confirmation opens only when hasBackground is true;
                                    // otherwise the tap is ignored. This page uses the same string
                                    // for title and message, while the other pages prefix the
                                    // message with a confirm phrase.
                                    dialogBuilder.withTitle(getString(R.string.my_ancestor_memorial_page_setting_delete_image))
                                            .withMessage(getString(R.string.my_ancestor_memorial_page_setting_delete_image))
                                            .withButton1Text(getString(R.string.general_ok))
                                            .withButton2Text(getString(R.string.general_cancel))
                                            .isCancelableOnTouchOutside(true)
                                            .setButton1Click(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    type = "memorialPage";
                                                    // deleteBG starts an asynchronous request whose
                                                    // callback reads bgType. The callback runs after
                                                    // this handler returns, so it sees the value
                                                    // assigned on the next line.
                                                    deleteBG();
                                                    bgType = 1;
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
                                break;
                            case 4: //影像編輯
                                if (mCanEdit) {
                                    // Opens the video picker for this ancestor. Only this row adds
                                    // "FromAncestor" true and "FromType" 0; the video page row
                                    // sends just the title and ancestorId.
                                    Intent intent = new Intent(PageSettingActivity.this.mContext, SelVideoActivity.class);
                                    intent.putExtra("title", getString(R.string.general_select_video));
                                    intent.putExtra("ancestorId", ancestorId);
                                    intent.putExtra("FromAncestor", true);
                                    intent.putExtra("FromType", 0);
                                    startActivity(intent);
                                } else {
                                    CustomDialog.showMessagePostAlert(PageSettingActivity.this, getString(R.string.general_only_family_admin_has_permission), null, null);
                                }
                                break;
                            case 3://回憶錄編輯
                                if (mCanEdit) {
                                    mFromAncestor=true;
                                    initialPickFile();
                                    // The picked image is not uploaded. This request code sends
                                    // it, compressed, to SelItemDetailsActivity with mFromAncestor
                                    // set to true just above.
                                    mPickRequestCode = EDIT_CONTENT_AFTER_PICK_IMAGE;
                                    GlobalFunction.pickImageIntent(PageSettingActivity.this, mCurrentFile, EDIT_CONTENT_AFTER_PICK_IMAGE);
                                } else {
                                    CustomDialog.showMessagePostAlert(PageSettingActivity.this, getString(R.string.general_only_family_admin_has_permission), null, null);
                                }
                                break;
                            case 2://往生資料編輯
                                if (mCanEdit) {
                                    Intent intent = new Intent();
                                    intent.putExtra("ancestorId", ancestorId);
                                    intent.setClass(PageSettingActivity.this.mContext, AncestorLifeActivity.class);
                                    startActivity(intent);
                                } else {
                                    CustomDialog.showMessagePostAlert(PageSettingActivity.this, getString(R.string.general_only_family_admin_has_permission), null, null);
                                }
                                break;
                            case 5: //紀念頁狀態設定
                                Intent intent = new Intent();
                                intent.putExtra("ancestorId",ancestorId);
                                intent.setClass(PageSettingActivity.this.mContext, MemoryPageDisplaySettingActivity.class);
                                // The display settings screen opens whatever mCanEdit is, and
                                // receives the flag as "canEdit".
                                intent.putExtra("canEdit",mCanEdit);
                                startActivity(intent);
                                break;
                        }
                    }
                });
                break;
            // Photo page: the background rows need only the permission check, with no mCanEdit
            // gate. Row 2 opens the picker for text editing.
            case 2:
                GlobalFunction.setupActionBar(PageSettingActivity.this, getString(R.string.my_ancestor_photo_collection_setting));
                arrayMenu = getResources().getStringArray(R.array.menu_photo_page);
                lstPageSettings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        switch (i){
                            case 0:
                                type = "photoPage";
                                mPickRequestCode = GlobalFunction.PICK_IMAGE_REQUEST;
                                if (PermUtitls.checkPermission(mContext)) {
                                    initialPickFile();
                                    GlobalFunction.pickImageIntent(PageSettingActivity.this, mCurrentFile, GlobalFunction.PICK_IMAGE_REQUEST);
                                    bgType = 2;
                                }
                                break;
                            case 1 :
                                if (hasBackground) {
                                    dialogBuilder.withTitle(getString(R.string.my_ancestor_photo_collection_delete_bg))
                                            .withMessage(getString(R.string.general_confirm_to)+getString(R.string.my_ancestor_photo_collection_delete_bg))
                                            .withButton1Text(getString(R.string.general_ok))
                                            .withButton2Text(getString(R.string.general_cancel))
                                            .isCancelableOnTouchOutside(true)
                                            .setButton1Click(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    type = "photoPage";
                                                    deleteBG();
                                                    bgType = 2;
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
                                break;
                            case 2: //編輯文字
                                // onActivityResult reads this flag when the picked image returns,
                                // so it is set before the picker opens.
                                mFromAncestor=false;
                                initialPickFile();
                                mPickRequestCode = EDIT_CONTENT_AFTER_PICK_IMAGE;
                                GlobalFunction.pickImageIntent(PageSettingActivity.this, mCurrentFile, EDIT_CONTENT_AFTER_PICK_IMAGE);
                                break;
                        }
                    }
                });
                break;
            // Audio page: rows 0 and 1 manage the background; row 2 opens the audio picker.
            case 3:
                GlobalFunction.setupActionBar(PageSettingActivity.this, getString(R.string.my_ancestor_audio_collection_setting));
                arrayMenu = getResources().getStringArray(R.array.menu_voice_page);
                lstPageSettings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        switch (i){
                            case 0:
                                type = "audioPage";
                                mPickRequestCode = GlobalFunction.PICK_IMAGE_REQUEST;
                                if (PermUtitls.checkPermission(mContext)) {
                                    initialPickFile();
                                    GlobalFunction.pickImageIntent(PageSettingActivity.this, mCurrentFile, GlobalFunction.PICK_IMAGE_REQUEST);
                                    bgType = 3;
                                }
                                break;
                            case 1 :
                                //if has image
                                if (hasBackground) {
                                    dialogBuilder.withTitle(getString(R.string.my_ancestor_audio_collection_delete_bg))
                                            .withMessage(getString(R.string.general_confirm_to)+getString(R.string.my_ancestor_audio_collection_delete_bg))
                                            .withButton1Text(getString(R.string.general_ok))
                                            .withButton2Text(getString(R.string.general_cancel))
                                            .isCancelableOnTouchOutside(true)
                                            .setButton1Click(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    type = "audioPage";
                                                    deleteBG();
                                                    bgType = 3;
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

                                break;
                            case 2:
                                Intent audioIntent = new Intent(mContext, SelAudioActivity.class);
                                audioIntent.putExtra("title", getString(R.string.my_ancestor_audio_add));
                                audioIntent.putExtra("ancestorId", ancestorId);
                                startActivity(audioIntent);
                                break;
                        }
                    }
                });
                break;
            // Video page: rows 0 and 1 manage the background with type "videoPage" and bgType 4;
            // row 2 opens the video picker.
            case 4:
                GlobalFunction.setupActionBar(PageSettingActivity.this, getString(R.string.my_ancestor_video_collection_setting));
                arrayMenu = getResources().getStringArray(R.array.menu_video_page);
                lstPageSettings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        switch (i){
                            case 0:
                                type = "videoPage";
                                mPickRequestCode = GlobalFunction.PICK_IMAGE_REQUEST;
                                if (PermUtitls.checkPermission(mContext)) {
                                    initialPickFile();
                                    GlobalFunction.pickImageIntent(PageSettingActivity.this, mCurrentFile, GlobalFunction.PICK_IMAGE_REQUEST);
                                    bgType = 4;
                                }
                                break;
                            case 1 :
                                //if has image
                                if (hasBackground) {
                                    dialogBuilder.withTitle(getString(R.string.my_ancestor_video_collection_delete_bg))
                                            .withMessage(getString(R.string.general_confirm_to)+getString(R.string.my_ancestor_video_collection_delete_bg))
                                            .withButton1Text(getString(R.string.general_ok))
                                            .withButton2Text(getString(R.string.general_cancel))
                                            .isCancelableOnTouchOutside(true)
                                            .setButton1Click(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    type = "videoPage";
                                                    deleteBG();
                                                    bgType = 4;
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
                                break;
                            case 2:
                                Intent intent = new Intent(PageSettingActivity.this.mContext, SelVideoActivity.class);
                                intent.putExtra("title", getString(R.string.general_select_video));
                                intent.putExtra("ancestorId",ancestorId);
                                startActivity(intent);
                                break;
                        }
                    }
                });
                break;
            // Precepts page: the background rows use type "collectionPage" and bgType 5; rows 2
            // and 3 open the collection upload and edit screens.
            case 5:
                GlobalFunction.setupActionBar(PageSettingActivity.this, getString(R.string.my_ancestor_precepts_setting));
                arrayMenu = getResources().getStringArray(R.array.menu_family_training_page);
                lstPageSettings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        switch (i){
                            case 0:
                                type = "collectionPage";
                                mPickRequestCode = GlobalFunction.PICK_IMAGE_REQUEST;
                                if (PermUtitls.checkPermission(mContext)) {
                                    initialPickFile();
                                    GlobalFunction.pickImageIntent(PageSettingActivity.this, mCurrentFile, GlobalFunction.PICK_IMAGE_REQUEST);
                                    bgType = 5;
                                }
                                break;
                            case 1 :
                                //if has image
                                if (hasBackground) {
                                    dialogBuilder.withTitle(getString(R.string.my_ancestor_precepts_delete_bg))
                                            .withMessage(getString(R.string.general_confirm_to)+getString(R.string.my_ancestor_precepts_delete_bg))
                                            .withButton1Text(getString(R.string.general_ok))
                                            .withButton2Text(getString(R.string.general_cancel))
                                            .isCancelableOnTouchOutside(true)
                                            .setButton1Click(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    type = "collectionPage";
                                                    deleteBG();
                                                    bgType = 5;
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
                                break;
                            case 2:
                                Intent intent = new Intent(PageSettingActivity.this.mContext, UploadCollectionActivity.class);
                                intent.putExtra("title",getString(R.string.my_ancestor_precepts_upload));
                                intent.putExtra("ancestorId",ancestorId);
                                startActivity(intent);
                                break;
                            case 3:
                                Intent intentCollection = new Intent(PageSettingActivity.this.mContext, CollectionEditActivity.class);
                                intentCollection.putExtra("ancestorId",ancestorId);
                                startActivity(intentCollection);
                                break;
                        }
                    }
                });
                break;
            // Last words page: the background rows use "lastWordPage" and bgType 6; row 2 opens
            // the text editor.
            case 6:
                GlobalFunction.setupActionBar(PageSettingActivity.this, getString(R.string.my_ancestor_last_word_setting));
                arrayMenu = getResources().getStringArray(R.array.menu_lastwords_page);
                lstPageSettings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        switch (i){
                            case 0:
                                type = "lastWordPage";
                                mPickRequestCode = GlobalFunction.PICK_IMAGE_REQUEST;
                                if (PermUtitls.checkPermission(mContext)) {
                                    initialPickFile();
                                    GlobalFunction.pickImageIntent(PageSettingActivity.this, mCurrentFile, GlobalFunction.PICK_IMAGE_REQUEST);
                                    bgType = 6;
                                }
                                break;
                            case 1 :
                                //if has image
                                if (hasBackground) {
                                    dialogBuilder.withTitle(getString(R.string.my_ancestor_last_word_delete_bg))
                                            .withMessage(getString(R.string.general_confirm_to)+getString(R.string.my_ancestor_last_word_delete_bg))
                                            .withButton1Text(getString(R.string.general_ok))
                                            .withButton2Text(getString(R.string.general_cancel))
                                            .isCancelableOnTouchOutside(true)
                                            .setButton1Click(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    type = "lastWordPage";
                                                    deleteBG();
                                                    bgType = 6;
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
                                break;
                            case 2:
                                // The text is read from the launching intent at tap time and
                                // forwarded only when present. If it is absent, the editor
                                // receives no "lastWord" extra.
                                lastWord = getIntent().getStringExtra("lastWord");
                                Intent intent = new Intent(PageSettingActivity.this.mContext, LastWordEditActivity.class);
                                if(lastWord != null) {
                                    intent.putExtra("lastWord",lastWord);
                                }
                                intent.putExtra("ancestorId", ancestorId);
                                startActivity(intent);
                                break;
                        }
                    }
                });
                break;
            // Message board page: the background rows use "messageBoard" and bgType 7 with no
            // mCanEdit gate, while rows 2 and 3 require it.
            case 7: //網拜
                GlobalFunction.setupActionBar(PageSettingActivity.this, getString(R.string.my_ancestor_message_board_setting));
                arrayMenu = getResources().getStringArray(R.array.menu_message_page);
                lstPageSettings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        switch (i){
                            case 0: //背景圖編輯
                                type = "messageBoard";
                                mPickRequestCode = GlobalFunction.PICK_IMAGE_REQUEST;
                                if (PermUtitls.checkPermission(mContext)) {
                                    initialPickFile();
                                    GlobalFunction.pickImageIntent(PageSettingActivity.this, mCurrentFile, GlobalFunction.PICK_IMAGE_REQUEST);
                                    bgType = 7;
                                }
                                break;
                            case 1 : //背景圖刪除
                                //if has image
                                if (hasBackground) {
                                    dialogBuilder.withTitle(getString(R.string.my_ancestor_message_board_delete_bg))
                                            .withMessage(getString(R.string.general_confirm_to)+getString(R.string.my_ancestor_message_board_delete_bg))
                                            .withButton1Text(getString(R.string.general_ok))
                                            .withButton2Text(getString(R.string.general_cancel))
                                            .isCancelableOnTouchOutside(true)
                                            .setButton1Click(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    type = "messageBoard";
                                                    deleteBG();
                                                    bgType = 7;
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
                                break;
                            case 2: //上香編輯
                                if (mCanEdit) {
                                    Intent intent = new Intent(PageSettingActivity.this.mContext, MessageSettingActivity.class);
                                    intent.putExtra("ancestorId", ancestorId);
                                    startActivity(intent);
                                }else{
                                    CustomDialog.showMessagePostAlert(PageSettingActivity.this, getString(R.string.general_only_family_admin_has_permission), null, null);
                                }
                                break;
                            case 3: //網拜留言編輯
                                if (mCanEdit) {
                                    Intent intent = new Intent(PageSettingActivity.this.mContext, MessageApprovalActivity.class);
                                    intent.putExtra("ancestorId", ancestorId);
                                    MessagePageResult dataResult = (MessagePageResult)getIntent().getSerializableExtra("memorial_setting_serialize");
                                    dataResult.getMessageBoard();
                                    // The serialized page data from the launching intent is
                                    // forwarded under the same key, together with mCustomCanEdit,
                                    // which only this row passes on.
                                    intent.putExtra("memorial_setting_serialize", getIntent().getSerializableExtra("memorial_setting_serialize"));
                                    intent.putExtra("MessageCustomCanEdit",mCustomCanEdit);
                                    startActivity(intent);
                                }else{
                                    CustomDialog.showMessagePostAlert(PageSettingActivity.this, getString(R.string.general_only_family_admin_has_permission), null, null);
                                }
                                break;
                            // Any position past 3 shows a fixed alert instead of opening a screen.
                            default:
                                CustomDialog.showMessagePostAlert(PageSettingActivity.this, "請前往網拜網頁版使用此功能", null, null);
                                break;
                        }
                    }
                });
                break;
            default:
                // finish() only marks the activity to close; the adapter lines after the switch
                // still run in this call.
                finish();
                break;
        }

        // The adapter starts with the same hasBackground value the click handlers read. deleteBG
        // later updates it through setHasBackground so the two stay in step.
        pageSettingdapter = new PageSettingdapter(mContext, R.layout.page_item, arrayMenu, hasBackground);
        lstPageSettings.setAdapter(pageSettingdapter);
    }

    /**
     * The stored locale is applied again before super.onResume each time the screen comes back to
     * the front.
     */
    @Override
    public void onResume() {
        /*LANGUAGE SUPPORT*/
        LanguageLocaleUtil.localeLanguage(PageSettingActivity.this, PrefUtil.getStringPreference(PageSettingActivity.this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        /*LANGUAGE SUPPORT*/
        super.onResume();
    }

    /**
     * URI of the latest temp file from initialPickFile. It is null until the first pick and is
     * never reset, so onActivityResult falls back to the most recent one when the result carries
     * no data.
     */
    private Uri mCurrentFile = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks end here with no message.
        if (resultCode == Activity.RESULT_OK) {
            // Stays null when the result has no data and no temp URI exists, and the block below
            // is then skipped.
            File file = null;
            try {
                if (data != null && data.getData() != null) { //gallery
                    file = FileUtils.from(PageSettingActivity.this, data.getData());
                } else if (mCurrentFile != null) {// camera output written to mCurrentFile
                    file = FileUtils.from(PageSettingActivity.this, mCurrentFile);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // If FileUtils.from throws, the result is dropped after printing the stack trace,
                // and nothing is uploaded or opened.
                return;
            }

            if (file != null && file.exists()) {
                Logger.d("image file size = " + file.length());
                // The limit is checked on the original file, before compression. 5 * 1024 * 1024 =
                // 5,242,880 bytes, so a 6,000,000-byte photo is refused with a toast, while a
                // 5,000,000-byte one goes on.
                if(file.length() > 5 * 1024 * 1024) {
                    Toast.makeText(mContext, getString(R.string.ancestor_upload_image_filesize_error), Toast.LENGTH_LONG).show();
                    return;
                }

                try {
                    // Compression limits the image to 1080 by 1080 pixels at JPEG quality 80 and
                    // writes the result under APP_CACHE_PATH. Both later branches use this
                    // compressed file, not the original.
                    uploadFile = new Compressor(this).setMaxWidth(1080).setMaxHeight(1080).setQuality(80)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(AppConstants.APP_CACHE_PATH)
                            .compressToFile(file);

                    Logger.d("requestCode = "+requestCode);
                    // Request code PICK_IMAGE_REQUEST comes from every background upload row and
                    // from onRequestPermissionsResult. The upload sends whatever type holds at this
                    // moment.
                    if(requestCode==GlobalFunction.PICK_IMAGE_REQUEST) { //set background
                        if(mProgressbar != null) mProgressbar.show();
                        // The image goes as the multipart file "background", with type, userId,
                        // token and ancestorId as text parts. The progress bar shown first is
                        // handed to handleCommonResult when the request completes.
                        Ion.with(mContext).load("POST", GlobalFunction.globalAPIURL + "api/memorialPage/SetBGMemorialPage")
                                .setMultipartParameter("type", type)
                                .setMultipartParameter("userId", "" + userId)
                                .setMultipartParameter("token", token)
                                .setMultipartParameter("ancestorId", "" + ancestorId)
                                .setMultipartFile("background", uploadFile)
                                .as(new TypeToken<CommonResult>() {
                                })
                                .setCallback(new FutureCallback<CommonResult>() {
                                    @Override
                                    public void onCompleted(Exception e, CommonResult result) {
                                        // A success marks the page as having a background, so the
                                        // delete row works at once; RxBus is not told.
                                        if (result != null && result.getSuccess()) {
                                            hasBackground = true;
                                            pageSettingdapter.setHasBackground(true);
                                        }
                                        GlobalFunction.handleCommonResult(PageSettingActivity.this, mProgressbar, e, result, false);
                                    }
                                });
                    }
                    else if(requestCode==EDIT_CONTENT_AFTER_PICK_IMAGE){
                        // The compressed file's absolute path goes as "photo_path" with "type"
                        // TYPE_IMAGE, so that file must still exist when the next screen reads it.
                        Intent intent = new Intent(mContext, SelItemDetailsActivity.class);
                        intent.putExtra("type", AppConstants.TYPE_IMAGE);
                        intent.putExtra("photo_path", uploadFile.getAbsolutePath());
                        intent.putExtra("ancestorId",ancestorId);
                        intent.putExtra("FromAncestor",mFromAncestor);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    // Compression or request errors are only printed; the user sees no message
                    // from this catch.
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a grant for request code MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE with a
        // non-empty result reopens the picker; a denial or an empty result does nothing.
        if (requestCode == PermUtitls.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 使用者允許權限
            // A fresh temp URI is made before relaunching the picker that asked (request code
            // PICK_IMAGE_REQUEST, the background upload, unless a photo row asked).
            initialPickFile();
            GlobalFunction.pickImageIntent(PageSettingActivity.this, mCurrentFile, mPickRequestCode);
        }
        mPickRequestCode = GlobalFunction.PICK_IMAGE_REQUEST;
    }

    /**
     * Asks the server to remove the background of the page named by type. Unlike the upload, it
     * sends form body parameters, not multipart.
     */
    private void deleteBG(){
        if(mProgressbar != null) mProgressbar.show();
        Ion.with(mContext).load("POST", GlobalFunction.globalAPIURL + "api/memorialPage/RemoveBGMemorialPage")
                .setBodyParameter("type", type)
                .setBodyParameter("userId", "" + userId)
                .setBodyParameter("token", token)
                .setBodyParameter("ancestorId", "" + ancestorId)
                .as(new TypeToken<CommonResult>() {
                })
                .setCallback(new FutureCallback<CommonResult>() {
                    @Override
                    public void onCompleted(Exception e, CommonResult result) {
                        // Local state changes only when a non-null result reports success. On an
                        // exception or a failed result, hasBackground stays true and the menu is
                        // unchanged.
                        if(result != null) {
                            if(result.getSuccess()){
                                hasBackground = false;
                                // The adapter keeps its own copy of the flag, so setting the field
                                // alone would leave the list showing the old state.
                                pageSettingdapter.setHasBackground(hasBackground);

                                // Listeners receive a null image with the page's bgType, for
                                // example 3 after deleting the audio page background. A value of 0
                                // means no delete row set it, and nothing is sent.
                                if (bgType != 0){
                                    RxBus.getDefault().send(new UpdateBackground(null, bgType));
                                }
                            }
                        }
                        // Runs on success and failure alike, after the local update, with the
                        // exception and a possibly null result.
                        GlobalFunction.handleCommonResult(PageSettingActivity.this, mProgressbar, e, result, false);
                    }
                });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The action bar home arrow acts like the back button, and the call still falls
            // through to super afterwards.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    //creates a temp file uri for the pick image intent and stores it in mCurrentFile
    private void initialPickFile() {
        // Each call builds a new file name from the current time in milliseconds under the
        // external cache's temp folder, so a time value T gives temp/T.jpg. The file itself is not
        // created here.
        File mTempPhotoPath = new File(getExternalCacheDir(), "temp/" + System.currentTimeMillis() + ".jpg"); // temp file
        // The temp folder is created on first use, so the location behind the URI exists before
        // anything writes to it.
        if (!mTempPhotoPath.getParentFile().exists()) mTempPhotoPath.getParentFile().mkdirs();
        // The authority is the package name plus ".fileprovider". It must match a FileProvider
        // declared for this app whose paths include this folder, or getUriForFile throws.
        Uri outputFileUri = FileProvider.getUriForFile(PageSettingActivity.this, getPackageName() + ".fileprovider", mTempPhotoPath);
        // The URI and the write flag are stored on this activity's own launching intent;
        // pickImageIntent receives the URI separately through mCurrentFile.
        getIntent().putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);     //temp file
        getIntent().addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Keeping the URI lets onActivityResult find the output when the returned intent carries
        // no data.
        mCurrentFile = outputFileUri;
    }
}
