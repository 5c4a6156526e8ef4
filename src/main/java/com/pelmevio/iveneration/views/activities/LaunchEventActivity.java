/*
 * Runs the screens for creating a worship event. onCreate loads the creation data with one POST
 * request that sends the stored user id and token. The returned ancestors, friends and religion
 * backgrounds are kept here with per-row selection maps, and public accessors expose them with the
 * chosen dates, religion id and background id. changeContent swaps one of four fragments, each
 * built once, into a single frame and sets the action bar title. The first page appears only after
 * the request succeeds, so the accessors return null until then.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.ancestorsouls.ReligionBg;
import com.pelmevio.iveneration.models.ancestorsouls.ReligionBgStyle;
import com.pelmevio.iveneration.models.worshipevent.CreateInfoResult;
import com.pelmevio.iveneration.models.worshipevent.InviteAncestor;
import com.pelmevio.iveneration.models.worshipevent.InviteFriends;
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.pelmevio.iveneration.views.fragments.EventAncestorFragment;
import com.pelmevio.iveneration.views.fragments.EventInviteListFragment;
import com.pelmevio.iveneration.views.fragments.LaunchEventFragment;
import com.pelmevio.iveneration.views.fragments.WorshipEventReligionFragment;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.HashMap;
import java.util.List;

public class LaunchEventActivity extends MyBaseAppCompatActivity {

    /**
     * Holds the int preference "user_id" as text, which is "-1" when no id is stored.
     */
    private String userId;
    private String token;
    private KProgressHUD mProgressbar;
    private List<InviteAncestor> mAncestorList;
    private List<InviteFriends> mFriendList;
    private List<ReligionBg> mReligionBg;
    /**
     * Keys are positions in mFriendList. Each key is set to false once the list loads, so a list
     * of 3 friends gives keys 0, 1 and 2.
     */
    private HashMap<Integer, Boolean> mFriends = new HashMap<Integer, Boolean>();
    /**
     * Keys are positions in mAncestorList. setAncestor can replace the whole map with a caller's
     * object.
     */
    private HashMap<Integer, Boolean> mAncestor = new HashMap<Integer, Boolean>();

    /**
     * Page codes for changeContent. Any other value falls through to the religion page.
     */
    public static final int PAGE_LAUNCH_EVENT = 0;
    public static final int PAGE_INVITE_LIST = 1;
    public static final int PAGE_ANCESTOR = 2;
    public static final int PAGE_RELIGION = 3;

    private Fragment mCurrentFragment;

    /**
     * All four fragments are created once in onCreate. Switching pages re-attaches the same
     * instances instead of building new ones.
     */
    private Fragment mLaunchEventFragment;
    private Fragment mEventInviteListFragment;
    private Fragment mEventAncestorFragment;
    private Fragment mWorshipEventReligionFragment;

    /**
     * Only the public setters write these, so they stay null until a caller sets them.
     */
    private String mStartDate;
    private String mEndDate;

    /**
     * After a successful load these default to the first religion and that religion's first
     * background, and the setters can then override them.
     */
    private String mCurrentReligionId;
    private String mCurrentBackgroundId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d("onCreate...");
        super.onCreate(savedInstanceState);

        // Tablets are locked to landscape and phones to portrait.
        if(WorshipApplication.IS_TABLET) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // This runs before setContentView, so the locale is in place when the layout is inflated.
        // Language_DEFAULT is used when no preference is saved.
        LanguageLocaleUtil.localeLanguage(LaunchEventActivity.this, PrefUtil.getStringPreference(LaunchEventActivity.this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));

        setContentView(R.layout.activity_launch_event);
        ButterKnife.bind(this);

        userId = String.valueOf(Prefs.getInt("user_id", -1));
        token = Prefs.getString("user_token", "");

        mLaunchEventFragment =  new LaunchEventFragment();
        mEventInviteListFragment = new EventInviteListFragment();
        mEventAncestorFragment = new EventAncestorFragment();
        mWorshipEventReligionFragment = new WorshipEventReligionFragment();

        // No fragment is shown until this request succeeds. On any failure an error dialog is shown.
        updateInfo();

    }

    /**
     * Reuses the menu_vip_product menu and replaces the action_delete item's icon with the OK
     * button image. Returning true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_vip_product, menu);

        // set icon to change image button
        menu.findItem(R.id.action_delete).setIcon(getResources().getDrawable(R.drawable.btn_topbar_ok));
        return true;
    }

    @Override
    public void onResume() {
        // The saved locale is applied again on every resume, before super.onResume.
        LanguageLocaleUtil.localeLanguage(LaunchEventActivity.this, PrefUtil.getStringPreference(LaunchEventActivity.this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        super.onResume();
    }

    /**
     * Fetches the data every page needs. The progress HUD is created lazily and reused if this
     * runs again.
     */
    private void updateInfo() {
        Logger.d("UpdateInfo");

        if(mProgressbar == null) {
            mProgressbar = CustomProgressBar.CustomProgressBar(LaunchEventActivity.this, "", false);
        }

        mProgressbar.show();

        Logger.d("userId = " + userId);

        // Sends userId and token as form body parameters. Ion parses the reply into
        // CreateInfoResult through the Gson TypeToken.
        Ion.with(this)
                .load("POST", GlobalFunction.globalAPIURL + "api/worshipEvent/getWorshipEventCreateInfo")
                .setBodyParameter("userId", userId+"")
                .setBodyParameter("token", token)
                .as(new TypeToken<CreateInfoResult>(){})
                .setCallback(new FutureCallback<CreateInfoResult>() {
                    @Override
                    public void onCompleted(Exception e, CreateInfoResult result) {
                        // Closed before result is examined, so the HUD is also dismissed when the
                        // request fails and result is null. That path shows the exception message.
                        CustomProgressBar.closeProgress(mProgressbar);
                        if (result != null) {
                            if(result.getSuccess()) {
                                Logger.d("getSuccess success");
                                // For a null list no keys are added, and the matching getter then
                                // returns null.
                                mAncestorList = result.getAncestors();

                                if(mAncestorList!=null) {
                                    for(int i=0; i< mAncestorList.size(); i++) {
                                        mAncestor.put(i, false);
                                    }
                                }

                                mFriendList = result.getFriends();

                                if(mFriendList!=null) {
                                    for(int i=0; i< mFriendList.size(); i++) {
                                        mFriends.put(i, false);
                                    }
                                }

                                mReligionBg = result.getReligion();

                                // A null or empty religion list leaves both ids null. Otherwise
                                // the first entry's id and the id of its first background (cast to
                                // ReligionBgStyle) become the defaults.
                                if(mReligionBg != null && mReligionBg.size()>0) {
                                    mCurrentReligionId = mReligionBg.get(0).getId();
                                    mCurrentBackgroundId = ((ReligionBgStyle) mReligionBg.get(0).getBackground().get(0)).getId();
                                }

                                // This is the only place the first page is shown.
                                changeContent(PAGE_LAUNCH_EVENT);
                            } else
                            {
                                Logger.d("getSuccess NOT success");

                                // Stays empty when the language code is not 0, 1 or 2, so a code
                                // of 3 gives a dialog with no text.
                                String displayMessage = "";

                                // 1 = traditional Chinese, 2 = simplified Chinese, 0 = English
                                int systemLanguage = LangUtils.getSystemLanguage(LaunchEventActivity.this);

                                if (systemLanguage == 1) {
                                    displayMessage = result.getMessage().getTw();
                                } else if (systemLanguage == 2) {
                                    displayMessage = result.getMessage().getCn();
                                } else if (systemLanguage == 0) {
                                    displayMessage = result.getMessage().getEn();
                                }

                                // The dialog's button calls onBackPressed, so a server refusal
                                // ends up leaving this screen.
                                CustomDialog.showMessagePostAlert(LaunchEventActivity.this, displayMessage, null, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        onBackPressed();
                                    }
                                });
                            }
                        } else {
                            // Falls back to an empty string when there is no exception or it has
                            // no localized message.
                            String errorMessage = (e != null && e.getLocalizedMessage() != null) ? e.getLocalizedMessage() : "";
                            CustomDialog.showMessagePostAlert(LaunchEventActivity.this, errorMessage, null, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    onBackPressed();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Called with a page code. It replaces whatever is in the frame with that page's fragment and
     * retitles the action bar, so changeContent(7) shows the religion page.
     */
    public void changeContent(int page) {
        String title = "";

        switch (page) {
            case PAGE_LAUNCH_EVENT:
                Logger.d("changeContent : PAGE_LAUNCH_EVENT");
                mCurrentFragment = mLaunchEventFragment;
                title = getString(R.string.worship_activity_initiate_veneration);
                break;

            case PAGE_INVITE_LIST:
                mCurrentFragment = mEventInviteListFragment;
                title = getString(R.string.worship_activity_invite_family);
                break;

            case PAGE_ANCESTOR:
                mCurrentFragment = mEventAncestorFragment;
                title = getString(R.string.worship_activity_select_ancestor);
                break;

            case PAGE_RELIGION:
            default:
                mCurrentFragment = mWorshipEventReligionFragment;
                title = getString(R.string.general_select_bg);
                break;
        }

        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        tx.replace(R.id.activity_launch_event_frame, mCurrentFragment);

        // commitAllowingStateLoss does not throw if the activity state has already been saved, for
        // example when the network callback arrives late. The catch is that the change may be lost
        // if the activity is restored.
        tx.commitAllowingStateLoss();

        GlobalFunction.setupActionBar(this, title);
    }

    /**
     * These return the live lists, not copies, and each is null until the load succeeds.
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

    public void setReligionId(String religionId) {
        mCurrentReligionId = religionId;
    }

    public String getBackgroundId() {
        return mCurrentBackgroundId;
    }

    public void setBackgroundId(String backgroundId) {
        mCurrentBackgroundId = backgroundId;
    }

    /**
     * Returns the live map, so a caller's changes alter this activity's selection state directly.
     */
    public HashMap<Integer, Boolean> getInviteFriends() {
        return mFriends;
    }

    public HashMap<Integer, Boolean> getAncestor() {
        return mAncestor;
    }

    public void setAncestor(HashMap<Integer, Boolean> ancestor) {
        this.mAncestor = ancestor;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public void setStartDate(String startDate) {
        this.mStartDate = startDate;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public void setEndDate(String endDate) {
        this.mEndDate = endDate;
    }
}
