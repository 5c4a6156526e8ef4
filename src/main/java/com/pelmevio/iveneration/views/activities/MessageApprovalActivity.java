/*
 * Hosts a two-page message approval flow in one frame by swapping two fragments through
 * changeContent. onCreate reads the user id and token from preferences, and the ancestor id and
 * edit flag from the intent. The fragments read these values back, along with the pending lists,
 * through the public getters. mCurrentPage records which page is showing, so the home button
 * leaves only from the approval page and otherwise returns to it.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.memory.MessagePageResult;
import com.pelmevio.iveneration.models.memory.MessagePendingPost;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.pelmevio.iveneration.views.fragments.MessageApprovalFragment;
import com.pelmevio.iveneration.views.fragments.MessageApprovalListFragment;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;

public class MessageApprovalActivity extends MyBaseAppCompatActivity {

    public static final int PAGE_APPROVAL = 0;
    public static final int PAGE_APPROVAL_LIST = 1;

    private String mUserId;
    private String mToken;
    private KProgressHUD mProgressbar;
    private int mAncestorId;
    private MessageApprovalFragment mApprovalFragment;
    private MessageApprovalListFragment mApprovalListFragment;
    private int mCurrentPage = PAGE_APPROVAL;
    private String mApprovalType = "message"; //post, message

    private Boolean mIsCanEdit = false;
    /**
     * Holds false until onCreate replaces it with the intent's MessageCustomCanEdit extra, which
     * isCanEdit returns.
     */
    private Boolean mCustomCanEdit = mIsCanEdit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (WorshipApplication.IS_TABLET) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        setContentView(R.layout.activity_message_approval);

        ButterKnife.bind(this);
        // A missing user id gives the string "-1", and a missing ancestorId extra makes
        // getAncestorId return "-1".
        mUserId = String.valueOf(Prefs.getInt("user_id", -1));
        mAncestorId = getIntent().getIntExtra("ancestorId", -1);
        mCustomCanEdit = getIntent().getBooleanExtra("MessageCustomCanEdit", false);
        mToken = Prefs.getString("user_token", "");
        GlobalFunction.setupActionBar(this, getString(R.string.my_ancestor_message_board_message_approval));

        // Both fragments are made once here, so changeContent swaps the same two objects in and
        // out rather than making new ones.
        mApprovalFragment = new MessageApprovalFragment();
        mApprovalListFragment = new MessageApprovalListFragment();

        // The approval page needs no type, so null is passed and mApprovalType keeps its default
        // "message".
        changeContent(PAGE_APPROVAL, null);
    }

    @Override
    public void onResume() {
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        super.onResume();
    }

    public String getUserId_2() {
        return mUserId;
    }

    public String getToken() {
        return mToken;
    }

    public String getAncestorId() {
        return String.valueOf(mAncestorId);
    }

    public String getApprovalType() {
        return mApprovalType;
    }

    public List<MessagePendingPost> getPengingPostList() {
        // Reads the serialized page result from the intent on every call; if the extra is absent
        // the cast yields null and the getPendingPost call throws a NullPointerException.
        return ((MessagePageResult) getIntent().getSerializableExtra("memorial_setting_serialize")).getPendingPost();
    }

    public List<MessagePendingPost> getPendingMessageList() {
        return ((MessagePageResult) getIntent().getSerializableExtra("memorial_setting_serialize")).getPendingMessage();
    }

    public boolean isCanEdit() {
        ((MessagePageResult) getIntent().getSerializableExtra("memorial_setting_serialize")).getMessageBoard();
        // Returns the flag taken from the intent in onCreate, not a value from the page result.
        return mCustomCanEdit;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // On the approval page home leaves the activity; on the list page it returns to the
            // approval page. Either way the item is still passed to the superclass.
            if (mCurrentPage == PAGE_APPROVAL) {
                onBackPressed();
            } else {
                changeContent(PAGE_APPROVAL, null);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public void changeContent(int page, String approvalType) {
        mCurrentPage = page;
        Fragment fragment;
        if (mCurrentPage == PAGE_APPROVAL) {
            fragment = mApprovalFragment;
        } else {
            fragment = mApprovalListFragment;
            // The type is stored only when the list page opens, so going back to the approval page
            // leaves the last list type in place.
            mApprovalType = approvalType;
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.activity_message_approval_frame, fragment);
        // commitAllowingStateLoss lets the swap run even after the activity state has been saved,
        // at the cost that such a swap may not be restored.
        fragmentTransaction.commitAllowingStateLoss();

    }


}
