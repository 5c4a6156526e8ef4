/*
 * Hosts the family tree list and its add and edit screens as fragments in one frame, and holds the
 * selection they share. onCreate fixes the orientation, applies the locale, reads ancestorId and
 * creates the three fragments once. changeContent then swaps between them by page index and sets
 * the action bar title. showModifyNameList records whether a tree is being added or edited,
 * showModifyName stores the chosen membership, tree id and name and opens the form, and
 * showWebviewFamilyTree opens FamilyTreeDetailActivity.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.LocaleHelper;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.pelmevio.iveneration.views.fragments.FamilyTreeListFragment;
import com.pelmevio.iveneration.views.fragments.FamilyTreeModifyFragment;
import com.pelmevio.iveneration.views.fragments.FamilyTreeModifyListFragment;

public class FamilyTreeListActivity extends MyBaseAppCompatActivity{
    /**
     * These are the page indexes for changeContent; any other value shows the modify fragment.
     */
    public static final int PAGE_FAMILY_TREE_LIST = 0;
    public static final int PAGE_FAMILY_TREE_MODIFY_LIST = 1;
    public static final int PAGE_FAMILY_TREE_MODIFY = 2;
    /**
     * Count of ancestor trees, 0 until a caller sets it; this activity only stores it.
     */
    private int mAncestorTreeAmount = 0;
    private Fragment mCurrentFragment;
    private FamilyTreeListFragment mFamilyTreeListFragment;
    private FamilyTreeModifyListFragment mFamilyTreeModifyListFragment;
    private FamilyTreeModifyFragment mFamilyTreeModifyFragment;
    private int ancestorId;
    private String mMembershipId,mFamilyTreeId,mTreeName;
    /**
     * True until showModifyNameList says otherwise; showModifyName uses it to pick the add or edit
     * title.
     */
    private boolean mIsNew=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (WorshipApplication.IS_TABLET) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        setContentView(R.layout.activity_family_tree_list);
        ButterKnife.bind(this);
        // ancestorId is -1 when the intent carries no such extra.
        ancestorId = getIntent().getIntExtra("ancestorId", -1);
        // Each fragment is created once and reused by later replaces, so values held in its fields
        // survive page switches.
        mFamilyTreeListFragment = new FamilyTreeListFragment();
        mFamilyTreeModifyListFragment = new FamilyTreeModifyListFragment();
        mFamilyTreeModifyFragment = new FamilyTreeModifyFragment();
        changeContent(PAGE_FAMILY_TREE_LIST,null);
    }


    public int getAncestorTreeAmount() {
        return mAncestorTreeAmount;
    }

    public void setAncestorTreeAmount(int ancestorTreeAmount) {
        this.mAncestorTreeAmount = ancestorTreeAmount;
    }

    public int getAncestorId() {
        return ancestorId;
    }

    public String getFamilyTreeId(){
        return mFamilyTreeId;
    }

    public boolean isNewFamilyTree(){
        return mIsNew;
    }

    public String getMemberShipId(){
        return mMembershipId;
    }

    public String getTreeName(){
        return mTreeName;
    }


    public void changeContent(int pageIndex, String title){
        switch (pageIndex) {
            case PAGE_FAMILY_TREE_LIST:
                mCurrentFragment = mFamilyTreeListFragment;
                // Only the list page has a default title. The other pages pass their title
                // through, so a null title reaches setupActionBar unchanged.
                if(title==null){
                    title = getString(R.string.family_tree);
                }
                break;
            case PAGE_FAMILY_TREE_MODIFY_LIST:
                mCurrentFragment = mFamilyTreeModifyListFragment;
                break;
            case PAGE_FAMILY_TREE_MODIFY:
            default:
                mCurrentFragment = mFamilyTreeModifyFragment;
                break;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.acvivity_family_tree_frame, mCurrentFragment);
        // commitAllowingStateLoss lets the swap run even after the state is saved, at the cost of
        // losing it if the activity is then recreated.
        transaction.commitAllowingStateLoss();
        GlobalFunction.setupActionBar(this, title);
    }

    /**
     * The tree id is stored first so getFamilyTreeId reflects the opened tree. On phones the
     * detail screen starts only after the dialog is dismissed, on tablets at once, and isFinish
     * also closes this activity.
     */
    public void showWebviewFamilyTree(final String name, final String familyTreeId, final boolean isFinish){
        mFamilyTreeId = familyTreeId;
        if(!WorshipApplication.IS_TABLET) {
            CustomDialog.showRotateConfirmDialog(this,
                    getString(R.string.family_tree), false, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            Intent intent = new Intent(FamilyTreeListActivity.this, FamilyTreeDetailActivity.class);
                            intent.putExtra("familyTreeId", familyTreeId);
                            intent.putExtra("familyTreeName", name);
                            startActivity(intent);
                            if (isFinish) {
                                finish();
                            }
                        }
                    });
        }else
        {
            Intent intent = new Intent(FamilyTreeListActivity.this, FamilyTreeDetailActivity.class);
            intent.putExtra("familyTreeId", familyTreeId);
            intent.putExtra("familyTreeName", name);
            startActivity(intent);
            if (isFinish) {
                finish();
            }
        }
    }

    /**
     * Call this before showModifyName, which reads the flag stored here to choose the add or edit
     * title.
     */
    public void showModifyNameList(boolean isNew){
        this.mIsNew = isNew;
        if(isNew){
            changeContent(PAGE_FAMILY_TREE_MODIFY_LIST,getString(R.string.family_tree_add));
        }else{
            changeContent(PAGE_FAMILY_TREE_MODIFY_LIST,getString(R.string.family_tree_edit));
        }
    }

    /**
     * For example, after showModifyNameList(false) this stores the three values and opens page 2
     * with the family_tree_edit title.
     */
    public void showModifyName(String membershipId, String familyTreeId, String treeName){
        this.mFamilyTreeId = familyTreeId;
        this.mMembershipId = membershipId;
        this.mTreeName = treeName;
        if(mIsNew){
            changeContent(PAGE_FAMILY_TREE_MODIFY,getString(R.string.family_tree_add));
        }else{
            changeContent(PAGE_FAMILY_TREE_MODIFY,getString(R.string.family_tree_edit));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike onCreate, the locale is reapplied after super.onResume, through LocaleHelper on
        // the application context.
        LocaleHelper.setLocale(getApplicationContext(), LocaleHelper.getLanguage(getApplicationContext()));
    }
}
