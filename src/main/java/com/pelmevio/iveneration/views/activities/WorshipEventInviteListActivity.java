/*
 * Shows one worship event's details and sorts its guests into three lists by reply status.
 * onCreate reads the event from the starting intent, fills the header TextViews and joins the
 * ancestor names into one line. It then splits the guests and gives each group its own
 * EventAttendStatusAdapter; nothing is fetched from the network.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.adapter.EventAttendStatusAdapter;
import com.pelmevio.iveneration.models.worshipevent.EventGuests;
import com.pelmevio.iveneration.models.worshipevent.WorshipEvents;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.pelmevio.iveneration.views.CustomListview;

import java.util.ArrayList;
import java.util.List;

public class WorshipEventInviteListActivity extends MyBaseAppCompatActivity {

    /**
     * Set once in onCreate from the intent extra and read only there.
     */
    private WorshipEvents mEvent;

    @BindView(R.id.activity_worship_event_invite_list_status)
    TextView mStatus;
    @BindView(R.id.activity_worship_event_invite_list_name)
    TextView mName;
    @BindView(R.id.activity_worship_event_invite_list_ancestor)
    TextView mAncestor;
    @BindView(R.id.activity_worship_event_invite_list_time)
    TextView mTime;
    @BindView(R.id.activity_worship_event_invite_list_creator)
    TextView mCreator;

    @BindView(R.id.activity_worship_event_invite_list_attend)
    CustomListview mAttendList;
    @BindView(R.id.activity_worship_event_invite_list_not_attend)
    CustomListview mNotAttendList;
    @BindView(R.id.activity_worship_event_invite_list_unresponse)
    CustomListview mUnresponseList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (WorshipApplication.IS_TABLET)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        LanguageLocaleUtil.localeLanguage(WorshipEventInviteListActivity.this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        setContentView(R.layout.activity_worship_event_invite_list);
        ButterKnife.bind(this);

        GlobalFunction.setupActionBar(WorshipEventInviteListActivity.this, getString(R.string.worship_activity_invite_list));

        // The starting intent must carry a WorshipEvents under "worship_event_serial"; every line
        // below uses it without a null check.
        mEvent = (WorshipEvents) getIntent().getSerializableExtra("worship_event_serial");
        mStatus.setText(getString(mEvent.getMyStatus().equals("pending") ? R.string.general_not_yet_reply
                : mEvent.getMyStatus().equals("accept") ? R.string.general_attend : R.string.general_not_attend));
        mName.setText(mEvent.getName());
        mCreator.setText(mEvent.getUserName());
        // Start and end go on two lines, the second prefixed with a dash: start S and end E give
        // S, a line break, then "- E".
        mTime.setText(mEvent.getStartDate() + "\n- " + mEvent.getEndDate());

        String ancestor = "";
        // Names are joined with ", " and no separator after the last. Ancestors A, B, C give "A,
        // B, C", a single ancestor gives just its name, and an empty list leaves the text empty.
        for (int i = 0; i < mEvent.getAncestors().size(); i++) {
            if (i == mEvent.getAncestors().size() - 1)
                ancestor += mEvent.getAncestors().get(i).getName();
            else
                ancestor += mEvent.getAncestors().get(i).getName() + ", ";
        }
        mAncestor.setText(ancestor);

        List<EventGuests> pending = new ArrayList<EventGuests>();
        List<EventGuests> accept = new ArrayList<EventGuests>();
        List<EventGuests> others = new ArrayList<EventGuests>();
        // Status strings are compared exactly. "pending" goes to the unresponded list, "accept" to
        // the attending list, and every other value, including other casing, to the not-attending
        // list. Guests keep their original order within each group.
        for (int i = 0; i < mEvent.getGuests().size(); i++) {
            if (mEvent.getGuests().get(i).getStatus().equals("pending")) {
                pending.add(mEvent.getGuests().get(i));
            } else if (mEvent.getGuests().get(i).getStatus().equals("accept")) {
                accept.add(mEvent.getGuests().get(i));
            } else {
                others.add(mEvent.getGuests().get(i));
            }
        }
        mAttendList.setAdapter(new EventAttendStatusAdapter(WorshipEventInviteListActivity.this, accept));
        mNotAttendList.setAdapter(new EventAttendStatusAdapter(WorshipEventInviteListActivity.this, others));
        mUnresponseList.setAdapter(new EventAttendStatusAdapter(WorshipEventInviteListActivity.this, pending));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Respond to the action bar's Up/Home button
        if (id == android.R.id.home) {
            // Up/Home behaves like back, then still defers to super for the return value.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // The stored locale is reapplied before super.onResume each time this screen returns.
        LanguageLocaleUtil.localeLanguage(WorshipEventInviteListActivity.this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        super.onResume();
    }
}
