/*
 * Shows the device's videos in a three-column grid and passes the tapped one on, either to
 * SelItemDetailsActivity or back to the caller as a result. onCreate fixes the orientation,
 * applies the saved locale, binds views, reads the ancestorId and isReturnResult extras and sizes
 * the grid. It then loads videos only if permission is already present; otherwise loading waits
 * for the permission callback. InitilizeGridLayout computes the column width the adapter needs, so
 * it must run before the grid is filled.
 */
package com.pelmevio.iveneration.views.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevio.iveneration.AppConstants;
import com.pelmevio.iveneration.BraveBotStorage;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.adapter.GridViewVideoAdapter;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PermUtitls;
import com.pelmevio.iveneration.utilis.PrefUtil;

import java.util.ArrayList;

public class SelVideoActivity extends MyBaseAppCompatActivity {

    private GridViewVideoAdapter adapter;
    @BindView(R.id.gv_items)
    GridView gvItems;
    private int columnWidth;
    private Context mContext;

    private ArrayList<String> imagePaths = new ArrayList<>();
    private int ancestorId;

    /**
     * True when the caller started this screen for a result; it is read from the isReturnResult
     * extra and defaults to false.
     */
    private boolean mIsSetReuslt = false;
    /**
     * Set on the first tap and never cleared here, because every tap path finishes the activity;
     * later taps are ignored.
     */
    private boolean mIsClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (WorshipApplication.IS_TABLET) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));

        setContentView(R.layout.activity_sel_image);
        ButterKnife.bind(this);
        mContext = this;
        // -1 marks a missing ancestorId extra; the value is passed on unchanged to
        // SelItemDetailsActivity.
        ancestorId = getIntent().getIntExtra("ancestorId", -1);
        mIsSetReuslt = getIntent().getBooleanExtra("isReturnResult", false);

        GlobalFunction.setupActionBar(this, getIntent().getStringExtra("title"));

        InitilizeGridLayout();

        // Asks for the media permission when it is missing. The grid is filled here only if
        // PermUtitls.checkPermission already passes; otherwise onRequestPermissionsResult fills it
        // once the user grants.
        if (!checkPermission()) {
            requestPermission();
        }

        if (PermUtitls.checkPermission(mContext)) {
            initialGridVideo();
        }
    }

    /**
     * From TIRAMISU onward the check uses READ_MEDIA_VIDEO; earlier levels use
     * READ_EXTERNAL_STORAGE.
     */
    private boolean checkPermission() {
        int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_VIDEO};
        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }

        // MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE must match the request code tested in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, permissions, PermUtitls.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
    }

    @Override
    public void onResume() {
        // Reapplies the stored locale each time the screen returns, before the base class resumes.
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PermUtitls.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE) {
            // An empty grantResults array means the request was interrupted; nothing loads then,
            // and nothing loads on denial either.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initialGridVideo();
            }
        }
    }

    private void initialGridVideo() {
        // Replaces the list field, so the click listener below reads the same paths the adapter
        // shows. A null or empty result shows a toast and leaves the grid with no adapter.
        imagePaths = BraveBotStorage.getAllVideoPaths(this);
        if (imagePaths == null || imagePaths.isEmpty()) {
            Toast.makeText(this, "没有找到视频文件", Toast.LENGTH_SHORT).show();
            return;
        }

        adapter = new GridViewVideoAdapter(this, imagePaths, columnWidth);
        gvItems.setAdapter(adapter);

        // Posted so the redraw and relayout run after the adapter is attached and the current
        // layout pass completes.
        gvItems.post(() -> {
            gvItems.invalidateViews();
            gvItems.requestLayout();
        });

        gvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mIsClick) {
                    return;
                }
                mIsClick = true;

                if (!mIsSetReuslt) {
                    // In non-result mode this opens the details screen with type TYPE_VIDEO, the
                    // chosen path and ancestorId, then closes this screen.
                    Intent intent = new Intent(mContext, SelItemDetailsActivity.class);
                    intent.putExtra("type", AppConstants.TYPE_VIDEO);
                    intent.putExtra("photo_path", imagePaths.get(position));
                    intent.putExtra("ancestorId", ancestorId);
                    startActivity(intent);
                    finish();

                } else {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("photo_path", imagePaths.get(position));
                    // In result mode the path is returned twice: as the photo_path extra and as
                    // the intent's data URI.
                    returnIntent.setData(Uri.parse(imagePaths.get(position)));
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            }
        });
    }

    private void InitilizeGridLayout() {
        Resources r = getResources();
        float paddingPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F, r.getDisplayMetrics());
        // Uses the default display's full pixel width, not the grid's own measured width.
        int screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        // three columns with padding on both sides and between them
        columnWidth = (int) ((screenWidth - (4 * paddingPx)) / 3);
        // Example: a 1080 px screen with 8 dp = 24 px padding gives (1080 - 96) / 3 = 328 px per
        // column. NO_STRETCH keeps each cell at exactly that width.
        gvItems.setNumColumns(3);
        gvItems.setColumnWidth(columnWidth);
        gvItems.setStretchMode(GridView.NO_STRETCH);
        gvItems.setPadding((int) paddingPx, (int) paddingPx, (int) paddingPx, (int) paddingPx);
        gvItems.setHorizontalSpacing((int) paddingPx);
        gvItems.setVerticalSpacing((int) paddingPx);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's up arrow behaves like back; the call still falls through to the base
        // class.
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
