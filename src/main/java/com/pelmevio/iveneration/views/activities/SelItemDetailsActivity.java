/*
 * Lets the user give a title, and optionally a memorial-page display year and month, to one video,
 * photo or audio file chosen earlier, then uploads it as a multipart POST for the ancestor id in
 * the launching intent. onCreate reads the intent extras and stored credentials, builds the year
 * and month choices and sets up the screen for the media type, then initial loads the file after a
 * short delay. The save click checks the display fields and size limits, then sends the request
 * directly for photo and audio, or through uploadVideo after compression. For video and audio,
 * tapping the preview picks or shoots a thumbnail; onActivityResult compresses it into mThumbFile,
 * which the upload sends as the thumb part.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevio.iveneration.AppConstants;
import com.pelmevio.iveneration.NetworkUtils;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.WorshipInterface;
import com.pelmevio.iveneration.models.CommonResult;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.FileUtils;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PermUtitls;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

public class SelItemDetailsActivity extends MyBaseAppCompatActivity {
    @BindView(R.id.tv_item)
    SimpleDraweeView tvItem;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_show)
    TextView tvShow;
    @BindView(R.id.ll_sel_year)
    View llSelYear;
    @BindView(R.id.ll_sel_mon)
    View llSelMon;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.bn_save)
    View mSave;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.tv_mon)
    TextView tvMon;
    /**
     * Media kind from the "type" extra, defaulting to video. It picks the setup branch in
     * onCreate, the loader in initial and the upload path on save.
     */
    int type;
    /**
     * isShowInMemorial is set only by the display dialog, where index 0 clears it and any other
     * entry sets it. When true, save requires both year and month and sends "active" instead of
     * "inactive".
     */
    boolean isShowInMemorial = false, fromAncestor;
    /**
     * Sent as the ancestorId part of every upload; it is 0 when the extra is missing.
     */
    int ancestorId;
    private Context mContext;
    private KProgressHUD mProgressbar;
    /**
     * Read from Prefs in onCreate; -1 when no user id is stored, and the token is an empty string
     * when absent.
     */
    private int userId;
    private String token;
    /**
     * Compared against 5.0 for photos and 50.0 for audio on save. It stays 0 until initial's
     * delayed task measures uploadFile.
     */
    private double mUploadFileSize = 0d;
    /**
     * Static, but rebuilt on every onCreate; they back the year and month pickers.
     */
    private static String[] yearArray, monthArray;
    private static final int MIN_YEAR = 1;
    private String sel_year, sel_mon;
    /**
     * Content URI of the camera output file made by initialPickFile. onActivityResult falls back
     * to it when the result intent carries no data URI.
     */
    private Uri mCurrentFile = null;
    /**
     * mThumbFile is the thumbnail sent as the thumb part: either a frame saved from the video or a
     * picked image after compression. uploadFile is the media itself and is assigned in initial.
     */
    private File mThumbFile, uploadFile;
    @BindView(R.id.tv_camera)
    ImageView tvCamera;
    @BindView(R.id.tv_sound_show)
    TextView tvSoundShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets are locked to landscape and phones to portrait before any content is set.
        if (WorshipApplication.IS_TABLET) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The stored language is applied before setContentView so the inflated views resolve
        // strings in that locale.
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        if (WorshipApplication.IS_TABLET) {
            setContentView(R.layout.activity_sel_item_details_tablet);
        } else {
            setContentView(R.layout.activity_sel_item_details);
        }
        // Binding must follow setContentView: the @BindView fields are null until then, and the
        // tablet sizing below reads them.
        ButterKnife.bind(this);
        mContext = this;
        if (WorshipApplication.IS_TABLET) {
            // Sizes are fractions of the screen. On a 2000 px wide screen the preview and its
            // parent become 970 px squares, margins become 29 px and the save button 402 px wide.
            // On a 1200 px tall screen each input row becomes 62 px high. The casts require the
            // preview to sit in a RelativeLayout and the info block in a LinearLayout.
            int w = getResources().getDisplayMetrics().widthPixels;
            int h = getResources().getDisplayMetrics().heightPixels;
            tvItem.getLayoutParams().width = (int) (w * 0.485f);
            tvItem.getLayoutParams().height = (int) (w * 0.485f);
            ((View) tvItem.getParent()).getLayoutParams().width = (int) (w * 0.485f);
            ((View) tvItem.getParent()).getLayoutParams().height = (int) (w * 0.485f);
            ((RelativeLayout.LayoutParams) tvItem.getLayoutParams()).leftMargin = (int) (w * 0.0146f);
            ((RelativeLayout.LayoutParams) tvItem.getLayoutParams()).topMargin = (int) (w * 0.0146f);
            ((LinearLayout.LayoutParams) findViewById (R.id.activity_sel_item_details_tablet_info).getLayoutParams()).leftMargin = (int) (w * 0.0146f);
            ((LinearLayout.LayoutParams) findViewById (R.id.activity_sel_item_details_tablet_info).getLayoutParams()).topMargin = (int) (w * 0.0146f);
            ((LinearLayout.LayoutParams) findViewById (R.id.activity_sel_item_details_tablet_info).getLayoutParams()).rightMargin = (int) (w * 0.0146f);
            mSave.getLayoutParams().width = (int) (w * 0.2012f);
            ((View) etTitle.getParent()).getLayoutParams().height = (int) (h * 0.0517f);
            ((View) tvShow.getParent()).getLayoutParams().height = (int) (h * 0.0517f);
            ((View) tvYear.getParent()).getLayoutParams().height = (int) (h * 0.0517f);
            ((View) tvMon.getParent()).getLayoutParams().height = (int) (h * 0.0517f);
        }

        type = getIntent().getIntExtra("type", AppConstants.TYPE_VIDEO);
        ancestorId = getIntent().getIntExtra("ancestorId", 0);
        fromAncestor = getIntent().getBooleanExtra("FromAncestor", false);
        userId = Prefs.getInt("user_id", -1);
        token = Prefs.getString("user_token", "");
        mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);
        // One entry per year from MIN_YEAR up to the current calendar year: the length equals the
        // current year and entry i holds i + 1. Arrays.asList is a view over the array, so
        // reversing it reorders yearArray itself, putting the current year first and 1 last.
        yearArray = new String[Calendar.getInstance().get(Calendar.YEAR)];
        for (int i = 0; i < yearArray.length; i++) {
            yearArray[i] = String.valueOf(i + MIN_YEAR);
        }
        Collections.reverse(Arrays.asList(yearArray));
        // Month choices are the plain strings "1" to "12", with no zero padding.
        monthArray = new String[12];
        for (int i = 0; i < monthArray.length; i++) {
            monthArray[i] = String.format("%d", i + 1);
        }
        // Shown here and closed at the end of initial's delayed task, so it covers the wait before
        // the file is loaded.
        mProgressbar.show();
        tvItem.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Video and audio show the camera icon because tapping their preview replaces the
        // thumbnail. Photos hide it, since the photo itself is shown as the preview.
        if (type == AppConstants.TYPE_VIDEO) {
            Logger.d("type == AppConstants.TYPE_VIDEO");
            GlobalFunction.setupActionBar(this, getString(R.string.my_ancestor_memorial_page_video_info));
            tvDesc.setVisibility(View.GONE);
            tvCamera.setVisibility(View.VISIBLE);
            etTitle.setHint(getString(R.string.my_ancestor_memorial_page_video_title));
        } else if (type == AppConstants.TYPE_IMAGE) {
            Logger.d("type == AppConstants.TYPE_IMAGE");
            GlobalFunction.setupActionBar(this, getString(R.string.my_ancestor_memorial_page_photo_info));
            tvDesc.setVisibility(View.GONE);
            tvCamera.setVisibility(View.GONE);
            etTitle.setHint(getString(R.string.my_ancestor_memorial_page_photo_title));
        } else if (type == AppConstants.TYPE_AUDIO) {
            Logger.d("type == AppConstants.TYPE_AUDIO");
            GlobalFunction.setupActionBar(this, getString(R.string.my_ancestor_memorial_page_audio_info));
            tvCamera.setVisibility(View.VISIBLE);
            tvItem.setBackgroundResource(R.drawable.musical_field); // musical setting DETAILS picture
            tvItem.setImageResource(R.drawable.musical_setting_pic);
        }
        if (uploadFile != null) {
            Logger.d("uploadFile != nul");
            mUploadFileSize = FileUtils.getFileOrFilesSize(uploadFile.getPath(), 3);
        } else {
            Logger.d("uploadFile == nul");
        }
        initial();
    }

    private void initial() {
        // Loading runs 500 ms later on the main-thread Handler. Until then uploadFile,
        // mUploadFileSize and, for video, mThumbFile are unset, and the save path reads them.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (type == AppConstants.TYPE_VIDEO) {
                    String path = getIntent().getStringExtra("photo_path");
                    uploadFile = new File(path);
                    // A frame from the video is saved as an image. saveImageToSdcard returns the
                    // saved File at index 0 and the Bitmap at index 1, or null. On null,
                    // mThumbFile stays unset and uploadVideo sends no thumb part.
                    Bitmap bitmap = FileUtils.getVideoThumbnail(path);
                    Object[] objects = FileUtils.saveImageToSdcard(SelItemDetailsActivity.this, bitmap);
                    if (objects != null) {
                        mThumbFile = (File) objects[0];
                        tvItem.setImageBitmap((Bitmap) objects[1]);
                    }
                    // Each tap creates a fresh camera output URI before launching the picker with
                    // request code PICK_IMAGE_REQUEST, which onActivityResult matches.
                    tvItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initialPickFile();
                            GlobalFunction.pickImageIntent(SelItemDetailsActivity.this, mCurrentFile, GlobalFunction.PICK_IMAGE_REQUEST);
                        }
                    });
                } else if (type == AppConstants.TYPE_IMAGE) {
                    String path = getIntent().getStringExtra("photo_path");
                    Log.e("", "initial path:" + path);
                    uploadFile = new File(path);
                    // The preview gets a file-scheme URI built from the raw path, so the photo
                    // itself is displayed.
                    tvItem.setImageURI(new Uri.Builder().scheme(UriUtil.LOCAL_FILE_SCHEME).path(path).build());
                } else if (type == AppConstants.TYPE_AUDIO) {
                    Logger.d("Initial(): type == AppConstants.TYPE_AUDIO");
                    // The audio title goes into tvDesc. No thumbnail is assigned here, so
                    // mThumbFile stays unset until the user picks one by tapping the preview.
                    String title = getIntent().getStringExtra("audio_title");
                    String audio_path = getIntent().getStringExtra("audio_path");
                    Logger.d("audio_path = " + audio_path);
                    tvDesc.setText(title);
                    uploadFile = new File(audio_path);
                    tvItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initialPickFile();
                            GlobalFunction.pickImageIntent(SelItemDetailsActivity.this, mCurrentFile, GlobalFunction.PICK_IMAGE_REQUEST);
                        }
                    });
                }
                // size in MB, used by the upload size limits
                if (uploadFile != null) {
                    mUploadFileSize = FileUtils.getFileOrFilesSize(uploadFile.getPath(), 3);
                }
                CustomProgressBar.closeProgress(mProgressbar);
            }
        }, 500);
    }

    @Override
    public void onResume() {
        // Reapplied on every resume, before super, so the stored language also holds when
        // returning from another screen.
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow acts as back, and the call still falls through to the superclass
        // afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.bn_save, R.id.tv_show, R.id.tv_year, R.id.tv_mon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bn_save:
                // Every upload branch needs a connected or connecting network; otherwise only a
                // warning dialog is shown.
                if (NetworkUtils.isNetworkConnectedOrConnecting(this)) {
                    // Year and month are read from the labels, which only the pickers fill. When
                    // display is off they are still sent with whatever text the labels hold.
                    String title = etTitle.getText().toString();
                    String year = tvYear.getText().toString();
                    String mon = tvMon.getText().toString();

                    if (type == AppConstants.TYPE_VIDEO) {
                        // A toast stops the save when display is on but year or month was never
                        // picked.
                        if (isShowInMemorial && (year.isEmpty() || mon.isEmpty())) {
                            Toast.makeText(mContext, "年份或月份未填寫", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The duration from FileUtils.getVideoDuration is cast to int before the
                        // comparison. Values above 60 stop the save before any compression starts.
                        if ((int) FileUtils.getVideoDuration(uploadFile.getAbsolutePath()) > 60) {
                            Toast.makeText(mContext, getString(R.string.general_video_length_limit), Toast.LENGTH_LONG).show();
                            return;
                        }
                        String showChecked = isShowInMemorial ? "active" : "inactive";
                        if (mProgressbar != null) {
                            mProgressbar.show();
                        }
                        // The millisecond stamp makes the temp path unique per click. uploadVideo
                        // compresses into it and deletes it afterwards.
                        uploadVideo(AppConstants.APP_CACHE_PATH + "VIDEO_" + System.currentTimeMillis(), showChecked, title, year, mon);
                    } else if (type == AppConstants.TYPE_IMAGE) {
                        if (isShowInMemorial && (year.isEmpty() || mon.isEmpty())) {
                            Toast.makeText(mContext, "年份或月份未填寫", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // With sizes in MB, a 5.2 MB photo is rejected while exactly 5.0 passes.
                        if (mUploadFileSize > 5.0) {
                            Toast.makeText(mContext, getString(R.string.general_photo_size_limit), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String showChecked = isShowInMemorial ? "active" : "inactive";
                        if (mProgressbar != null) {
                            mProgressbar.show();
                        }
                        // The photo file is uploaded unchanged, together with the credentials and
                        // the display fields.
                        Ion.with(mContext)
                                .load("POST", GlobalFunction.globalAPIURL + "api/memorialPage/photo/createPhoto")
                                .setLogging("createPhoto", Log.DEBUG)
                                .setMultipartParameter("userId", userId + "")
                                .setMultipartParameter("token", token)
                                .setMultipartParameter("ancestorId", ancestorId + "")
                                .setMultipartFile("photo", uploadFile)
                                .setMultipartParameter("title", title)
                                .setMultipartParameter("isShowInMemorial", showChecked)
                                .setMultipartParameter("year", year)
                                .setMultipartParameter("month", mon)
                                .as(new TypeToken<CommonResult>() {
                                })
                                .setCallback(new FutureCallback<CommonResult>() {
                                    @Override
                                    public void onCompleted(Exception e, CommonResult result) {
                                        // The error or result is passed on with the progress bar
                                        // to the shared result handler.
                                        GlobalFunction.handleCommonResult(SelItemDetailsActivity.this, mProgressbar, e, result, true);
                                    }
                                });
                    } else if (type == AppConstants.TYPE_AUDIO) {
                        if (isShowInMemorial && (year.isEmpty() || mon.isEmpty())) {
                            Toast.makeText(mContext, "年份或月份未填寫", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Audio allows up to 50.0 MB, and the toast includes the measured size.
                        if (mUploadFileSize > 50.0) {
                            Toast.makeText(mContext, "檔案限制為 50 MB，您的檔案為" + mUploadFileSize + "MB", Toast.LENGTH_SHORT).show();
                            Logger.d("test touchbar");
                            return;
                        }
                        String showChecked = isShowInMemorial ? "active" : "inactive";
                        if (mProgressbar != null) {
                            mProgressbar.show();
                        }
                        // upload under a Base64-encoded file name, restored after the request
                        String file = uploadFile.getAbsolutePath();
                        // The parent directory is the text up to the last separator, so the
                        // renamed file stays next to the original.
                        String path = file.substring(0, file.lastIndexOf(File.separator));
                        // NO_WRAP keeps the encoded name on one line with no trailing newline,
                        // which would otherwise become part of the file name.
                        String newName = Base64.encodeToString(uploadFile.getName().getBytes(), Base64.NO_WRAP);
                        File renameFile = new File(path, newName);
                        // The rename happens before the request is built, so the audio part refers
                        // to renameFile.
                        uploadFile.renameTo(renameFile);

                        Builders.Any.M audioRequest = Ion.with(mContext)
                                .load("POST", GlobalFunction.globalAPIURL + "api/memorialPage/audio/createAudio")
                                .setLogging("createAduio", Log.DEBUG)
                                .setMultipartParameter("userId", userId + "")
                                .setMultipartParameter("token", token)
                                .setMultipartParameter("ancestorId", ancestorId + "")
                                .setMultipartFile("audio", renameFile);
                        // As for videos, the thumb part is sent only when a thumbnail was picked.
                        if (mThumbFile != null)
                            audioRequest = audioRequest.setMultipartFile("thumb", FileUtils.getImageMiniType(mThumbFile), mThumbFile);
                        audioRequest.setMultipartParameter("title", title)
                                .setMultipartParameter("isShowInMemorial", showChecked)
                                .setMultipartParameter("year", year)
                                .setMultipartParameter("month", mon)
                                .as(new TypeToken<CommonResult>() {
                                }).setCallback(new FutureCallback<CommonResult>() {
                            @Override
                            public void onCompleted(Exception e, CommonResult result) {
                                // The file is renamed back before the result is handled, on
                                // success and on failure alike, so it regains the name held by
                                // uploadFile.
                                renameFile.renameTo(uploadFile);
                                GlobalFunction.handleCommonResult(SelItemDetailsActivity.this, mProgressbar, e, result, true);
                            }
                        });
                    }
                } else {
                    NetworkUtils.showNetworkWarningDialog(this);
                }
                break;
            case R.id.tv_show:
                // Entries come from R.array.menu_memory_keep. The first entry means do not
                // display, and it hides the year and month rows.
                new MaterialDialog.Builder(this)
                        .title(getString(R.string.general_display_in_memorial_page_or_not))
                        .items(R.array.menu_memory_keep)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int index, CharSequence text) {
                                if (index >= 0) {
                                    tvShow.setText(text);
                                    if (index == 0) {
                                        isShowInMemorial = false;
                                        llSelYear.setVisibility(View.GONE);
                                        llSelMon.setVisibility(View.GONE);
                                    } else {
                                        isShowInMemorial = true;
                                        llSelYear.setVisibility(View.VISIBLE);
                                        llSelMon.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }).show();
                break;
            case R.id.tv_year:
                new MaterialDialog.Builder(this)
                        .title(R.string.general_sel_year)
                        .items(yearArray)
                        .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                if (which == -1) {
                                    return false;
                                }
                                sel_year = text.toString();
                                tvYear.setText(sel_year);
                                return true;
                            }
                        })
                        .positiveText(R.string.general_ok)
                        .dividerColor(Color.parseColor("#3F51B5"))
                        .show();
                break;
            case R.id.tv_mon:
                new MaterialDialog.Builder(this)
                        .title(R.string.general_sel_mon)
                        .items(monthArray)
                        .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                if (which == -1) {
                                    return false;
                                }
                                sel_mon = text.toString();
                                tvMon.setText(sel_mon);
                                return true;
                            }
                        })
                        .dividerColor(Color.parseColor("#3F51B5"))
                        .positiveText(R.string.general_ok)
                        .show();
                break;
        }
    }

    private void uploadVideo(final String tempFilePath, final String showChecked, final String title, final String year, final String mon) {
        // Compresses the original into tempFilePath; the listener reports whether that succeeded.
        FileUtils.compressVideo(this, uploadFile.getAbsolutePath(), tempFilePath, new WorshipInterface.onCompressCompleteListener() {
            @Override
            public void onComplete(boolean succeed) {
                final File file = new File(tempFilePath);
                if (succeed) {
                    // The compressed output is capped at 50.0 MB. An oversized result is deleted
                    // and nothing is sent.
                    if (FileUtils.getFileOrFilesSize(file.getPath(), 3) > 50.0) {
                        CustomProgressBar.closeProgress(mProgressbar);
                        Toast.makeText(mContext, getString(R.string.general_video_size_limit), Toast.LENGTH_SHORT).show();
                        deleteOrRecoverVideo(file);
                        return;
                    }
                    // The two requests are the same except for the thumb part, which is left out
                    // when no thumbnail file exists.
                    if (mThumbFile != null) {
                        Ion.with(mContext)
                                .load("POST", GlobalFunction.globalAPIURL + "api/memorialPage/video/createVideo")
                                .setMultipartParameter("userId", userId + "")
                                .setMultipartParameter("token", token)
                                .setMultipartParameter("ancestorId", ancestorId + "")
                                .setMultipartFile("video", file)
                                .setMultipartFile("thumb", FileUtils.getImageMiniType(mThumbFile), mThumbFile)
                                .setMultipartParameter("title", title)
                                .setMultipartParameter("isShowInMemorial", showChecked)
                                .setMultipartParameter("year", year)
                                .setMultipartParameter("month", mon)
                                .as(new TypeToken<CommonResult>() {
                                })
                                .setCallback(new FutureCallback<CommonResult>() {
                                    @Override
                                    public void onCompleted(Exception e, CommonResult result) {
                                        // The compressed temp file is deleted before the result is
                                        // passed on, whatever the outcome.
                                        deleteOrRecoverVideo(file);
                                        GlobalFunction.handleCommonResult(SelItemDetailsActivity.this, mProgressbar, e, result, true);
                                    }
                                });
                    } else {
                        Ion.with(mContext)
                                .load("POST", GlobalFunction.globalAPIURL + "api/memorialPage/video/createVideo")
                                .setMultipartParameter("userId", userId + "")
                                .setMultipartParameter("token", token)
                                .setMultipartParameter("ancestorId", ancestorId + "")
                                .setMultipartFile("video", file)
                                .setMultipartParameter("title", title)
                                .setMultipartParameter("isShowInMemorial", showChecked)
                                .setMultipartParameter("year", year)
                                .setMultipartParameter("month", mon)
                                .as(new TypeToken<CommonResult>() {
                                })
                                .setCallback(new FutureCallback<CommonResult>() {
                                    @Override
                                    public void onCompleted(Exception e, CommonResult result) {
                                        deleteOrRecoverVideo(file);
                                        GlobalFunction.handleCommonResult(SelItemDetailsActivity.this, mProgressbar, e, result, true);
                                    }
                                });
                    }
                } else {
                    // On compression failure the progress bar is closed, a toast is shown and any
                    // partial output is deleted.
                    CustomProgressBar.closeProgress(mProgressbar);
                    Toast.makeText(mContext, "檔案壓縮失敗，請重新執行", Toast.LENGTH_LONG).show();
                    deleteOrRecoverVideo(file);
                }
            }
        });
    }

    /**
     * Deletes the compressed temp copy; the null check lets callers pass the file without checking
     * it first.
     */
    private void deleteOrRecoverVideo(File file) {
        if (file != null) {
            file.delete();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code PICK_IMAGE_REQUEST matches the code passed to pickImageIntent from the
        // preview tap and the permission retry.
        if (resultCode == RESULT_OK && requestCode == GlobalFunction.PICK_IMAGE_REQUEST) {
            File imgFile = null;
            try {
                // Gallery picks return the chosen URI in data. Camera captures may return no data,
                // so the file behind mCurrentFile is used instead.
                if (data != null && data.getData() != null) {
                    imgFile = FileUtils.from(this, data.getData());
                } else if (mCurrentFile != null) {
                    imgFile = FileUtils.from(this, mCurrentFile);
                    Log.e("", "path " + mCurrentFile.getPath());
                    Log.e("", "img ath " + imgFile.getAbsolutePath());
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            if (imgFile != null && imgFile.exists()) {
                try {
                    // The image is compressed to at most 1080 by 1080 pixels as JPEG at quality 80
                    // into the app cache. This copy replaces mThumbFile, including a frame taken
                    // from a video, and the next upload sends it as thumb.
                    mThumbFile = new Compressor(this)
                            .setMaxWidth(1080)
                            .setMaxHeight(1080)
                            .setQuality(80)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(AppConstants.APP_CACHE_PATH)
                            .compressToFile(imgFile);
                    tvItem.setImageURI(new Uri.Builder()
                            .scheme(UriUtil.LOCAL_FILE_SCHEME)
                            .path(mThumbFile.getAbsolutePath())
                            .build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initialPickFile() {
        File dir = getExternalCacheDir();
        // The file is named by millisecond timestamp under a temp folder in the external cache,
        // and missing folders are created first.
        File file = new File(dir, "temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // getUriForFile throws unless a FileProvider with this authority covers the directory.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        // The output URI and write-grant flag are put on this activity's own launch intent. The
        // picker gets the URI through mCurrentFile, which is passed to pickImageIntent.
        getIntent().putExtra(MediaStore.EXTRA_OUTPUT, uri);
        getIntent().addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        mCurrentFile = uri;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When request MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE returns with the first
        // permission granted, the picker is retried with a fresh output URI.
        if (requestCode == PermUtitls.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initialPickFile();
            GlobalFunction.pickImageIntent(this, mCurrentFile, GlobalFunction.PICK_IMAGE_REQUEST);
        }
    }
}
