/*
 * Shows one memorial photo full screen with its title, and lets a user with edit permission open
 * it for editing or delete it. onCreate reads the Photo, ancestor id and canEdit flag from the
 * intent and the user id and token from Prefs, then loads the image from the global image URL plus
 * the photo's file path. The edit button hands the photo's fields to EditMemorialItemActivity and
 * closes this screen. The delete button asks for confirmation and then calls the shared delete
 * routine with type "photo". Without permission, both buttons show the same alert instead.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevio.iveneration.AppConstants;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.memory.Photo;
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.pixplicity.easyprefs.library.Prefs;

/**
 * FullScreenViewActivity
 */

public class FullScreenViewActivity extends MyBaseAppCompatActivity {

    Context mContext;
    Photo mPhoto;
    private KProgressHUD mProgressbar;
    private String pic_title;
    private String pic_url;
    /**
     * Defaults to true when the intent has no canEdit extra, so callers must pass false to block
     * editing and deletion.
     */
    private boolean mCanEdit;

    //memorial item info
    int itemId;
    /**
     * Read from Prefs in onCreate with defaults of "" and -1, and passed to the delete call as
     * strings.
     */
    private String token;
    private int userId;
    /**
     * -1 when the intent has no ancestorId; passed on to both the edit screen and the delete call.
     */
    private int ancestorId;
    /**
     * Tells the shared delete routine which kind of memorial item itemId refers to.
     */
    String type = "photo";

    /*UI elements*/
    @BindView(R.id.iv_review)
    SimpleDraweeView ivReview;

    @BindView(R.id.tv_desc)
    TextView tvDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(WorshipApplication.IS_TABLET)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //change language dynamically
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(FullScreenViewActivity.this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));

        setContentView(R.layout.activity_full_screen_view);
        ButterKnife.bind(this);
        mContext = this;

        ancestorId = getIntent().getIntExtra("ancestorId", -1);

        Intent i = getIntent();
        mPhoto = (Photo) i.getSerializableExtra("photo");
        // The photo extra is required: its id is read at once and kept in itemId for deletion.
        itemId = mPhoto.getId();

        userId = Prefs.getInt("user_id", -1);
        token = Prefs.getString("user_token", "");

        mCanEdit = getIntent().getBooleanExtra("canEdit", true);

        mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);

        // The photo's file is a path relative to the image base URL; the viewer loads the joined
        // address.
        pic_url = GlobalFunction.globalIMGURL + mPhoto.getFile();
        pic_title = mPhoto.getTitle();

        ivReview.setImageURI(pic_url);
        tvDesc.setText(pic_title);

    }

    @Override
    public void onResume()
    {
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(FullScreenViewActivity.this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        super.onResume();
    }

    @OnClick({R.id.bn_left_top, R.id.bn_right_del, R.id.bn_right_edit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bn_left_top:
                onBackPressed();
                break;


            // The edit extras carry the id as a string, FromType TYPE_IMAGE, and the photo's file,
            // title, date and status. Calling finish() means Back from the editor does not return
            // to this now-outdated view.
            case R.id.bn_right_edit:
                if (mCanEdit) {
                    Intent i = new Intent(mContext, EditMemorialItemActivity.class);

                    i.putExtra("ancestorId", ancestorId);
                    i.putExtra("FromType", AppConstants.TYPE_IMAGE);
                    i.putExtra("EditItemId", String.valueOf(mPhoto.getId()));
                    i.putExtra("EditItemContent", mPhoto.getFile());
                    i.putExtra("EditItemName", mPhoto.getTitle());
                    i.putExtra("EditItemTime", mPhoto.getDate());
                    i.putExtra("EditItemIsShow", mPhoto.getStatus());
                    startActivity(i);
                    finish();
                } else {
                    CustomDialog.showMessagePostAlert(FullScreenViewActivity.this, getString(R.string.general_only_family_admin_has_permission), null, null);
                }
                break;

            case R.id.bn_right_del:
                if (mCanEdit) {
                    // Deletion runs only from the OK button; Cancel and a touch outside the dialog
                    // just dismiss it.
                    final NiftyDialogBuilder dialogBuilder = CustomDialog.showDialog(this);
                    dialogBuilder
                            .withTitle(getString(R.string.my_ancestor_photo_collection_delete))
                            .withMessage(getString(R.string.my_ancestor_photo_collection_confirm_to_delete))
                            .withButton1Text(getString(R.string.general_ok))
                            .withButton2Text(getString(R.string.general_cancel))
                            .isCancelableOnTouchOutside(true)
                            .setButton1Click(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The dialog is dismissed right after the delete is started;
                                    // the true flag and the null last argument go straight to the
                                    // shared routine.
                                    GlobalFunction.deleteMemorialItem(FullScreenViewActivity.this, mProgressbar, type,  String.valueOf(userId), token,
                                            String.valueOf(ancestorId), String.valueOf(itemId), true, null);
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
                } else {
                    CustomDialog.showMessagePostAlert(FullScreenViewActivity.this, getString(R.string.general_only_family_admin_has_permission), null, null);
                }
                break;
            default:
                break;
        }
    }
}
