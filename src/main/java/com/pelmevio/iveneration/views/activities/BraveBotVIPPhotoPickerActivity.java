/*
 * Lets the user create, edit or delete a custom offering for one ancestor, made of a name, a
 * picture and a duration, and sends it to the server as a multipart POST. onCreate reads the user
 * id and token from Prefs and the ancestor id from the Intent. An "activity" extra equal to "edit"
 * prefills the fields and shows the delete menu item. A picture comes back from
 * BraveBotVIPPhotoBrowserActivity under request code 1 and is saved to a File. The establish
 * button then checks the fields and calls createVIPOblation or updateVIPOblation, and each
 * request's callback closes the progress HUD and leaves via onBackPressed.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevio.iveneration.NetworkUtils;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.CommonResult;
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.FileUtils;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.File;
import java.net.ConnectException;
import java.nio.charset.Charset;

/**
 * Acts as its own click listener for the photo, upload and establish buttons and as the duration
 * spinner's selection listener.
 */
public class BraveBotVIPPhotoPickerActivity extends MyBaseAppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private static final String DEBUG_TAG = BraveBotVIPPhotoPickerActivity.class.getSimpleName();
    private LinearLayout mDecorContentView;
    private SimpleDraweeView mPhoto;
    private EditText mProductName;
    private Button mEstablish;
    /**
     * Holds the picture id returned by the browser, or the existing image URL in edit mode; null
     * means no picture, which blocks saving.
     */
    private String mChosenPictureItem;
    /**
     * Stays null until a picked picture is saved to disk; in edit mode, null means the update is
     * sent without an image part.
     */
    private File mUploadFile = null;
    private KProgressHUD mProgressbar;
    private String mUserId;
    private int mAncestorId;
    private Future<CommonResult> mCommonResult;
    private Future<JsonObject> mJsonObject;
    private String mToken;
    /**
     * Always a multiple of 500, derived from the spinner position or from the "duration" extra in
     * edit mode.
     */
    private int mDuration;
    /**
     * Set only in edit mode; update and delete send it as "itemId".
     */
    private String mItemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets are locked to landscape and phones to portrait, each with its own layout.
        if (WorshipApplication.IS_TABLET){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The saved locale is applied before setContentView, so the layout is inflated after the
        // language change.
        LanguageLocaleUtil.localeLanguage(this,PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        if (WorshipApplication.IS_TABLET){
            setContentView(R.layout.activity_vip_photo_picker_tablet);
        } else {
            setContentView(R.layout.activity_vip_photo_picker);
        }
        setupActionBar();
        // Created once here; each request method recreates it only if it is null.
        mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);

        mDecorContentView = (LinearLayout) findViewById(R.id.decor_content_parent);
        mPhoto = (SimpleDraweeView)findViewById(R.id.photo);
        mPhoto.setOnClickListener(this);
        Button uploadButton = (Button)findViewById(R.id.upload_button);
        uploadButton.setOnClickListener(this);
        mEstablish = (Button)findViewById(R.id.establish);
        mEstablish.setOnClickListener(this);
        mProductName = (EditText)findViewById(R.id.product_name);

        // A missing user id is stored as -1 and is sent to the server as the string "-1".
        mUserId = String.valueOf(Prefs.getInt("user_id", -1));
        mAncestorId = getIntent().getIntExtra("ancestorId", -1);
        mToken = Prefs.getString("user_token", "");
        Spinner spinner = (Spinner) findViewById(R.id.product_duration_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.product_duration_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.item_spinner);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);
        // Tints the spinner background white.
        spinner.getBackground().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);
        TextView planNameTV = (TextView) findViewById(R.id.vip_photo_picker_plan_name);
        planNameTV.setText(getString(R.string.member_plan)+":"+getIntent().getStringExtra("EXTRA_PLAN_NAME"));

        if (WorshipApplication.IS_TABLET) {
            int w = getResources().getDisplayMetrics().widthPixels;
            int h = getResources().getDisplayMetrics().heightPixels;
            // On tablets the photo and its parent become a square of 48.5% of the screen width; a
            // 2000px-wide screen gives 970x970.
            mPhoto.getLayoutParams().width = (int) (w * 0.485f);
            mPhoto.getLayoutParams().height = (int) (w * 0.485f);
            ((View) mPhoto.getParent()).getLayoutParams().width = (int) (w * 0.485f);
            ((View) mPhoto.getParent()).getLayoutParams().height = (int) (w * 0.485f);
        }
        String activity = getIntent().getStringExtra("activity");
        // The "activity" extra is read without a null check, so callers must always pass it.
        if (activity.equalsIgnoreCase("edit")) {
            // The label change matters: onClick compares this text with R.string.establish to
            // choose between create and update.
            mEstablish.setText(R.string.general_save);
            mPhoto.setImageURI(getIntent().getStringExtra("image_url"));
            mItemId = getIntent().getStringExtra("item_id");
            // The duration extra arrives as a string and is parsed to an int.
            mDuration = Integer.valueOf(getIntent().getStringExtra("duration"));
            // Prefilled with the existing URL so the picture check in onClick passes without
            // choosing a new photo.
            mChosenPictureItem = getIntent().getStringExtra("image_url");
            mProductName.setText(getIntent().getStringExtra("name"));
            uploadButton.setTag(getResources().getString(R.string.change_photo));
            // Maps the duration back to a spinner index: 1500 / 500 - 1 = 2, and onItemSelected
            // turns position 2 back into (2 + 1) * 500 = 1500.
            spinner.setSelection((mDuration/500)-1);
            Log.d(DEBUG_TAG, "image url: " +mUploadFile);
            Log.d(DEBUG_TAG, "item id: " +mItemId);
            Log.d(DEBUG_TAG, "duration: " +mDuration);
            Log.d(DEBUG_TAG, "name: " +getIntent().getStringExtra("name"));
            uploadButton.setText(getString(R.string.change_photo));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_vip_product,menu);
        String activity = getIntent().getStringExtra("activity");
        // Delete is offered only when editing an existing item.
        if (activity.equalsIgnoreCase("edit")){
            menu.findItem(R.id.action_delete).setVisible(true);
        } else {
            menu.findItem(R.id.action_delete).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        Log.d(DEBUG_TAG, "onOptionsItemSelected");
        switch(item.getItemId()){
            case android.R.id.home:
                Log.d(DEBUG_TAG, "homeAsUp");
                onBackPressed();
                break;
            case R.id.action_delete:
                Log.d(DEBUG_TAG, "delete");
                // The confirmation message joins the two strings and a "?"; only the positive
                // button triggers deleteVIPOblation.
                CustomDialog.showConfirmAlert(BraveBotVIPPhotoPickerActivity.this, getString(R.string.general_confirm_to) + getString(R.string.general_delete) + "?", null,
                        new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteVIPOblation();
                        }
                    });
                break;
            }
        return super.onOptionsItemSelected(item);
    }

    private void setupActionBar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.header);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbar_title = ((TextView)(toolbar.findViewById(R.id.toolbar_title)));

        // Same edit/create check as onCreate, here choosing the toolbar title.
        String activity = getIntent().getStringExtra("activity");
        if (activity.equalsIgnoreCase("edit")) {
            toolbar_title.setText(R.string.edit_self_defined_oblation);
        } else {
            toolbar_title.setText(R.string.ancestor_souls_worship_create_diy_oblation);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(DEBUG_TAG, "onDestroy");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upload_button:
                // Request code 1 must match the check in onActivityResult.
                Intent photoIntent = new Intent(Intent.ACTION_VIEW);
                photoIntent.setClass(this, BraveBotVIPPhotoBrowserActivity.class);
                startActivityForResult(photoIntent, 1);
                break;
            case R.id.establish:
                // Collects one message per missing field; an empty builder means the form is
                // complete.
                StringBuilder strBuilder = new StringBuilder();
                if (mProductName.getText().length() == 0){
                    Log.e(DEBUG_TAG, "product name is invalid");
                    strBuilder.append(getResources().getString(R.string.product_name)+": 忘記填寫\n");
                }
                if (mChosenPictureItem == null){
                    Log.e(DEBUG_TAG, "product photo is invalid");
                    strBuilder.append(getResources().getString(R.string.general_does_not_choose_any_file));
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("資料少填");
                builder.setMessage(strBuilder);
                builder.setCancelable(true);
                builder.setPositiveButton(getResources().getString(R.string.general_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                // When any field is missing, the dialog lists them and the break stops the save.
                if (strBuilder.length() != 0) {
                    AlertDialog alert11 = builder.create();
                    alert11.show();
                    break;
                }
                // Moves focus off the name field onto the root container before sending.
                mProductName.clearFocus();
                mDecorContentView.requestFocus();
                // Create mode depends on the button still showing the establish label; edit mode
                // has replaced it with the save label.
                if (mEstablish.getText().toString().equalsIgnoreCase(getResources().getString(R.string.establish))) {
                    createVIPOblation(mProductName.getText().toString(), mUploadFile, FileUtils.getImageMiniType(mUploadFile));
                } else {
                    // Without a newly picked file, the update goes out with no image part at all.
                    if (mUploadFile != null) {
                        updateVIPOblation(mProductName.getText().toString(), mUploadFile, FileUtils.getImageMiniType(mUploadFile));
                    } else {
                        updateVIPOblation(mProductName.getText().toString(), null, null);
                    }
                }
                break;
            default:
                Log.e(DEBUG_TAG, "invalid button!");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the photo browser are handled; other request codes are ignored.
        if (requestCode == 1){
            // If the selection didn't work
            if (resultCode != RESULT_OK){
                // Exit without doing anything else
                return;
            } else {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    // The chosen picture id is stored even if saving it below fails.
                    String chosenPictureItem = extras.getString("chosen_picture_item");
                    try{
                        // Index 0 of the returned array is the saved File and index 1 the preview
                        // Bitmap; a null array or an exception leaves the previous file, id and
                        // preview in place.
                        Object[] imageArray = FileUtils.saveImageToSdcard(this, chosenPictureItem);
                        if (imageArray!= null) {
                            mChosenPictureItem = chosenPictureItem;
                            mUploadFile = (File) imageArray[0];
                            mPhoto.setImageBitmap((Bitmap) imageArray[1]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Position 0 gives 500 and position 3 gives 2000.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // each spinner position adds 500 to the duration
        mDuration = (pos+1) * 500;
        Log.d(DEBUG_TAG, "onItemSelected:: duration time: " +mDuration);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Log.d(DEBUG_TAG, "onNothingSelected");
    }

    /**
     * Keeps the directory and extension and replaces the base name with its UTF-8 Base64 form;
     * NO_WRAP keeps line breaks out of the name. The name must contain a '.', and the last one
     * splits the base from the extension.
     */
    private File encodeFileName(File srcFile) {
        int i = srcFile.getAbsolutePath().lastIndexOf(File.separator);
        String destFileDir = srcFile.getAbsolutePath().substring(0, i);
        String destFileFix = srcFile.getName().substring(srcFile.getName().lastIndexOf("."));
        String destFileName = srcFile.getName().substring(0, srcFile.getName().lastIndexOf("."));
        // For "/x/a.b.jpg" the base is "a.b" and the extension ".jpg", and the result sits in
        // "/x".
        File destFile = new File(destFileDir, Base64.encodeToString(
                destFileName.getBytes(Charset.forName("UTF-8")),
                Base64.NO_WRAP) + destFileFix);

        Log.d(DEBUG_TAG, "encode name: " + destFile);
        return destFile;
    }

    /**
     * Sends ancestor id, user id, token, name, duration and the image file as multipart fields;
     * the response is read as JSON with a boolean "success".
     */
    private void createVIPOblation(String productName, File uploadFile, String imageMiniType) {
        if (mProgressbar == null){
            mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);
        }
        // Shown before the request and closed first thing in the callback, whatever the outcome.
        mProgressbar.show();
        Ion
                .with(this)
                .load("POST",GlobalFunction.globalAPIURL+"api/ancestorWorship/CreateDIYOblation")
                .setLogging("createVIPPhoto",Log.DEBUG)
                .setMultipartParameter("ancestorId", ""+mAncestorId)//祖先ID
                .setMultipartParameter("userId",""+mUserId)//會員ID
                .setMultipartParameter("token",mToken)
                .setMultipartParameter("name", productName)//祭品名稱
                .setMultipartParameter("duration", String.valueOf(mDuration))//時間期限
                .setMultipartFile("image", imageMiniType, uploadFile)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        CustomProgressBar.closeProgress(mProgressbar);
                        // Raised on every completion, successful or not.
                        Prefs.putBoolean("PREF_UPDATE_WORSHIP_UI", true);
                        // No toast is shown when there is no parsed result.
                        if (result != null) {
                            if (result.get("success").getAsBoolean()) {
                                Toast.makeText(getApplicationContext(), getString(R.string.general_upload_success), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.general_upload_fail), Toast.LENGTH_LONG).show();
                            }
                        }
                        // For a connection failure, the network warning dialog is shown as well.
                        if (e instanceof ConnectException){
                            //如果沒有網路，彈出確認視窗
                            NetworkUtils.showNetworkWarningDialog(getApplicationContext());
                        }
                        // The screen is always left after the callback, so the user cannot retry
                        // from here.
                        onBackPressed();
                    }
                });
    }

    /**
     * Sends the same fields as create plus "itemId"; the image part is added only when a new file
     * is given. The response content is never inspected.
     */
    private void updateVIPOblation(String productName, File uploadFile, String imageMiniType) {
        Log.e("", "updateVIPOblation:"+uploadFile+", "+imageMiniType);
        if (mProgressbar == null){
            mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);
        }
        mProgressbar.show();
        Log.d(DEBUG_TAG, "ancestor id: " +mAncestorId);

        // The builder is picked first so that a single callback serves both request shapes.
        Builders.Any.M request;
        if (uploadFile != null) {
            request = Ion
                    .with(this)
                    .load("POST", GlobalFunction.globalAPIURL + "api/ancestorWorship/EditDIYOblation")
                    .setLogging("EditDIYOblation", Log.DEBUG)
                    .setMultipartParameter("ancestorId", "" + mAncestorId)//祖先ID
                    .setMultipartParameter("userId", "" + mUserId)//會員ID
                    .setMultipartParameter("token", mToken)
                    .setMultipartParameter("name", productName)//祭品名稱
                    .setMultipartParameter("duration", String.valueOf(mDuration))//時間期限
                    .setMultipartParameter("itemId", mItemId)
                    .setMultipartFile("image", imageMiniType, uploadFile);
        } else {
            request = Ion
                    .with(this)
                    .load("POST", GlobalFunction.globalAPIURL + "api/ancestorWorship/EditDIYOblation")
                    .setLogging("EditDIYOblation", Log.DEBUG)
                    .setMultipartParameter("ancestorId", "" + mAncestorId)//祖先ID
                    .setMultipartParameter("userId", "" + mUserId)//會員ID
                    .setMultipartParameter("token", mToken)
                    .setMultipartParameter("name", productName)//祭品名稱
                    .setMultipartParameter("duration", String.valueOf(mDuration))//時間期限
                    .setMultipartParameter("itemId", mItemId);
        }


        request.asJsonObject()
        .setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                CustomProgressBar.closeProgress(mProgressbar);
                if (e != null || result == null || (result.has("success") && !result.get("success").getAsBoolean())) {
                    Toast.makeText(getApplicationContext(), getString(R.string.general_upload_fail), Toast.LENGTH_LONG).show();
                    return;
                }
                // Raises the same refresh flag as create.
                Prefs.putBoolean("PREF_UPDATE_WORSHIP_UI", true);
                onBackPressed();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        // The locale is reapplied before super.onResume, so a language changed elsewhere takes
        // effect on return.
        LanguageLocaleUtil.localeLanguage(this,PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        super.onResume();
    }

    /**
     * Posts ancestor id, user id, token and itemId; unlike create and update, its callback does
     * not set PREF_UPDATE_WORSHIP_UI.
     */
    private void deleteVIPOblation() {
        if (mProgressbar == null){
            mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);
        }
        mProgressbar.show();

        Builders.Any.M request = Ion
                .with(this)
                .load("POST", GlobalFunction.globalAPIURL+"api/ancestorWorship/DeleteDIYOblation")
                .setLogging("DeleteDIYOblation",Log.DEBUG)
                .setMultipartParameter("ancestorId", "" + mAncestorId)//祖先ID
                .setMultipartParameter("userId",""+mUserId)//會員ID
                .setMultipartParameter("token", mToken)
                .setMultipartParameter("itemId", mItemId);
        request.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                CustomProgressBar.closeProgress(mProgressbar);
                if (e != null || result == null || (result.has("success") && !result.get("success").getAsBoolean())) {
                    Toast.makeText(getApplicationContext(), getString(R.string.general_api_result_error), Toast.LENGTH_LONG).show();
                    return;
                }
                // Leaves the screen once the request has completed without a reported failure.
                onBackPressed();
            }
        });
    }
}
