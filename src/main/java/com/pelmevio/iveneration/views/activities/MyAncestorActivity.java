/*
 * Hosts three ancestor screens in one frame: the ancestor list, a membership-plan picker and an
 * ancestor editor. Each fragment is created once in onCreate and reused, so changeContent swaps
 * the shown instance and the action bar title without recreating anything. changeContent is
 * public, so code holding the activity can switch pages. The activity also keeps an expired map
 * that such code can read or replace.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.pelmevio.iveneration.views.fragments.EditAncestorFragment;
import com.pelmevio.iveneration.views.fragments.MyAncestorFragment;
import com.pelmevio.iveneration.views.fragments.SelMemberShipFragment;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

public class MyAncestorActivity extends MyBaseAppCompatActivity {

    /**
     * Page codes accepted by changeContent.
     */
    public static final int PAGE_MY_ANCESTOR = 0;
    public static final int PAGE_SEL_MEMBER_SHIP = 1;
    public static final int PAGE_EDIT_ANCESTOR = 2;

    private HashMap<String, Boolean> mExpiredMap = new HashMap<String, Boolean> ();

    private Fragment mCurrentFragment;

    private MyAncestorFragment mMyAncestorFragment;
    private SelMemberShipFragment mSelMemberShipFragment;
    private EditAncestorFragment mEditAncestorFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(WorshipApplication.IS_TABLET) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        setContentView(R.layout.activity_my_ancestor);
        mMyAncestorFragment = new MyAncestorFragment();
        mSelMemberShipFragment = new SelMemberShipFragment();
        mEditAncestorFragment = new EditAncestorFragment();

        // The fragments must exist before this first switch, since changeContent puts the chosen
        // instance into the frame.
        changeContent(PAGE_MY_ANCESTOR);
    }


    public void changeContent(int newPage){
        Logger.d("page = " + newPage);
        // Any other value matches no case: the previous fragment and title are kept, and the frame
        // is replaced with that same fragment again.
        switch (newPage){
            case PAGE_MY_ANCESTOR:
                mCurrentFragment = mMyAncestorFragment;
                GlobalFunction.setupActionBar(this, getString(R.string.my_ancestor));
                break;
            case PAGE_SEL_MEMBER_SHIP:
                mCurrentFragment = mSelMemberShipFragment;
                GlobalFunction.setupActionBar(this, getString(R.string.my_ancestor_select_plan));
                break;
            case PAGE_EDIT_ANCESTOR:
                mCurrentFragment = mEditAncestorFragment;
                GlobalFunction.setupActionBar(this, getString(R.string.my_ancestor_modify_ancestor));
                break;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.activity_my_ancestor_frame,mCurrentFragment);
        // The switch goes through even after the activity's state has been saved, but the change
        // can then be lost if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    public  HashMap<String, Boolean> getExpiredMap()
    {
        // Returns the held instance itself, so a change made by one caller is seen by every other
        // caller.
        return mExpiredMap;
    }

    public void setExpiredMap(HashMap<String, Boolean> expiredMap)
    {
        // Replaces the reference, so callers still holding the old map no longer see updates.
        mExpiredMap = expiredMap;
    }

    @Override
    public void onResume() {
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        super.onResume();
    }
}
