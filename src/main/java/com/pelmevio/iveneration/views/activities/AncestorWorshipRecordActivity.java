/*
 * Shows a hall's oblation purchase records in a list, 20 rows at a time. The caller names an
 * activity class in the "activityName" extra, and the records are fetched by reflection from that
 * class's static getWorshipList method. A list of up to 20 records goes to the adapter whole. A
 * longer list starts with its first 20, and a scroll listener appends up to 20 more each time
 * scrolling stops on the last row. The guest-mode extra is only read and logged.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.adapter.WorshipRecordAdapter;
import com.pelmevio.iveneration.models.ancestorsouls.SoulsOblation;
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class AncestorWorshipRecordActivity extends MyBaseAppCompatActivity {
    private List<SoulsOblation> mOblationShoppingList = new ArrayList<>();
    private ListView mList;
    private final static int LOAD_AMOUNT = 20;
    /**
     * mIndex is the number of records already in the adapter and the position of the next one to
     * append. It starts at LOAD_AMOUNT because onCreate loads the first page.
     */
    private int mIndex = LOAD_AMOUNT;
    private WorshipRecordAdapter mAdapter;
    private boolean mGuestUserEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("onCreate...");

        if (WorshipApplication.IS_TABLET) {
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        LanguageLocaleUtil.localeLanguage(this,PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        setContentView(R.layout.activity_ancestor_worship_record);

        GlobalFunction.setupActionBar(this, getString(R.string.my_ancestor_ancestral_hall_purchase_history));
        mList = (ListView) findViewById(R.id.activity_ancestor_worship_record_list);
        if (getIntent() != null) {
            String className = getIntent().getStringExtra("activityName");
            // The named class must offer a static getWorshipList that returns the records; the
            // cast to List is unchecked.
            mOblationShoppingList = (List<SoulsOblation>) GlobalFunction.reflectStaticMethod(className, "getWorshipList", null, null);
            mGuestUserEnabled = getIntent().getBooleanExtra("MemorialGuestModeEnabled", false);
            Logger.d("mGuestUserEnabled = "+mGuestUserEnabled);
        }
        Logger.d("mOblationShoppingList : ");
        for(SoulsOblation soulOblation : mOblationShoppingList){
            Logger.d("soulOblation = "+soulOblation);
            Logger.d("soulOblation user = "+soulOblation.getUsername());
            Logger.d("soulOblation user ID = "+soulOblation.getUserId());
        }
        // An empty list hides the ListView. With 45 records, the adapter starts empty and receives
        // records 0 to 19; with 12 records, the whole list is passed in.
        if (mOblationShoppingList.size() > 0) {
            if (mOblationShoppingList.size() > mIndex) {
                mAdapter = new WorshipRecordAdapter(this, new ArrayList<SoulsOblation>(), LangUtils.getSystemLanguage(this));
                mList.setAdapter(mAdapter);
                for (int i=0;i<mIndex;i++) {
                    mAdapter.addItem(mOblationShoppingList.get(i));
                }
            } else {
                mAdapter = new WorshipRecordAdapter(this, mOblationShoppingList, LangUtils.getSystemLanguage(this));
            }
            mList.setAdapter(mAdapter);
        } else {
            mList.setVisibility(View.GONE);
        }
        mList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Paging runs only when scrolling stops with the final row visible.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        //End Of List Reached
                        int listSize = mList.getAdapter().getCount();
                        if (listSize < mOblationShoppingList.size()) {
                            int add = LOAD_AMOUNT;
                            // finalAdd caps the page at the list end. With 45 records, the first
                            // stop adds 20 to 39 and the second adds 40 to 44, since 40 plus 20
                            // exceeds 45.
                            final int finalAdd = (listSize + add) > mOblationShoppingList.size() ?
                                    mOblationShoppingList.size() : listSize + add;

                            // Starting at mIndex works because mIndex is reset to the adapter
                            // count after every page, so here it equals listSize.
                            for (int i = mIndex; i < finalAdd; i++) {
                                mAdapter.addItem(mOblationShoppingList.get(i));
                            }
                            mIndex = mList.getAdapter().getCount();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
            // On phones the rotate confirm dialog is shown, and the activity finishes only once it
            // is dismissed; tablets finish at once.
            if(!WorshipApplication.IS_TABLET) {
                CustomDialog.showRotateConfirmDialog(this, getString(R.string.my_ancestor_ancestral_hall_purchase_history), true, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        AncestorWorshipRecordActivity.this.finish();
                    }
                });
            }else{
                finish();
            }
		}
		return super.onOptionsItemSelected(item);
	}

    @Override
    public void onResume() {
        // Reapplies the saved locale before super.onResume, as onCreate does before inflating.
        LanguageLocaleUtil.localeLanguage(this,PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        super.onResume();
    }
}
