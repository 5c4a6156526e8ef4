/*
 * Shows the image paths from BraveBotStorage in a grid, lets the user pick one, and returns the
 * chosen path to the caller through the activity result. The grid is filled only once read-storage
 * permission is granted, either right away in onCreate or later in onRequestPermissionsResult. The
 * selected grid position is kept in the "VIP_Pref" preferences under "position", with -1 meaning
 * no selection. Each click moves the selection marker from the old cell to the new one and stores
 * the path. The toolbar tick returns that path with RESULT_OK, and the home button returns it with
 * RESULT_CANCELED.
 */
package com.pelmevio.iveneration.views.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pelmevio.iveneration.BraveBotStorage;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.adapter.BraveBotVIPPhotoBrowserAdapter;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PrefUtil;

public class BraveBotVIPPhotoBrowserActivity extends MyBaseAppCompatActivity
{
    /**
     * Extra key under which the chosen path is put into the result intent, for both the tick and
     * the home outcome.
     */
    public static final String CHOSEN_PICTURE_ITEM = "chosen_picture_item";
    /**
     * Request code that onRequestPermissionsResult matches to know this is the storage request.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;

    private GridView mGridview;
    private BraveBotVIPPhotoBrowserAdapter mAdapter;
    /**
     * Path of the last clicked item; it stays null until a click and is then sent back as it is.
     */
    private String mChosenPicturePath;

    private static final String DEBUG_TAG = BraveBotVIPPhotoBrowserActivity.class.getSimpleName();

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Clears the stored selection so it does not carry over past this screen's lifetime.
        writeToPreference("position", -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Orientation is fixed by device class: tablets run in landscape and other devices in
        // portrait.
        if (WorshipApplication.IS_TABLET)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Applies the stored locale before the layout is inflated so the inflated views pick it
        // up.
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        setContentView(R.layout.grid_view_vip_browse_photo);

        setupActionBar();

        // Starts with no selection; -1 is the same default that readFromPreference returns when
        // the key is absent.
        writeToPreference("position", -1);

        mGridview = (GridView) findViewById(R.id.gridview);

        // 1. Check if we have read permission
        boolean hasPermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (hasPermission)
        {
            mAdapter = new BraveBotVIPPhotoBrowserAdapter(this, BraveBotStorage.getImagePaths(this));
            mGridview.setAdapter(mAdapter);

        } else // 2. Request permission
        {
            // The grid has no adapter until the permission callback grants access, so it stays
            // empty meanwhile.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        }


        mGridview.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                Log.d(DEBUG_TAG, "onScrollStateChanged");

                // Fast scroll is switched on at the first touch-driven scroll and is never
                // switched off again.
                if ((scrollState == SCROLL_STATE_TOUCH_SCROLL))
                {
                    if (mGridview != null)
                    {
                        if (!mGridview.isFastScrollEnabled())
                        {
                            mGridview.setFastScrollEnabled(true);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount)
            {
            }
        });

        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id)
            {
                // For example, if position 3 was picked before and 7 is now clicked, cell 3's
                // select_icon is cleared, cell 7's is set, and the stored position becomes 7.
                if (readFromPreference() != -1)
                {
                    getViewByPosition(readFromPreference(), mGridview).findViewById(R.id.select_icon).setSelected(false);
                }
                v.findViewById(R.id.select_icon).setSelected(true);
                writeToPreference("position", position);
                // Adapter items are path strings, so the item at the clicked position is cast
                // directly.
                mChosenPicturePath = (String) mAdapter.getItem(position);
            }
        });
    }

    private void setupActionBar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.brave_boy_toolbar);
        toolbar.findViewById(android.R.id.title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.general_choose_a_file);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_chosen_picture, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        Log.d(DEBUG_TAG, "onOptionsItemSelected");
        Intent returnIntent = new Intent();
        switch (item.getItemId())
        {
            // The home button still sends the current path, but the RESULT_CANCELED code tells the
            // caller not to use it.
            case android.R.id.home:
                returnIntent.putExtra(CHOSEN_PICTURE_ITEM, mChosenPicturePath);
                setResult(RESULT_CANCELED, returnIntent);
                onBackPressed();
                break;
            case R.id.action_tick:
                returnIntent.putExtra(CHOSEN_PICTURE_ITEM, mChosenPicturePath);
                setResult(RESULT_OK, returnIntent);
                onBackPressed();
                break;
        }

        // Both handled ids also fall through to the superclass after finishing.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        Log.d(DEBUG_TAG, "onRequestPermissionsResult");
        switch (requestCode)
        {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    mAdapter = new BraveBotVIPPhotoBrowserAdapter(this, BraveBotStorage.getImagePaths(this));
                    mGridview.setAdapter(mAdapter);

                }
            }
        }
    }

    private void writeToPreference(String key, int value)
    {
        SharedPreferences prefs = getSharedPreferences("VIP_Pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // commit writes synchronously, so the next readFromPreference in the click listener sees
        // the new value.
        editor.commit();
    }

    private int readFromPreference()
    {
        SharedPreferences prefs = this.getSharedPreferences("VIP_Pref", MODE_PRIVATE);
        return prefs.getInt("position", -1);
    }

    /**
     * Maps an adapter position to a view: visible positions come from the grid's children, and any
     * other position gets a new view from the adapter with no convertView. For example, with first
     * visible 10 and 6 children, position 12 is child 2, while position 20 is built fresh.
     */
    public View getViewByPosition(int pos, GridView grid_view)
    {
        final int firstListItemPosition = grid_view.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + grid_view.getChildCount() - 1;
        if (pos < firstListItemPosition || pos > lastListItemPosition)
        {
            return grid_view.getAdapter().getView(pos, null, grid_view);
        }
        else
        {
            final int childIndex = pos - firstListItemPosition;
            return grid_view.getChildAt(childIndex);
        }
    }

    @Override
    public void onResume()
    {
        // Reapplies the stored locale on every resume, before super.onResume runs.
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        super.onResume();
    }
}
