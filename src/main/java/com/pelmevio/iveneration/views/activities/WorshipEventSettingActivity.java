/*
 * Hosts the editing of one worship event in a single frame. Four fragments (general settings,
 * ancestor choice, invite list, religion background) share the edit state held here and read or
 * change it through the public getters and setters. onCreate reads the event id and the stored
 * user id and token, and builds all four fragments without showing any. Each onResume, until an
 * event has loaded, calls updateInfo, which sends those ids to the server; only on a successful reply does it refill the
 * lists, religion and background ids, dates and selection maps, replacing what a fragment had set,
 * then open the settings page.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.ancestorsouls.ReligionBg;
import com.pelmevio.iveneration.models.worshipevent.InviteAncestor;
import com.pelmevio.iveneration.models.worshipevent.InviteFriends;
import com.pelmevio.iveneration.models.worshipevent.WorshipEventEdit;
import com.pelmevio.iveneration.models.worshipevent.WorshipEventEditResult;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.pelmevio.iveneration.views.fragments.EvantAncestorEditFragment;
import com.pelmevio.iveneration.views.fragments.EventInviteListEditFragment;
import com.pelmevio.iveneration.views.fragments.WorshipEventReligionEditFragment;
import com.pelmevio.iveneration.views.fragments.WorshipEventSettingFragment;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.HashMap;
import java.util.List;

public class WorshipEventSettingActivity extends MyBaseAppCompatActivity {

    /**
     * userId and token identify the user in every edit-info request; both are read once in
     * onCreate.
     */
    private String token, userId;
    private Fragment mSettingFragment, mAncestorFragment, mInviteListFragment, mReligionFragment;
    public static final int PAGE_EDIT_EVENT = 0;
    public static final int PAGE_INVITE_LIST = 1;
    public static final int PAGE_ANCESTOR = 2;
    public static final int PAGE_RELIGION = 3;
    private Fragment mCurrentFragment;
    private KProgressHUD mProgressbar;

    private String mEventId;
    private WorshipEventEdit mWorshipEvent;
    private List<InviteAncestor> mAncestorList;
    private List<InviteFriends> mFriendList;
    private List<ReligionBg> mReligionBg;
    private String mCurrentReligionId, mCurrentBackgroundId, mStartDate, mEndDate;
    /**
     * Selection maps keyed by position in mAncestorList and mFriendList, not by id; true marks an
     * item already chosen for the event. The getters hand out these same objects, so a fragment
     * that edits them changes this activity's state.
     */
    private HashMap<Integer, Boolean> mSelectListAncestor = new HashMap<Integer, Boolean>();
    private HashMap<Integer, Boolean> mSelectListFriend = new HashMap<Integer, Boolean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (WorshipApplication.IS_TABLET)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        LanguageLocaleUtil.localeLanguage(WorshipEventSettingActivity.this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        setContentView(R.layout.activity_worship_event_setting);
        ButterKnife.bind(this);

        mEventId = getIntent().getStringExtra("WorshipEventId");

        // A missing user id becomes the string "-1"; the request is still sent with it.
        userId = String.valueOf(Prefs.getInt("user_id", -1));
        token = Prefs.getString("user_token", "");

        // One progress dialog serves every reload: updateInfo shows it, and the callback closes it
        // whatever the outcome.
        mProgressbar = CustomProgressBar.CustomProgressBar(WorshipEventSettingActivity.this, "", false);

        mSettingFragment = new WorshipEventSettingFragment();
        mAncestorFragment = new EvantAncestorEditFragment();
        mInviteListFragment = new EventInviteListEditFragment();
        mReligionFragment = new WorshipEventReligionEditFragment();
    }

    @Override
    public void onResume() {
        LanguageLocaleUtil.localeLanguage(WorshipEventSettingActivity.this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        super.onResume();
        // Fetching here rather than in onCreate retries the load on every return to this screen
        // until an event has loaded, and is also what first shows a page.
        if (mWorshipEvent == null)
            updateInfo();
    }

    /**
     * Picks the fragment and action bar title for a page index; any index outside the four
     * constants falls back to the religion background page.
     */
    public void changeContent(int index) {
        String _text;
        switch (index) {
            case PAGE_EDIT_EVENT:
                mCurrentFragment = mSettingFragment;
                _text = getString(R.string.general_setting);
                break;
            case PAGE_ANCESTOR:
                mCurrentFragment = mAncestorFragment;
                _text = getString(R.string.worship_activity_select_ancestor);
                break;
            case PAGE_INVITE_LIST:
                mCurrentFragment = mInviteListFragment;
                _text = getString(R.string.worship_activity_invite_family);
                break;
            case PAGE_RELIGION:
                mCurrentFragment = mReligionFragment;
                _text = getString(R.string.general_select_bg);
                break;
            default:
                mCurrentFragment = mReligionFragment;
                _text = getString(R.string.general_select_bg);
                break;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        // replace swaps out whatever the frame holds. commitAllowingStateLoss lets the switch run
        // even after state has been saved, as it can be when called from the network callback, but
        // the change is lost if that state is later restored.
        transaction.replace(R.id.activity_worship_event_setting_frame, mCurrentFragment);
        transaction.commitAllowingStateLoss();
        GlobalFunction.setupActionBar(this, _text);
    }

    /**
     * The list getters return null until the first successful updateInfo, and after that they
     * return the live lists themselves.
     */
    public List<InviteAncestor> getAncestorList() {
        return mAncestorList;
    }

    public List<InviteFriends> getFriendList() {
        return mFriendList;
    }

    public List<ReligionBg> getReligionBg() {
        return mReligionBg;
    }

    public String getReligionId() {
        return mCurrentReligionId;
    }

    public void setReligionId(String id) {
        mCurrentReligionId = id;
    }

    public String getBackgroundId() {
        return mCurrentBackgroundId;
    }

    public void setBackgroundId(String id) {
        mCurrentBackgroundId = id;
    }

    public HashMap<Integer, Boolean> getInviteFriends() {
        return mSelectListFriend;
    }

    public HashMap<Integer, Boolean> getAncestor() {
        return mSelectListAncestor;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public void setStartDate(String date) {
        mStartDate = date;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public void setEndDate(String date) {
        mEndDate = date;
    }

    public WorshipEventEdit getWorshipEventEdit() {
        return mWorshipEvent;
    }

    private void updateInfo() {
        mProgressbar.show();
        Ion.with(WorshipEventSettingActivity.this)
                .load(GlobalFunction.globalAPIURL + "api/worshipEvent/GetWorshipEventEditInfo")
                .setBodyParameter("userId", userId)
                .setBodyParameter("token", token)
                .setBodyParameter("worshipEventId", mEventId)
                .as(new TypeToken<WorshipEventEditResult>(){})
                .setCallback(new FutureCallback<WorshipEventEditResult>() {
                    @Override
                    public void onCompleted(Exception e, WorshipEventEditResult result) {
                        CustomProgressBar.closeProgress(mProgressbar);
                        // A failed or unsuccessful reply changes no state and shows no page, so
                        // the frame stays as it was and the user is told.
                        if (result != null && result.isSuccess()) {
                            boolean _selected = false;
                            mWorshipEvent = result.getWorshipEvent();
                            mFriendList = result.getFriends();
                            mAncestorList =  result.getAncestors();
                            mReligionBg = result.getReligion();
                            mCurrentReligionId = mWorshipEvent.getReligion_id();
                            mCurrentBackgroundId = mWorshipEvent.getBackground_id();
                            // For each ancestor position the flag is true when its id equals any
                            // id in getSelAncestors: ids x, y, z with selected ids [z] give {0:
                            // false, 1: false, 2: true}. The inner loop does not stop at a match,
                            // and put overwrites positions that are already in the map.
                            for (int i = 0; i < mAncestorList.size(); i++) {
                                _selected = false;
                                for (int j = 0; j < result.getSelAncestors().size(); j++) {
                                    if ( mAncestorList.get(i).getId().equals(result.getSelAncestors().get(j)) ) {
                                        Log.e("", "mAncestorList put select " + i);
                                        _selected = true;
                                    }
                                }
                                mSelectListAncestor.put(i, _selected);
                            }
                            // Friends are marked the same way against getSelFriends.
                            for (int i = 0; i < mFriendList.size(); i++) {
                                _selected = false;
                                for (int j = 0; j < result.getSelFriends().size(); j++) {
                                    if ( mFriendList.get(i).getId().equals(result.getSelFriends().get(j)) ) {
                                        Log.e("", "mFriendList put select " + i);
                                        _selected = true;
                                    }
                                }
                                mSelectListFriend.put(i, _selected);
                            }
                            mStartDate = result.getWorshipEvent().getStart_date();
                            mEndDate = result.getWorshipEvent().getEnd_date();
                            // The settings page opens only after all the shared state is filled,
                            // so its fragment can read that state through the getters.
                            changeContent(PAGE_EDIT_EVENT);
                        } else {
                            Toast.makeText(WorshipEventSettingActivity.this, R.string.general_api_result_error, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_vip_product, menu);

        // Shows the action_delete item of the inflated menu with the btn_topbar_ok icon; returning
        // true makes the menu display.
        menu.findItem(R.id.action_delete).setVisible(true);
        menu.findItem(R.id.action_delete).setIcon(getResources().getDrawable(R.drawable.btn_topbar_ok));

        return true;
    }

}
