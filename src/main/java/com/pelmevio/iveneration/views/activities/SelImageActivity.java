/*
 * Shows the image paths from BraveBotStorage.getImagePaths in a three-column grid. The first tap
 * opens SelItemDetailsActivity with the chosen path, the caller's type and the ancestor extras,
 * and then this activity finishes. The grid is filled in onCreate when the permission check
 * passes, or later in onRequestPermissionsResult after a grant. Both paths replace imagePaths,
 * which the click listener reads, so positions always index the list that backs the adapter.
 * InitilizeGridLayout must run before any adapter is created because it computes columnWidth.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevio.iveneration.AppConstants;
import com.pelmevio.iveneration.BraveBotStorage;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.adapter.GridViewImageAdapter;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PermUtitls;
import com.pelmevio.iveneration.utilis.PrefUtil;

import java.util.ArrayList;

public class SelImageActivity extends MyBaseAppCompatActivity {
    @BindView(R.id.gv_items)
    GridView gvItems;

    private Context mContext;

    private GridViewImageAdapter adapter;
    /**
     * Starts empty so the grid has nothing to index before permission is granted.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * Pixel width of each cell; it stays 0 until InitilizeGridLayout runs.
     */
    private int columnWidth;
    private int ancestorId;
    private int fromType;
    private boolean fromAncestor;
    /**
     * Set on the first tap so repeated taps cannot open more than one details screen before finish
     * takes effect; it is never reset.
     */
    private boolean mIsClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(WorshipApplication.IS_TABLET) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        final String currentLang = PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT);
        LanguageLocaleUtil.localeLanguage(this, currentLang);

        setContentView(R.layout.activity_sel_image);
        ButterKnife.bind(this);

        mContext = this;
        ancestorId = getIntent().getIntExtra("ancestorId", -1);
        // The caller's FromType, TYPE_VIDEO when absent, becomes the "type" extra for the details
        // screen.
        fromType = getIntent().getIntExtra("FromType", AppConstants.TYPE_VIDEO);
        fromAncestor = getIntent().getBooleanExtra("FromAncestor", false);

        //  set up action bar
        GlobalFunction.setupActionBar(this, getIntent().getStringExtra("title"));

        // Computes columnWidth, which both adapter constructions below depend on.
        InitilizeGridLayout();

        // When the check fails, the grid stays empty until onRequestPermissionsResult reports a
        // grant.
        if (PermUtitls.checkPermission(mContext)) {
            imagePaths = BraveBotStorage.getImagePaths(this);
            adapter = new GridViewImageAdapter(this, imagePaths,
                    columnWidth);

            gvItems.setAdapter(adapter);
        }
        //  events, also for a grid filled after a late grant
        gvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mIsClick)
                    return;

                mIsClick = true;

                Intent intent = new Intent(mContext, SelItemDetailsActivity.class);
                intent.putExtra("type", fromType);
                // The tapped position indexes imagePaths, the same list the current adapter was
                // given.
                intent.putExtra("photo_path", imagePaths.get(position));
                intent.putExtra("ancestorId", ancestorId);
                intent.putExtra("FromAncestor",fromAncestor);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            // This request code must match the one PermUtitls uses when asking for permission.
            case PermUtitls.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                // grantResults is empty when the request is cancelled, so the length check comes
                // before reading the first entry.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    imagePaths = BraveBotStorage.getImagePaths(this);
                    adapter = new GridViewImageAdapter(this, imagePaths,
                            columnWidth);

                    gvItems.setAdapter(adapter);
                }
                return;
            }
        }
    }

    private void InitilizeGridLayout() {
        Resources r = getResources();
        // Converts 8dp to pixels; for example, at a density of 2.0 this gives 16px.
        float padding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8.0F,
                r.getDisplayMetrics());

        //  three columns with padding on both sides and between them
        columnWidth = (int) ((((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth() - 4.0F * padding) / 3.0F);

        // For a 1080px-wide display with 16px padding, the width is (1080 - 4*16) / 3 = 338px per
        // column. The four gaps are the left and right padding plus two horizontal spacings, all
        // set to the same padding below.
        gvItems.setNumColumns(3);
        gvItems.setColumnWidth(columnWidth);
        // NO_STRETCH keeps columns at the computed width, so the leftover pixels from truncation
        // are not spread across the cells.
        gvItems.setStretchMode(GridView.NO_STRETCH);
        gvItems.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
        gvItems.setHorizontalSpacing((int) padding);
        gvItems.setVerticalSpacing((int) padding);
    }

    //  action bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // The saved locale is applied again before super.onResume on every return to this screen.
        final String currentLang = PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT);
        LanguageLocaleUtil.localeLanguage(this, currentLang);
        super.onResume();
    }
}
