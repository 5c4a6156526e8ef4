/*
 * Shows one ancestor's memorial content as seven tabbed fragment pages, from memory and photos
 * through last words and messages. Each page is built from the same intent-extras bundle plus the
 * current language. Whenever a tab is selected, and again on each resume, the shown page's
 * updateInfo(true) is called if it is a BaseFragment, so pages refresh on arrival. The activity
 * also keeps the plan name and the edit and expiry flags, exposed through getters and setters.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.LocaleHelper;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.pelmevio.iveneration.views.BaseFragment;
import com.pelmevio.iveneration.views.fragments.AudioPageFragment;
import com.pelmevio.iveneration.views.fragments.CollectionPageFragment;
import com.pelmevio.iveneration.views.fragments.LastWordsPageFragment;
import com.pelmevio.iveneration.views.fragments.MemoryPageFragment;
import com.pelmevio.iveneration.views.fragments.MessagePageFragment;
import com.pelmevio.iveneration.views.fragments.PhotoPageFragment;
import com.pelmevio.iveneration.views.fragments.VideoPageFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class NewMemoryActivity extends MyBaseAppCompatActivity {

    @BindView(R.id.viewpagertab)
    SmartTabLayout viewpagertab;
    @BindView(R.id.viewpager) ViewPager viewpager;

    private int ancestorId;
    /**
     * Static, so it is shared across instances and holds the last localized titles until the next
     * onCreate.
     */
    public static String[] titles;
    private FragmentPagerItemAdapter mPagerAdapter;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    /**
     * Index of the selected tab. It starts at 0 and the page listener keeps it current, so
     * onResume refreshes the right page.
     */
    private int mCurrentPage;
    private Bundle bundle;
    private Context mContext;

    /**
     * Both flags start false and change only through their setters.
     */
    private boolean mIsCanEdit = false;
    private boolean mIsShowExpire = false;
    private String mPlanName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (WorshipApplication.IS_TABLET) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        setContentView(R.layout.activity_new_memory);
        ButterKnife.bind(this);
        String gatheringTitle = this.getString(R.string.my_ancestor_memorial_page);
        bundle = getIntent().getExtras();
        // A missing ancestorId reads as -1.
        ancestorId = bundle.getInt("ancestorId", -1);
        mPlanName = getIntent().getStringExtra("EXTRA_PLAN_NAME");

        // The title extra, when present, replaces the default memorial-page title.
        if (getIntent().getStringExtra("setTitle") != null) {
            gatheringTitle = getIntent().getStringExtra("setTitle");
        }
        Log.e("", "NewMemoryActivity EXTRA_PLAN_NAME:"+getIntent().getStringExtra("EXTRA_PLAN_NAME"));

        // Added to the same bundle that every page receives, so each page gets the current
        // language under "lang".
        bundle.putString("lang", LocaleHelper.getLanguage(this.getApplicationContext()));
        Resources resources = WorshipApplication.getLocaleResources(this);
        // The array must hold at least seven titles, since indexes 0 to 6 are read below.
        titles = resources.getStringArray(R.array.menu_memory);
        GlobalFunction.setupActionBar(this, gatheringTitle);
        mPagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), FragmentPagerItems.with(this).add(titles[0], MemoryPageFragment.class, bundle).add(titles[1], PhotoPageFragment.class, bundle).add(titles[2], AudioPageFragment.class, bundle).add(titles[3], VideoPageFragment.class, bundle).add(titles[4], CollectionPageFragment.class, bundle).add(titles[5], LastWordsPageFragment.class, bundle).add(titles[6], MessagePageFragment.class, bundle).create());
        viewpager.setAdapter(mPagerAdapter);
        viewpagertab.setViewPager(viewpager);
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) { }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                // A page that is not a BaseFragment, or not yet available, fails the instanceof
                // check and is skipped.
                if (mPagerAdapter.getPage(position) instanceof BaseFragment) {
                    ((BaseFragment) mPagerAdapter.getPage(position)).updateInfo(true);
                }
            }
        };

        // Registered on the tab layout, which forwards the pager's page events to it.
        viewpagertab.setOnPageChangeListener(mPageChangeListener);

        // ViewPager reports no selection for the page it shows first, so one is posted after the
        // pager lays out, giving the first page its refresh too.
        viewpager.post(new Runnable() {
            @Override
            public void run() {
                mPageChangeListener.onPageSelected(viewpager.getCurrentItem());
            }
        });
    }

    public String getPlanName() {
        return mPlanName;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the page last selected, so returning from another screen shows current data.
        if (mPagerAdapter != null && mPagerAdapter.getPage(mCurrentPage) instanceof BaseFragment) {
            ((BaseFragment) mPagerAdapter.getPage(mCurrentPage)).updateInfo(true);
        }
        // Reapplies the stored language to the application context on each resume.
        LocaleHelper.setLocale(getApplicationContext(), LocaleHelper.getLanguage(getApplicationContext()));
    }

    public boolean isCanEdit() {
        return mIsCanEdit;
    }

    public void setCanEdit(boolean mIsCanEdit) {
        this.mIsCanEdit = mIsCanEdit;
    }

    public boolean isIsShowExpire() {
        return mIsShowExpire;
    }

    public void setIsShowExpire(boolean mIsShowExpire) {
        this.mIsShowExpire = mIsShowExpire;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id) {
            case android.R.id.home: {
                // The action bar's home item acts as back, and the item still reaches the
                // superclass.
                this.onBackPressed();
                break;
            }

        }
        return super.onOptionsItemSelected(item);
    }
}
